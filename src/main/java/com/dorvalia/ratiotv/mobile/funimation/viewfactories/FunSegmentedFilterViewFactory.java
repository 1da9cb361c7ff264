/*
 * Renders a filter as a row of segmented buttons, one per choice, and highlights the one whose
 * value matches the current value. When the choices are null, initializeData builds them from the
 * semicolon-separated values string, with each title equal to its value. A click takes one of
 * three paths. It can invoke the choice's or the filter's pointer with the filter param set to the
 * choice value. It can refresh the activity with that param when the value changed. Otherwise it
 * just styles the clicked button as pressed. refreshView rebuilds the buttons synchronously and
 * returns an already-completed future.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.common.base.Objects;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;
import com.dorvalia.schema.FeedFilterChoice;
import com.dorvalia.schema.FeedFilterItem;
import com.dorvalia.schema.FeedPointer;
import com.draratro.funimation.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FunSegmentedFilterViewFactory extends ViewFactoryBase<FeedFilterItem> {
    private LinearLayout mButtonLayout;

    /**
     * Checked before a click refreshes the activity. Nothing in this class sets it.
     */
    protected boolean mResettingFromError;
    /**
     * Set to true before a click invokes a pointer. This class never reads or clears it.
     */
    protected boolean mIgnoreOnItemSelected;


    @Override
    protected int getViewResourceId() {
        return R.layout.segmented_filter_view_factory;
    }


    @Override
    protected void initializeView() {
        mButtonLayout = ((LinearLayout) findViewById(R.id.buttonLayout));
    }


    @Override
    protected void initializeData(FeedFilterItem data) {


        // Only a null choices list triggers this, and an empty list is kept as is. Example: values
        // "sub;dub" gives two choices titled and valued sub and dub. A null values string throws
        // here.
        if (data.getChoices() == null || data.getChoices() == null) {
            data.setChoices(new ArrayList<FeedFilterChoice>());
            String[] choices = data.getValues().split(";");
            for(String v:choices) {
                FeedFilterChoice c = new FeedFilterChoice();
                c.setTitle(v);
                c.setValue(v);
                data.getChoices().add(c);
            }
        }

        // Choices are filled in before the base initialization runs, so it already sees them.
        super.initializeData(data);
    }


    @Override
    protected ListenableFuture<?> refreshView(FeedFilterItem data) {
        resetSelection(data);
        return FutureHelpers.value(null);
    }


    private void resetSelection(FeedFilterItem data) {
        // Buttons are rebuilt from scratch each time, which drops old listeners and pressed
        // styling.
        mButtonLayout.removeAllViews();



        for (final FeedFilterChoice choice : data.getChoices()) {
            // Inflated with no parent, so the only layout params are the weighted ones set below
            // for titled choices.
            final Button btn = (Button) getActivity().getLayoutInflater().inflate(R.layout.segmented_button, null);
            // A choice with no title still gets a button, but one with no text, no click listener
            // and no weight params.
            if (choice.getTitle() != null) {



                btn.setText(choice.getTitle());
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Read at click time from getData(), not from the data captured when the
                        // buttons were built.
                        String currentValue = getData().getCurrentValue();
                        // The choice's own pointer takes precedence over the filter's pointer.
                        final FeedPointer pointer = choice.getPointer() != null ? choice.getPointer() : getData().getPointer();
                        final PointerParameters args = new PointerParameters();
                        if (choice.getValue() != null) {
                            // Example: param "lang" and choice value "dub" put lang=dub into the
                            // arguments. A null value adds nothing.
                            args.put(getData().getParam(), choice.getValue());
                        }
                        if (pointer != null) {
                            mIgnoreOnItemSelected = true;
                            // Buttons are rebuilt from the current data before navigating, so the
                            // highlight follows getCurrentValue, not the clicked choice.
                            resetSelection(getData());
                            PointerParser.invokePointer(PointerContext.wrap(pointer, args), getPointerActivityDelegate());
                        } else if(!Objects.equal(choice.getValue(), currentValue) && !mResettingFromError) {

                            // Reached only when the choice value differs from the current one and
                            // no error reset is running. It refreshes the activity with the new
                            // param.
                            Callable<ListenableFuture<Object>> callRefreshActivity = new Callable<ListenableFuture<Object>>() {
                                @Override
                                public ListenableFuture call() throws Exception {
                                    return PointerParser.refreshActivity(getPointerActivityDelegate(), args);
                                }
                            };


                            FutureCallback<Object> handleFailure = new FutureCallback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    t.printStackTrace();
                                }
                            };
                            // wrapWithError receives the context. Failures also reach
                            // handleFailure, which only prints the stack trace.
                            Futures.addCallback(FutureHelpers.wrapWithError(callRefreshActivity, getContext()), handleFailure);
                        }
                        else {
                            // Reached when the choice already equals the current value, or while
                            // an error reset is running. It only restyles the clicked button and
                            // triggers no navigation.
                            btn.setBackgroundResource(R.drawable.segmented_filter_item_pressed);
                            btn.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                });

                // Zero width with weight 1 splits the row evenly among the titled buttons.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.weight = 1;
                btn.setLayoutParams(p);

            }

            mButtonLayout.addView(btn);

            // getCurrentValue must be non-null here or equals throws. A null choice value never
            // matches.
            if (data.getCurrentValue().equals(choice.getValue())) {
                btn.setPressed(true);
                btn.setBackgroundResource(R.drawable.segmented_filter_item_pressed);
                btn.setTextColor(getResources().getColor(R.color.white));

            }
            else {
                // Unmatched buttons get no background or color change, so they keep their inflated
                // style.
                btn.setPressed(false);
            }


        }


    }
}
