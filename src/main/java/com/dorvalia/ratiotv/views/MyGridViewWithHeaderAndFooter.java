package com.dorvalia.ratiotv.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items, each across the whole width. A header takes one row of the grid:
 * its view stands in the first cell and is measured as wide as the grid, and the other cells of the row are blank
 * and as high as the header, so the items start on the row below.
 */
public class MyGridViewWithHeaderAndFooter extends GridView {

	private final List<View> mHeaderRows = new ArrayList<View>();
	private HeaderViewAdapter mHeaderAdapter;
	private int mNumColumns = 1;
	private boolean mMeasuring;

	public MyGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds a header below the ones added before, above the items.
	 */
	public void addHeaderView(View view) {
		FullWidthRow row = new FullWidthRow(getContext());
		ViewGroup.LayoutParams params = view.getLayoutParams();
		row.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				params == null ? LayoutParams.WRAP_CONTENT : params.height));
		mHeaderRows.add(row);
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * GridView measures itself with its first cell and has that cell added anew in its next layout, which attaches a
	 * header to the window again (its view factory refreshes): a blank cell of the header's height stands in for it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mMeasuring = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mMeasuring = false;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// GridView shows one column for a count below 1
		mNumColumns = Math.max(1, numColumns);
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mHeaderAdapter = adapter == null ? null : new HeaderViewAdapter(adapter);
		super.setAdapter(mHeaderAdapter);
	}

	/**
	 * The items' adapter behind the header rows. Header cells are not recycled and not clickable.
	 */
	private class HeaderViewAdapter extends BaseAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		HeaderViewAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		/**
		 * @return the position in the items' adapter, negative for a header cell
		 */
		private int toItem(int position) {
			return position - getHeaderCellCount();
		}

		private int getHeaderCellCount() {
			return mHeaderRows.size() * mNumColumns;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public int getCount() {
			return getHeaderCellCount() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			int item = toItem(position);
			return item < 0 ? null : mAdapter.getItem(item);
		}

		@Override
		public long getItemId(int position) {
			int item = toItem(position);
			return item < 0 ? -1 : mAdapter.getItemId(item);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mHeaderRows.isEmpty() && mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			int item = toItem(position);
			return item >= 0 && mAdapter.isEnabled(item);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int item = toItem(position);
			return item < 0 ? ITEM_VIEW_TYPE_IGNORE : mAdapter.getItemViewType(item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int item = toItem(position);
			if (item >= 0) {
				return mAdapter.getView(item, convertView, parent);
			}
			View row = mHeaderRows.get(position / mNumColumns);
			return position % mNumColumns == 0 && !mMeasuring ? row : new BlankCell(getContext(), row);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			mAdapter.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * Holds a header view and measures it as wide as the grid's content, not as one column.
	 */
	private class FullWidthRow extends FrameLayout {

		FullWidthRow(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			MyGridViewWithHeaderAndFooter grid = MyGridViewWithHeaderAndFooter.this;
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * An empty cell beside a header, as high as the header: GridView starts the next row below a row's last cell.
	 */
	private static class BlankCell extends View {

		private final View mRow;

		BlankCell(Context context, View row) {
			super(context);
			mRow = row;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mRow.getMeasuredHeight());
		}
	}
}
