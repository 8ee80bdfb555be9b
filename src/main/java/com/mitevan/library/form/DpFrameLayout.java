/*
 * A FrameLayout holding a public zoom factor, with three constructors that only delegate to
 * FrameLayout.
 */
package com.mitevan.library.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DpFrameLayout extends FrameLayout
{

	public float zoom = 1;
	
	/**
	 * Compares exactly with 1, so any other value, even 0 or 1.0001, counts as zoomed.
	 */
	public boolean isZoomed()
	{
		if (zoom != 1)
			return true;
		else
			return false;
	}
	
	public DpFrameLayout(Context context) {
		super(context);
	}
	
	public DpFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public DpFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	
}
