package com.draratro.funimation.shared.viewfactories;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.viewfactories.FilterChoiceViewFactory;
import com.dorvalia.schema.FeedFilterChoice;

/**
 * Extend the base FilterChoiceViewFactory to show the filter title
 * together with the selected choice.
 */
public class FunFilterChoiceViewFactory extends FilterChoiceViewFactory
{

  @Override
  protected ListenableFuture<?> refreshView(FeedFilterChoice filterChoice)
  {
    // The base refresh runs first and its texts are then overridden. Its future is returned
    // unchanged.
    ListenableFuture<?> loadTrigger = super.refreshView(filterChoice);

    mTextView1.setText(mFilter.getTitle());
    if (mFilter.getParam() != null)
    {
      mTextView2.setText(filterChoice.getTitle());
    }
    // if this choice is being displayed and the parent data view is a FunFilterItemViewFactory
    if (DataViewUtils.isInViewFactoryType(getDataView(), FunFilterItemViewFactory.class))
    {
      // if the filter's current value is not set, show the title instead of the choice selected
      if (mFilter.getCurrentValue() == null)
      {
        mTextView2.setText(mFilter.getTitle());
      }
    }
    return loadTrigger;
  }
}
