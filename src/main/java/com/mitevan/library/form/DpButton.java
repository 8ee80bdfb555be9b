/*
 * The only constructor needs an AttributeSet, and it applies the font shared through
 * DPTextView.getFont.
 */
package com.mitevan.library.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button, in the same asset font as DPTextView.
 */
public class DpButton extends Button
{
	public DpButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTypeface(DPTextView.getFont(context));
	}
}
