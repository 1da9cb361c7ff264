/*
 * Rebuilds this linear layout's children from its adapter so that items share the width by equal
 * weights. Each adapter view gets zero width, weight 10 and a height from the filter-item
 * dimension; a DataView instead takes the height of its factory's inner view, which is stretched
 * to fill the wrapper. A single spacer follows the first item when there are several. The pass
 * also records whether any filter item carries the "watchlistFilter" theme, and that decides
 * whether a lone item gets an empty partner.
 */
package com.dorvalia.ratiotv.mobile.funimation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.schema.FeedFilterItem;
import com.draratro.funimation.R;

public class FunPaletteAdapterLinearLayout extends AdapterLinearLayout
{
    private boolean isSegmentedLayout;

    public FunPaletteAdapterLinearLayout(Context context)
    {
        super(context);
    }

    public FunPaletteAdapterLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FunPaletteAdapterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void updateViews()
    {
        removeAllViews();
        isSegmentedLayout = false;

        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            View view = mAdapter.getView(i, null, this);
            // Zero width with weight 10 lets the layout split the width by weight. Two items get
            // half each, and three get a third each, minus the spacer.
            LayoutParams viewParams = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.filter_item_height));
            viewParams.weight = 10;

            if (view instanceof DataView)
            {
                View childView = ((DataView) view).getViewFactory().getView();
                // The wrapper takes the inner view's own layout height, and the inner view is then
                // set to MATCH_PARENT both ways so it fills the wrapper. This relies on the inner
                // view already having layout params, since getLayoutParams would otherwise return
                // null here.
                viewParams.height = childView.getLayoutParams().height;
                childView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                childView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                DataView dataView = (DataView) view;

                if(dataView.getViewFactory().getData() instanceof FeedFilterItem)
                {
                    FeedFilterItem item = ((FeedFilterItem) dataView.getViewFactory().getData());
                    // The flag is cleared at the start of each update and set here when a
                    // "watchlistFilter" item is present in the current data.
                    if(item.getThemes() != null && item.getThemes().contains("watchlistFilter"))
                    {
                        isSegmentedLayout = true;
                    }
                }
            }
            view.setLayoutParams(viewParams);
            addView(view);

            // The spacer size follows the orientation: action_grid_item_spacing wide in a
            // horizontal layout, or that tall in a vertical one, spanning the other axis.
            LayoutParams spacerParams;
            if (getOrientation() == LinearLayout.HORIZONTAL)
            {
                spacerParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.action_grid_item_spacing), LayoutParams.MATCH_PARENT);
            }
            else
            {
                spacerParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.action_grid_item_spacing));
            }

            // add spacing items if more than 1
            if (mAdapter.getCount() > 1 && i == 0)
            {
                View spacer = new View(getContext());
                spacerParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.action_grid_item_margin), 0);
                spacer.setLayoutParams(spacerParams);
                addView(spacer);
            }
        }

        // if less than 2, add spacing to make the views line up the same
        if (mAdapter.getCount() == 1 && !isSegmentedLayout)
        {
            View view = new View(getContext());
            LayoutParams viewParams = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.filter_item_height));
            viewParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.action_grid_item_margin), 0);
            viewParams.weight = 10;
            view.setLayoutParams(viewParams);
            addView(view);
        }
    }
}
