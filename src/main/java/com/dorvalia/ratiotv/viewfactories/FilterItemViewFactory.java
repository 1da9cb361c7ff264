/*
 * Shows a feed filter as a Spinner of choices and turns the user's pick into either a pointer
 * invocation or an activity refresh carrying the chosen value. When the filter has no choices,
 * they are built from its semicolon-separated values string. initializeView wires the adapter and
 * listeners. refreshView and resetSelection move the spinner to the choice matching the filter's
 * current value, and user picks reach handleSelectionChanged. Two shared flags,
 * mIgnoreOnItemSelected and mResettingFromError, stop selection changes made by this code from
 * being handled as fresh user choices.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.common.base.Objects;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.schema.FeedFilterChoice;
import com.dorvalia.schema.FeedFilterItem;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.IFeedFilterChoice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FilterItemViewFactory extends ViewFactoryBase<FeedFilterItem> {
    /**
     * When true, the next onItemSelected call is swallowed and clears the flag. It is set before
     * the adapter is attached, whose initial selection fires the listener, and before re-selecting
     * in the pointer branch.
     */
    protected boolean mIgnoreOnItemSelected;
    protected Spinner mSpinner;
    protected ManagedViewFactoryAdapter<FeedFilterChoice, FeedFilterItem, FeedFilterItem> mSpinnerAdapter;
    /**
     * True only while resetSelection(AdapterView, int) calls setSelection; handleSelectionChanged
     * skips the refresh branch while it is set.
     */
    protected boolean mResettingFromError;

    @Override
    protected int getViewResourceId() {
        return R.layout.filter_item;
    }

    @Override
    protected View getFocusView() {
        return mSpinner;
    }

    @Override
    protected void initializeData(FeedFilterItem data) {
        // Choices are built only once. For example, values "A;B" yields two choices, titled and
        // valued "A" and "B". getValues must be non-null when no choices exist.
        if (data.getChoices() == null) {
            data.setChoices(new ArrayList<>());
            for (String v :
                    data.getValues().split(";")) {
                FeedFilterChoice choice = new FeedFilterChoice();
                choice.setTitle(v);
                choice.setValue(v);
                data.getChoices().add(choice);
            }
        }
        super.initializeData(data);
    }

    @Override
    protected void initializeView() {
        mIgnoreOnItemSelected = true;
        mSpinner = (Spinner) getView();
        mSpinnerAdapter = createAdapter();
        mSpinner.setAdapter(mSpinnerAdapter);
        mSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // mirror the spinner's focus onto the displayed item
                if (mSpinner != null && mSpinner.getChildAt(0) != null)
                    mSpinner.getChildAt(0).setActivated(hasFocus);
            }
        });

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Holds the position before the latest user change. It is passed as originalPosition
            // so a failed refresh can restore it.
            int selectedIndex = mSpinner.getSelectedItemPosition();

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!mIgnoreOnItemSelected) {
                    FilterItemViewFactory.this.handleSelectionChanged(getView(), parent, position, selectedIndex);
                    // Read back from the parent after handling, because handleSelectionChanged may
                    // already have moved the selection.
                    selectedIndex = parent.getSelectedItemPosition();
                } else {
                    mIgnoreOnItemSelected = false;
                    selectedIndex = position;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedFilterItem data) {
        resetSelection(data);
        return FutureHelpers.value(null);
    }

    /**
     * Rebinds the adapter to the data and selects the choice whose value equals the current value.
     * If no choice matches, the selection is left unchanged. A null current value selects the
     * first entry.
     */
    protected void resetSelection(FeedFilterItem data) {
        mSpinnerAdapter.setRoot(data);
        mSpinner.setFocusable(true);
        if (data.getCurrentValue() != null) {
            for (IFeedFilterChoice choice : data.getChoices()) {
                if (data.getCurrentValue().equals(choice.getValue())) {
                    resetSelection(mSpinner, data.getChoices().indexOf(choice));
                }
            }
        } else {
            resetSelection(mSpinner, 0);
        }
    }

    /**
     * Uses the choice's own pointer, falling back to the filter's pointer. For example, with param
     * "genre" and choice value "drama", args becomes {genre=drama}. A choice with a null value
     * adds no argument.
     */
    protected void handleSelectionChanged(View myView, final AdapterView<?> parent, final int position, final int originalPosition) {
        String currentValue = getData().getCurrentValue();
        final FeedFilterChoice choice = (FeedFilterChoice) parent.getItemAtPosition(position);
        FeedPointer pointer = choice.getPointer();
        if (pointer == null)
            pointer = getData().getPointer();
        final PointerParameters args = new PointerParameters();
        if (choice.getValue() != null) {
            args.put(getData().getParam(), choice.getValue());
        }
        if (pointer != null) {
            // Navigating via a pointer does not change the filter, so the spinner is moved back to
            // the current value. The flag is cleared again when no selection change happened, so
            // the next real pick is not swallowed.
            mIgnoreOnItemSelected = true;
            resetSelection(getData());
            if (mSpinner.getSelectedItemPosition() == position)
                mIgnoreOnItemSelected = false;
            PointerParser.invokePointer(PointerContext.wrap(pointer, args), getPointerActivityDelegate());
        } else if (!Objects.equal(choice.getValue(), currentValue) && !mResettingFromError) {
            Callable<ListenableFuture<Object>> callRefreshActivity = new Callable<ListenableFuture<Object>>() {
                @Override
                public ListenableFuture call() {
                    return PointerParser.refreshActivity(getPointerActivityDelegate(), args);
                }
            };
            FutureCallback<Object> handleFailure = new FutureCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(Throwable t) {
                    t.printStackTrace();
                    // Restores the position held before this pick.
                    resetSelection(parent, originalPosition);
                }
            };
            // handleFailure acts only on failure; success needs no UI change because the refreshed
            // activity rebinds the data.
            Futures.addCallback(FutureHelpers.wrapWithError(callRefreshActivity, getContext()), handleFailure);
        }
    }

    /**
     * The adapter lists the root filter's choices with one view type.
     */
    protected ManagedViewFactoryAdapter<FeedFilterChoice, FeedFilterItem, FeedFilterItem> createAdapter() {
        return new ManagedViewFactoryAdapter<FeedFilterChoice, FeedFilterItem, FeedFilterItem>(getContext()) {
            @Override
            protected List<FeedFilterChoice> getList(FeedFilterItem parent) {
                return parent.getChoices();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Each row is a DataView whose factory must be a FilterChoiceViewFactory. It is
                // handed this filter so the row can be shown against it.
                DataView dataView = (DataView) view;
                ((FilterChoiceViewFactory) dataView.getViewFactory()).setFilter(FilterItemViewFactory.this.getData());
                return view;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }
        };
    }

    public void resetSelection(AdapterView<?> parent, int originalPosition) {
        mResettingFromError = true;
        try {
            parent.setSelection(originalPosition);
        } finally {
            mResettingFromError = false;
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Skips the base attach when the view is already marked attached, so attach work is not
        // repeated.
        if (!mIsAttachedToWindow)
            super.onViewAttachedToWindow(v);
    }
}
