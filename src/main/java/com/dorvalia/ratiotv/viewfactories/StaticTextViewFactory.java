/*
 * Shows a page of static text: an optional title above a list whose rows render each string as
 * HTML.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.schema.FeedStaticText;

import java.util.ArrayList;
import java.util.List;

public class StaticTextViewFactory extends ViewFactoryBase<FeedStaticText> {
    protected ArrayAdapter<String> mAdapter;
    protected ListView mListView;
    /**
     * Backing list shared with mAdapter; refreshView clears and refills this same list, so it must
     * not be replaced after the adapter is created.
     */
    protected List<String> mContents;
    protected TextView mTitleTv;

    public StaticTextViewFactory() {
        mContents = new ArrayList<String>();
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.static_text;
    }

    @Override
    protected void initializeView() {
        mTitleTv = (TextView) findViewById(R.id.title);
        mAdapter = new ArrayAdapter<String>(getContext(), R.layout.static_text_item, mContents) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row inflates a fresh view and renders its string with Html.fromHtml; a null
                // entry shows as empty text.
                TextView view = (TextView) TextView.inflate(getContext(), R.layout.static_text_item, null);
                if (mContents.get(position) != null)
                    view.setText(Html.fromHtml(mContents.get(position)));
                else
                    view.setText("");
                return view;
            }
        };

        mListView = (ListView)findViewById(R.id.static_text_list);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedStaticText data) {
        // A null or empty title hides the title view rather than leaving a blank line.
        if (data.getTitle() != null && !data.getTitle().isEmpty()) {
            mTitleTv.setText(data.getTitle());
            mTitleTv.setVisibility(View.VISIBLE);
        } else {
            mTitleTv.setVisibility(View.GONE);
        }

        mContents.clear();
        if (data != null && data.getContents() != null)
            mContents.addAll(data.getContents());
        // Tells the list to redraw after the shared list changes; input with no contents leaves
        // the list empty.
        mAdapter.notifyDataSetChanged();

        return FutureHelpers.value(null);
    }
}
