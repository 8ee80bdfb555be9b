/*
 * Shows a screen with a download area; tapping it opens the address passed in the link extra with
 * an ACTION_VIEW intent, which the system hands to an app able to show it, such as a browser.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mitevan.R;

public class NewVersionDownloadActivity extends BaseActivity {
    public LinearLayout lyDownload;
    public String link;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_version);

        setupActionBarAndSlidingMenu(this);

        Bundle b = getIntent().getExtras();

        // link stays null when the screen is started without extras.
        if(b != null)
            link = getIntent().getStringExtra("link");

        lyDownload= (LinearLayout) findViewById(R.id.ly_download);

        lyDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(browserIntent);
            }
        });
    }
}
