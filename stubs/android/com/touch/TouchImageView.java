/*
 * Stand-in for the outside TouchImageView widget (package com.touch), which no package registry
 * serves. The app only constructs it, on devices older than Honeycomb, and uses it as a plain
 * ImageView; this stand-in is just that.
 */
package com.touch;

import android.content.Context;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    public TouchImageView(Context context) {
        super(context);
    }
}
