/*
 * onScrollChanged passes every scroll change, after ScrollView's own handling, to the single
 * listener given to setScrollViewListener. Setting another listener replaces the first, and null
 * stops the calls.
 */
package com.mitevan.library.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener of every scroll, so a screen can load more when the end
 * is reached.
 */
public class DpScrollView extends ScrollView
{
	public interface ScrollViewListener
	{
		void onScrollChanged(DpScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener scrollViewListener;

	public DpScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener)
	{
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		// super runs first, so the view's own scroll handling is finished before the listener sees
		// the new offsets.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
	}
}
