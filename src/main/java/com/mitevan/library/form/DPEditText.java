/*
 * Both constructors take their typeface from DPTextView.getFont, so fields built in code and
 * fields inflated from layouts share the one cached font.
 */
package com.mitevan.library.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field, in the same asset font as DPTextView.
 */
public class DPEditText extends EditText
{
	public DPEditText(Context context)
	{
		super(context);
		setTypeface(DPTextView.getFont(context));
	}

	public DPEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTypeface(DPTextView.getFont(context));
	}
}
