/*
 * Fills a grid item from its data: a title, a subtitle, a logo image loaded by URL, a button bound
 * to the first legend entry, and one inflated name/value row per content property. initializeView
 * looks up the child views once. Each refresh then fills them in a fixed order and returns a
 * future for a null value.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.GridItemViewFactory;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedProperty;
import com.draratro.funimation.R;

import java.util.List;

public class FunContentGridItemPlanViewFactory extends GridItemViewFactory<FeedContentGridItem>
{
    private TextView mTitle;
    private TextView mSubtitle;
    private ImageView mPriceImage;
    private LinearLayout mPropertiesLayout;
    private DataView mPlanBtn;

    @Override
    protected int getViewResourceId() { return R.layout.plan_content_grid_item; }

    /**
     * Any lookup may return null when the layout lacks that view, which is why every refresh step
     * checks its view first.
     */
    @Override
    protected void initializeView()
    {
        mTitle = (TextView)findViewById(R.id.title);
        mSubtitle = (TextView)findViewById(R.id.subtitle);
        mPriceImage = (ImageView)findViewById(R.id.price);
        mPropertiesLayout = (LinearLayout)findViewById(R.id.properties_layout);
        mPlanBtn = (DataView)findViewById(R.id.planBtn);
    }

    @Override
    protected ListenableFuture<FeedContentGridItem> refreshUpdatedView(FeedContentGridItem data) {
        refreshTitles(data);
        refreshBtn(data);
        refreshPropertiesLayout(data);

        return FutureHelpers.<FeedContentGridItem>value(null);
    }

    /**
     * Binds only the first legend entry and ignores any others; the button is made visible only
     * here, so it keeps its layout visibility when the check fails.
     */
    private void refreshBtn(FeedContentGridItem data)
    {
        if(mPlanBtn != null
                && data.getLegend().get(0) != null)
        {
            mPlanBtn.setVisibility(View.VISIBLE);
            mPlanBtn.setData(data.getLegend().get(0), null, null);
        }
    }

    private void refreshTitles(FeedContentGridItem data)
    {
        // Each view is shown only when its value is non-null; no branch here hides a view again.
        if(mTitle!=null
                && data.getTitle()!=null) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(data.getTitle());
        }
        if(mSubtitle!=null
                && data.getSubtitle() != null) {
            mSubtitle.setVisibility(View.VISIBLE);
            mSubtitle.setText(data.getSubtitle());
        }
        if(mPriceImage!=null
                && data.getLogo()!=null) {

            mPriceImage.setVisibility(View.VISIBLE);
            // The logo URL is chosen for the current display density before the image is loaded
            // into the view.
            ImageLoaderHelper.displayImage(FeedImages.getUrl(data.getLogo(), RatioTVApplication.getDisplayDensity()), mPriceImage);
        }
    }

    protected void refreshPropertiesLayout(FeedContentGridItem data)
    {
        if(mPropertiesLayout!=null)
        {
            // Clearing first keeps a reused view from stacking the previous item's rows above the
            // new ones.
            mPropertiesLayout.removeAllViews();

            if(data.getContent().getProperties()!=null) {
                mPropertiesLayout.setVisibility(View.VISIBLE);

                List<Object> properties = data.getContent().getProperties();
                // Every entry is cast to FeedProperty, so any other object type in the list throws
                // ClassCastException.
                for (Object obj : properties) {
                    FeedProperty property = (FeedProperty) obj;

                    // Inflating with the parent but without attaching gives the row the parent's
                    // layout params; the row is added explicitly at the end of the loop.
                    View propertyView = LayoutInflater.from(getContext()).inflate(R.layout.plan_property, mPropertiesLayout, false);
                    TextView name = (TextView)propertyView.findViewById(R.id.name);
                    TextView value = (TextView)propertyView.findViewById(R.id.value);
                    if(name!=null
                            && property.getName()!=null) {
                        name.setVisibility(View.VISIBLE);
                        name.setText(property.getName());
                    }
                    if(value!=null
                            && property.getValue()!=null)  {
                        value.setVisibility(View.VISIBLE);
                        value.setText(property.getValue());
                    }
                    mPropertiesLayout.addView(propertyView);
                }
            }
        }
    }
}
