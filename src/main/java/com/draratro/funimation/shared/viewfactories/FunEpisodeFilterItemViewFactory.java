/*
 * Shows one episode filter as a titled spinner and reports user choices upward. The current value
 * comes from local settings on the first refresh and is then tracked in mCurrentValue. When the
 * user picks a different choice, handleSelectionChanged stores it and sends the filter's param and
 * new value in a Bundle to the parent data view's factory.
 */
package com.draratro.funimation.shared.viewfactories;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.application.LocalSettings;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.schema.FeedFilterChoice;
import com.dorvalia.schema.FeedFilterItem;
import com.draratro.funimation.shared.R;

public class FunEpisodeFilterItemViewFactory extends FunFilterItemViewFactory {
  private final static String TAG = FunEpisodeFilterItemViewFactory.class.getSimpleName();

  protected TextView mTitle;
  protected String mCurrentValue;

  @Override
  protected int getViewResourceId() {
    return R.layout.episode_filter_item;
  }

  @Override
  protected void initializeView() {
    // Set before the listener is attached, so the selection event a Spinner fires for its initial
    // item is swallowed instead of being reported as a user choice.
    mIgnoreOnItemSelected = true;
    mTitle = (TextView) findViewById(R.id.title);
    mSpinner = (Spinner) findViewById(R.id.spinner);

    mSpinnerAdapter = createAdapter();
    mSpinner.setAdapter(mSpinnerAdapter);
    mSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (mSpinner != null && mSpinner.getChildAt(0) != null) {
          mSpinner.getChildAt(0).setActivated(hasFocus);
        }
      }
    });
    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // Captured when the listener is created and updated after each reported change, so it holds
      // the previous position passed as originalPosition.
      int selectedIndex = mSpinner.getSelectedItemPosition();

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first event only clears the flag, so just the later selections reach
        // handleSelectionChanged.
        if (!mIgnoreOnItemSelected) {
          handleSelectionChanged(getView(), parent, position, selectedIndex);
          selectedIndex = position;
        } else {
          mIgnoreOnItemSelected = false;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        // nothing
      }
    });
  }

  @Override
  protected ListenableFuture<?> refreshView(FeedFilterItem filterItem) {
    // if mCurrentValue is null
    // grab the local setting for that filter item
    if (mCurrentValue == null)
      mCurrentValue = LocalSettings.getLocalSetting(filterItem.getParam().replace("explicit:", ""));

    // The value loaded above uses the param with its "explicit:" prefix removed, so
    // "explicit:audio" reads the "audio" setting, and it is written into the item before the base
    // refresh runs.
    filterItem.setCurrentValue(mCurrentValue);
    mTitle.setText(filterItem.getTitle());
    return super.refreshView(filterItem);
  }

  @Override
  protected void handleSelectionChanged(View myView, AdapterView<?> parent, int position, int originalPosition) {
    Logger.Logd(TAG, "handleSelectionChanged: " + position + " " + this);
    FeedFilterChoice chosenFeedFilterChoice = (FeedFilterChoice) parent.getItemAtPosition(position);
    // Objects.equal treats two nulls as equal. Re-selecting the current value, or any change while
    // resetting from an error, sends nothing.
    if (!Objects.equal(chosenFeedFilterChoice.getValue(), mCurrentValue) && !mResettingFromError) {
      mCurrentValue = chosenFeedFilterChoice.getValue();
      // send a message to our parent saying that a filter changed
      Bundle bundle = new Bundle();
      bundle.putString("playerParam", getData().getParam());
      bundle.putString("playerParamValue", mCurrentValue);
      // mCurrentValue is already updated at this point, so a later refresh keeps this choice
      // rather than reloading the local setting.
      DataView parentDataView = DataViewUtils.getParentDataView(getDataView());
      parentDataView.getViewFactory().onReceiveMessage(bundle);
    }
  }
}
