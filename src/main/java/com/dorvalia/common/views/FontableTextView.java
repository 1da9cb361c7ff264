package com.dorvalia.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvalia.common.R;
import com.dorvalia.common.utils.FontUtils;

/**
 * A TextView whose layout names its font: custom_font is a name of the application's font map or a font file of
 * the assets (see FontUtils.setFont).
 */
public class FontableTextView extends TextView {

	public FontableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context, attrs);
	}

	private void setCustomFont(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontableTextView);
		String font = a.getString(R.styleable.FontableTextView_custom_font);
		a.recycle();
		if (font != null)
			FontUtils.setFont(this, font);
	}
}
