/*
 * Adds nothing to ViewPager; its one constructor takes the AttributeSet that layout inflation
 * supplies.
 */
package com.mitevan.library.form;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager, used from layouts.
 */
public class DpViewPager extends ViewPager
{
	public DpViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
