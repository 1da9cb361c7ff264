/*
 * A LinearLayout that shows one ImageView per page and marks the current one. update removes all
 * children and, when both drawables are set, inflates getCount() items, giving the item at
 * getPosition() the selected drawable. setPosition rebuilds, but setCount and the drawable setters
 * do not, so they must come before setPosition or update.
 */
package com.dorvalia.ratiotv.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvalia.ratiotv.library.R;

public class ViewPagerIndicator extends LinearLayout {
	
	protected int mCount;
	protected int mPosition;

	protected Drawable mSelectedDrawable;
	protected Drawable mUnselectedDrawable;


	public ViewPagerIndicator(Context context) {
		super(context);
	}


	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		init();
	}

	
	protected void init() {
	}
	
	
	public void update() {
	    clear();

	    // If either drawable is missing, the indicator stays empty after clearing.
	    if (mSelectedDrawable == null || mUnselectedDrawable == null) return;

	    for (int i = 0; i < getCount(); i++) {
			// The parent is passed for layout params while attachToRoot is false, so the item's
			// root must be an ImageView and addView attaches it.
			ImageView view = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_pager_indicator_item, this, false);
	        
	        // A position outside 0 to count - 1 leaves every item unselected.
	        if (i == getPosition()) {
	        	view.setImageDrawable(getSelectedDrawable());
	        } else {
	            view.setImageDrawable(getUnselectedDrawable());
	        }
	        
	        addView(view);
	    }
	}


	protected void clear() {
		removeAllViews();
	}

	
	public int getCount() {
	    return mCount;
	}
	
	
	public void setCount(int count) {
	    mCount = count;
	    // With 0 or 1 pages the indicator is GONE; the count alone does not rebuild the items.
	    show(count > 1);
	}
	
	
	public int getPosition() {
	    return mPosition;
	}
	
	
	public void setPosition(int position) {
	    mPosition = position;
	    update();
	}
	
	
	public Drawable getSelectedDrawable() {
	    return mSelectedDrawable;
	}
	
	
	public void setSelectedDrawable(Drawable selectedDrawable) {
	    mSelectedDrawable = selectedDrawable;
	}
	
	
	public Drawable getUnselectedDrawable() {
	    return mUnselectedDrawable;
	}
	
	
	public void setUnselectedDrawable(Drawable unselectedDrawable) {
	    mUnselectedDrawable = unselectedDrawable;
	}


	public void show(boolean show)
	{
		if (show) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}

}
