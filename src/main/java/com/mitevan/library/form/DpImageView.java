/*
 * Adds a public position field that callers set and read. The constructors add nothing, so
 * position starts at 0.
 */
package com.mitevan.library.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that remembers its place in a list of images.
 */
public class DpImageView extends ImageView
{
	public int position;

	public DpImageView(Context context)
	{
		super(context);
	}

	public DpImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
