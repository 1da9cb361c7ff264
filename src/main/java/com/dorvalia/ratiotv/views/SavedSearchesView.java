/*
 * A list panel of saved searches. setData fills a ListView with a fixed clear row followed by the
 * titles of FeedGridItem values from a FeedWatchlistContent. Taps go to an OnSearchListener: row 0
 * asks to clear the saved searches, and any other row starts a search with that row's title and
 * hides the panel.
 */
package com.dorvalia.ratiotv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.interfaces.OnSearchListener;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedWatchlistContent;

import java.util.ArrayList;
import java.util.List;

public class SavedSearchesView extends RelativeLayout {

	private static final String TAG = SavedSearchesView.class.getSimpleName();

	protected ActivityBaseDelegate mDelegate;
	protected OnSearchListener mOnSearchListener;
	protected ListView mListView;

	protected FeedWatchlistContent mData;


	public SavedSearchesView(Context context)
	{
		super(context);
	}


	public SavedSearchesView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public SavedSearchesView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		init();
	}


	public void setOnSearchListener(OnSearchListener onSearchListener) {
		mOnSearchListener = onSearchListener;
	}


	protected void init()
	{
		// The inflated layout must contain a ListView with this id; setData and clear use it
		// without checks.
		mListView = (ListView) findViewById(R.id.list);
	}


	public void setActivityBaseDelegate(ActivityBaseDelegate delegate)
	{
		mDelegate = delegate;
	}


	public void show(boolean show)
	{
		if (show) {
			// GONE also frees the panel's layout space.
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}


	public void setData(FeedWatchlistContent data)
	{
		mData = data;
		final List<CharSequence> savedSearchTitles = new ArrayList<>();

		// The clear row is always at position 0, so item rows start at position 1.
		savedSearchTitles.add(getResources().getText(R.string.clear_saved_searches));
		for (FeedPointer feedPointer : data.getItems()) {
			// Only non-null values that are FeedGridItem add a title row.
			if (feedPointer.getValue() != null && feedPointer.getValue() instanceof FeedGridItem)
				savedSearchTitles.add(((FeedGridItem)feedPointer.getValue()).getTitle());
		}
		Logger.Logd(TAG, "saved searches: " + savedSearchTitles);
		mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, savedSearchTitles));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnSearchListener != null) {
					// Position 0 is the clear row added first in setData.
					if (position == 0) {
						mOnSearchListener.onClearSavedSearches();
					} else {
						if (mData.getItems() != null && mData.getItems().get(position-1) != null) {
							// The search runs on the displayed title text, and the panel hides
							// only after a search, not after a clear.
							mOnSearchListener.onSearch(savedSearchTitles.get(position).toString());
							show(false);
						}
					}
				} else {
					Logger.Logw(TAG, "OnSearchListener is null.  Did you set it?", true);
				}
			}
		});
	}



	public void clear()
	{
		// An empty adapter removes all rows; the item click listener stays but has nothing to
		// receive.
		mListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>()));
	}

}
