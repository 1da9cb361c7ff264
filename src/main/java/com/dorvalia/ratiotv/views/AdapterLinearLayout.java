/*
 * A LinearLayout filled from a ListAdapter, with spacer views placed between the items. Every
 * child is rebuilt whenever the adapter reports a change. setAdapter moves the data-set observer
 * to the new adapter and builds the children, and the observer rebuilds them on each change. Only
 * the two-argument constructor reads the styled attributes. The other constructors leave mAddSpace
 * false and mItemSpace 0, which gives zero-size spacers.
 */
package com.dorvalia.ratiotv.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.dorvalia.ratiotv.interfaces.IAdapterLayout;
import com.dorvalia.ratiotv.library.R;

public class AdapterLinearLayout extends LinearLayout implements
		IAdapterLayout {

	public AdapterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.AdapterLinearLayout);

		// When the attribute is absent, spacing defaults to on.
		mAddSpace = ta
				.getBoolean(R.styleable.AdapterLinearLayout_add_space, true);
		// -1 marks the attribute as unset, and updateViews then uses a default dimension.
		mItemSpace = ta.getDimensionPixelSize(
				R.styleable.AdapterLinearLayout_item_space, -1);

		ta.recycle();
	}

	public AdapterLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdapterLinearLayout(Context context) {
		super(context);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter is unregistered first so its changes stop triggering rebuilds.
			mAdapter.unregisterDataSetObserver(_observer);
		}
		mAdapter = adapter;
		// Setting a null adapter keeps the existing children in place.
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(_observer);
			updateViews();
		}
	}

	protected void updateViews() {
		// Views are never recycled; each item comes from getView with a null convertView.
		removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View itemView = mAdapter.getView(i, null, this);
			addView(itemView);
			LayoutParams layoutParams;

			// The spacer's size applies along the orientation axis: width when horizontal, height
			// when vertical.
			if (mAddSpace) {		
				int actionWidth;
				int defaultActionSpace = getResources().getDimensionPixelSize(
						R.dimen.action_grid_item_spacing);
		        // Example: an item_space of 8 px gives 8; when it is unset,
		        // action_grid_item_spacing is used.
		        if (mItemSpace > -1)
		        	actionWidth = mItemSpace;
		        else
		        	actionWidth = defaultActionSpace;
		        
		        if (getOrientation() == HORIZONTAL)
		        	layoutParams = new LinearLayout.LayoutParams(actionWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		        else
		        	layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionWidth);

			} else {
				// With spacing off, zero-size spacers are still added between items.
				if (getOrientation() == HORIZONTAL)
					layoutParams = new LinearLayout.LayoutParams(0,
							ViewGroup.LayoutParams.MATCH_PARENT);
				else
					layoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 0);
			}

			// n items get n − 1 spacers, so there are 2n − 1 children; for example, 3 items give
			// 5.
			if (i != mAdapter.getCount() - 1) {
				View spacer = new View(getContext());
				spacer.setLayoutParams(layoutParams);
				addView(spacer);
			}
		}
	}

	@Override
	public ViewGroup getViewGroup() {
		return this;
	}

	/**
	 * Only onChanged is handled, so onInvalidated does not rebuild the children.
	 */
	private DataSetObserver _observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			updateViews();
		}
	};


	protected boolean mAddSpace;
	protected ListAdapter mAdapter;
	protected int mItemSpace;
}
