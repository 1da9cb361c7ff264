/*
 * Adds network refresh and drop-down behaviour to a filter spinner. When the user picks a choice
 * whose value differs from the filter's current one, it puts that value under the filter's
 * parameter name and asks the enclosing DataView to refresh. If that refresh fails, the previous
 * selection is restored. The adapter built in createAdapter hands the filter data to each choice
 * row. While no value is set yet, it also lets the first drop-down row trigger the same selection
 * path.
 */
package com.draratro.funimation.shared.viewfactories;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.FilterChoiceViewFactory;
import com.dorvalia.ratiotv.viewfactories.FilterItemViewFactory;
import com.dorvalia.schema.FeedFilterChoice;
import com.dorvalia.schema.FeedFilterItem;
import com.draratro.funimation.shared.R;

import java.util.List;
import java.util.concurrent.Callable;

public class FunFilterItemViewFactory extends FilterItemViewFactory {
    private static final String TAG = FunFilterItemViewFactory.class.getSimpleName();

    @Override
    protected int getViewResourceId() {
        return R.layout.filter_item;
    }

    @Override
    protected void handleSelectionChanged(View view, final AdapterView<?> parent, int position, final int originalPosition) {
        Logger.Logd(TAG, "handleSelectionChanged: " + position + " " + this);

        // get the filter values
        String currentValue = getData().getCurrentValue();
        // Objects.equal is null-safe, so picking the choice that already matches the current
        // value, including both being null, does nothing. mResettingFromError stops the selection
        // restored after a failure from starting another refresh.
        FeedFilterChoice choice = (FeedFilterChoice)parent.getItemAtPosition(position);
        if (!Objects.equal(choice.getValue(), currentValue) && !mResettingFromError) {
            getPointerActivityDelegate().showLoadingSpinner();
            PointerParameters args = new PointerParameters();
            // The chosen value is sent under the filter's own parameter name. For example, a
            // choice with value v on a filter whose param is p refreshes the parent with p=v.
            args.put(getData().getParam(), choice.getValue());
            Callable<ListenableFuture<Object>> callRefreshActivity = new Callable<ListenableFuture<Object>>() {
                public ListenableFuture call() {
                    DataView hostDataView = DataViewUtils.getParentDataView(getDataView());
                    // With no parent DataView there is nothing to reload, so an already-completed
                    // null future is returned and the failure callback never runs.
                    return hostDataView != null ? hostDataView.refresh(args) : FutureHelpers.value(null);
                }
            };
            FutureCallback<Object> handleFailure = new FutureCallback<Object>() {
                public void onSuccess(Object v) { }

                public void onFailure(Throwable e) {
                    // restore the previous selection
                    e.printStackTrace();
                    // originalPosition is the row that was selected before this change, so the
                    // spinner goes back to showing the value still in effect.
                    resetSelection(parent, originalPosition);
                }
            };
            Futures.addCallback(FutureHelpers.wrapWithError(callRefreshActivity, getContext()), handleFailure);
        }
    }
    
    protected void updateFilterTextColor(boolean hasFocus) {
    	// This relies on a fixed view layout. The spinner's first child must be a DataView, its
    	// first child a LinearLayout, and that layout's second child the TextView. Any other
    	// structure fails the casts or returns null.
    	TextView selectedRow = (TextView) ((LinearLayout) ((DataView) mSpinner.getChildAt(0)).getChildAt(0)).getChildAt(1);
    	if(hasFocus) {
    		selectedRow.setTextColor(getResources().getColor(R.color.filter_choice_text_color_selected));
    	} else {
    		selectedRow.setTextColor(getResources().getColor(R.color.filter_choice_text_color_enabled));
    	}
    }

    @Override
    protected ManagedViewFactoryAdapter<FeedFilterChoice, FeedFilterItem, FeedFilterItem> createAdapter() {
        return new ManagedViewFactoryAdapter<FeedFilterChoice, FeedFilterItem, FeedFilterItem>(getContext()) {
            @Override
            protected List<FeedFilterChoice> getList(FeedFilterItem parent) {
                return parent.getChoices();
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {
                View view = super.getView(position, v, parent);
                DataView dataView = (DataView)view;
                // A row's factory may be absent. When present it must be a
                // FilterChoiceViewFactory, because it is told which filter item the row belongs
                // to.
                if (dataView.getViewFactory() != null) {
                    ((FilterChoiceViewFactory)dataView.getViewFactory()).setFilter(FunFilterItemViewFactory.this.getData());
                }
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // Only the first row, and only while the filter has no current value, gets a click
                // listener. It runs the selection path directly with originalPosition -1. The
                // listener removes itself after one click.
                if (position == 0 && FunFilterItemViewFactory.this.getData().getCurrentValue() == null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleSelectionChanged(null, mSpinner, 0, -1);
                            v.setOnClickListener(null);
                        }
                    });
                } else {
                    // Drop-down views are recycled across positions, so a view that once served
                    // row 0 must lose its listener here.
                    view.setOnClickListener(null);
                    view.setClickable(false);
                }
                return view;
            }

            @Override
            public int getViewTypeCount() {
                // Every row uses one view type, so any recycled view can come back for any
                // position. This is why getDropDownView resets the listener on the other rows.
                return 1;
            }
        };
    }
}
