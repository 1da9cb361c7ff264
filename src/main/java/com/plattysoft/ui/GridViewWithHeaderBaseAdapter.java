/*
 * Presents a flat list of items as list rows: each row is a horizontal LinearLayout with
 * mNumColumns cells, and the subclass fills each cell through getItemView. An optional insert view
 * can take one list position between rows. getCount, getItemViewType and getView all shift row
 * numbers around that position. Clicks on cells go through ListItemClickListener to the registered
 * GridItemClickListener, carrying the item's flat index.
 */
package com.plattysoft.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public abstract class GridViewWithHeaderBaseAdapter extends BaseAdapter {
	
	private static final String TAG = GridViewWithHeaderBaseAdapter.class.getSimpleName(); 
	
	/**
	 * Marks that no insert view is shown; any other value of mInsertViewPosition is a list
	 * position, not an item index.
	 */
	public static final int INSERT_VIEW_POSITION_NONE = -1;
	
	private static final class ViewType {
		private static final int ROW = 0;
		private static final int INSERT_VIEW = 1;
	}
	
	public interface GridItemClickListener {
		void onGridItemClicked(ViewGroup parent, View v, int position, long id);
	}
	
	private Context mContext;
	private int mNumColumns;
	private View mInsertView;
	private int mInsertViewPosition;
	private GridItemClickListener mGridItemClickListener;
	
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);
	public abstract int getItemCount();
	
	public GridViewWithHeaderBaseAdapter(Context context) {
		mContext = context;
		mNumColumns = 1;
		mInsertViewPosition = INSERT_VIEW_POSITION_NONE;
	}
	
	public final void setOnGridClickListener(GridItemClickListener listener) {
		mGridItemClickListener = listener;
	}
	
	private final void onGridItemClicked(ViewGroup parent, View v, int position) {
		if(mGridItemClickListener != null) {
			mGridItemClickListener.onGridItemClicked(parent, v, position, getItemId(position));
		}
	}
	
	public final int getNumColumns() {
		return mNumColumns;
	}
	
	/**
	 * Must be at least 1, since getCount, getView and showInsertView divide by it; notifying makes
	 * the list rebuild rows with the new cell width.
	 */
	public final void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// For example, 7 items in 3 columns give ceil(7/3.0) = 3 rows, and 4 list positions while
		// an insert view is shown.
		int count = (int) Math.ceil(getItemCount()*1.0f / getNumColumns());
		if(isInsertViewInserted()) {
			count++;
		}
		return count;
		
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		// The two view types are recycled apart, so a non-null convertView here is a row
		// LinearLayout built by createItemRow.
		if(getItemViewType(position) == ViewType.ROW) {
			int columnWidth = 0;
			if(parent != null) {
				// Each cell gets an equal share of the width: 900 px over 3 columns gives 300 px.
				// With neither parent nor convertView the width stays 0.
				columnWidth = parent.getWidth() / mNumColumns;
			} else if(convertView != null){
				columnWidth = convertView.getWidth()/mNumColumns;
			}
			
			// We need to calculate the real row number if we are below an inserted view 
			if(isInsertViewInserted() && position > mInsertViewPosition) {
				// With the insert view at position 2, list position 3 becomes row 2.
				position--;
			}
			
			if(convertView == null) {				
				result = createItemRow(position, parent, columnWidth);
			} else {				
				LinearLayout row = (LinearLayout)convertView;
				result = row;
				updateItemRow(position, parent, row, columnWidth);
			}
		} else if(getItemViewType(position) == ViewType.INSERT_VIEW){
			result = mInsertView;
		}
		return result;
	}

	private LinearLayout createItemRow(int position, ViewGroup parent, int columnWidth) {
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		
		for(int i = 0; i < mNumColumns; i++) {
			
			View insideView;
			
			// Get which item we need to retrieve
			int currentPos = position*mNumColumns + i;
			
			// Row 2 of a 3-column grid asks for items 6, 7 and 8; with 7 items only item 6 exists.
			if(currentPos < getItemCount()) {
				insideView = getItemView(currentPos, null, parent);
				insideView.setVisibility(View.VISIBLE);
				
				/* Call it again, twice, with the recycling view and the recycled one
				 * The recycled one is regenerated with its new content before adding it to the grid
				 */
				View theView = getItemView(currentPos, insideView, parent); 
				theView.setOnClickListener(new ListItemClickListener(parent, currentPos));
			} else {
				// We have run out of content on this row. Instantiate an empty view
				insideView = new View(mContext);
				// Placeholder cells keep a short last row aligned with full rows, since INVISIBLE
				// views still take up layout space.
				insideView.setVisibility(View.INVISIBLE);
			}
			
			row.addView(insideView);
			
			// Adjust width to parent width
			ViewGroup.LayoutParams params = insideView.getLayoutParams();
			// The cell is added to the row first so the LinearLayout gives it layout params; a
			// fresh view has none before that.
			params.width = columnWidth;
			insideView.setLayoutParams(params);
		}
		return row;
	}
	
	private void updateItemRow(int position, ViewGroup parent, LinearLayout row, int columnWidth) {
		for(int i = 0; i < mNumColumns; i++) {
			
			// Get which item we need to retrieve
			int currentPos = position*mNumColumns + i;
			
			View insideView = row.getChildAt(i);
			// A row built for fewer columns lacks this child, so a blank cell is appended.
			if(insideView == null) {
				insideView = new View(mContext);
				row.addView(insideView);
			}			
			
			// Adjust width to parent width
			ViewGroup.LayoutParams params = insideView.getLayoutParams();
			params.width = columnWidth;
			insideView.setLayoutParams(params);
			
			if(currentPos < getItemCount()) {
				insideView.setVisibility(View.VISIBLE);
				View theView = getItemView(currentPos, insideView, parent);
				theView.setOnClickListener(new ListItemClickListener(parent, currentPos));
				if(!theView.equals(insideView)) {
					// The item view was not reused, so it takes the old cell's place in the row
					row.removeViewAt(i);
					row.addView(theView, i);
					ViewGroup.LayoutParams newParams = theView.getLayoutParams();
					newParams.width = columnWidth;
					theView.setLayoutParams(newParams);
					theView.setVisibility(View.VISIBLE);
				}
			} else {
				insideView.setVisibility(View.INVISIBLE);
			}
		}
		// Drops cells left over from a larger column count, so the row holds exactly mNumColumns
		// children.
		if(row.getChildCount() > mNumColumns) {
			row.removeViews(mNumColumns, row.getChildCount() - mNumColumns);
		}
		
	}
	
	public boolean isInsertViewInserted() {
		return mInsertViewPosition != INSERT_VIEW_POSITION_NONE;
	}
	
	/**
	 * Shows the insert view below the row that contains the given item position
	 * 
	 * @param position
	 */
	public void showInsertView(int position) {
		// Turns an item index into the list position after its row: item 4 with 3 columns is in
		// row 1, so the insert view goes to position 2.
		setInsertViewPosition(position/mNumColumns + 1);
		notifyDataSetChanged();
	}
	
	public void setInsertView(View viewToInsert){
		mInsertView = viewToInsert;
	}
	
	public View getInsertView() {
		return mInsertView;
	}

	public int getInsertViewPosition() {
		return mInsertViewPosition;
	}
	
	protected void setInsertViewPosition(int newPosition) {
		mInsertViewPosition = newPosition;
	}
	
	@Override
	public int getViewTypeCount() {
		// Row views and the Insert View
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With INSERT_VIEW_POSITION_NONE no position matches, because list positions are never
		// negative.
		if(position == mInsertViewPosition) {
			return ViewType.INSERT_VIEW;
		}
		return ViewType.ROW;
	}
	
	public void hideInsertView() {
		setInsertViewPosition(INSERT_VIEW_POSITION_NONE);
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the parent and the flat item index captured when the cell was bound; each bind sets a
	 * new listener.
	 */
	private class ListItemClickListener implements View.OnClickListener {
		private int mPosition;
		private ViewGroup mParent;

		public ListItemClickListener(ViewGroup parent, int currentPos){
			mPosition = currentPos;
			mParent = parent;
		}
		
		@Override
		public void onClick(View v) {
			onGridItemClicked(mParent, v, mPosition);
		}
		
	}
}
