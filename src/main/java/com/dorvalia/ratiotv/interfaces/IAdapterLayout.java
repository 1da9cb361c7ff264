/*
 * Abstracts a layout that is backed by a ListAdapter. Callers can swap its adapter, walk its child
 * views and toggle its visibility without depending on a concrete widget type.
 */
package com.dorvalia.ratiotv.interfaces;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface IAdapterLayout {

	ListAdapter getAdapter();
	void setAdapter(ListAdapter adapter);
	
	View getChildAt(int index);
	int getChildCount();
	
	int getVisibility();
	void setVisibility(int visibility);
	
	/**
	 * Exposes the underlying ViewGroup for any operation the interface itself does not cover.
	 */
	ViewGroup getViewGroup();
}
