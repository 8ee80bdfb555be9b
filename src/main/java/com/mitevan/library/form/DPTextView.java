/*
 * Each constructor applies getFont. The first call creates the typeface from the app's assets, and
 * every later call returns that same static instance, which the sibling widgets reuse.
 */
package com.mitevan.library.form;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view, drawn in the WebYekan.ttf asset font.
 */
public class DPTextView extends TextView
{
	public DPTextView(Context context)
	{
		super(context);
		setTypeface(getFont(context));
	}

	public DPTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTypeface(getFont(context));
	}

	/**
	 * Static, so it lives as long as the class; the first getFont call sets it.
	 */
	private static Typeface font;

	/**
	 * Loads the asset font once and shares it between all the app's text widgets.
	 */
	public static Typeface getFont(Context context)
	{
		if (font == null)
			font = Typeface.createFromAsset(context.getAssets(), "WebYekan.ttf");
		return font;
	}
}
