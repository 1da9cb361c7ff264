/*
 * Extends the library content grid item with a legend row: a watchlist toggle, a mini play icon,
 * and a show info layout holding an episode label and a recently added time. Each refresh first
 * resets and rebinds that legend, then runs the parent refresh, then restyles the title depending
 * on whether the item is themed "action". setDefaultAspectRatio reads the legend state,
 * mPlayerTarget and the info layout's visibility, and adds the info layout's height when either
 * applies. Watch history progress is fetched asynchronously, and the progress bar is shown only
 * once a value arrives.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.View;
import android.widget.TextView;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.StringUtilities;
import com.dorvalia.ratiotv.mobile.library.viewfactories.ContentGridItemViewFactory;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedHistoryData;
import com.draratro.funimation.R;

import java.util.Map;

public class FunContentGridItemViewFactory extends ContentGridItemViewFactory
{
    private static final String TAG = FunContentGridItemViewFactory.class.getSimpleName();
    private TextView mDateAdded;
    private TextView mEpisodeNum;
    /**
     * True when a legend entry targets the player; it is set in refreshLegend and read in
     * setDefaultAspectRatio.
     */
    private boolean mPlayerTarget;
    private View mMiniPlayIcon;
    protected View mShowInfoLayout;
    protected DataView mToggleWatchList;

    @Override
    protected void initializeView() {
        super.initializeView();
        // Looks up the legend views after the parent has set up its own.
        setupLegend();
    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView(FeedContentGridItem data)
    {
        // The legend goes first, so any sizing done during the parent refresh sees this item's
        // player target and info layout visibility rather than the previous item's.
        refreshLegend(data);
        ListenableFuture<?> future = super.refreshUpdatedView(data);
        // Styling comes last, so it overrides whatever the parent refresh set on the title.
        handleCallToActionItem(data);
        return future;
    }

    protected void handleCallToActionItem(FeedContentGridItem data)
    {
        if (data.getThemes() != null && data.getThemes().contains("action"))
        {
            // Items themed "action" get the primary color, a zero-radius transparent shadow, and
            // no gradient behind the titles.
            mTitle.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            mTitle.setShadowLayer((float)0,(float)0,(float)0,getResources().getColor(R.color.transparent));

            mTitlesLayout.setBackground(null);
        } else
        {
            mTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
            // Other items get white text with an 8 px shadow radius offset 1 px down, over the
            // gradient.
            mTitle.setShadowLayer(8.0f, 0, 1, getResources().getColor(R.color.text_shadow));
            mTitlesLayout.setBackgroundResource(R.drawable.content_grid_item_gradient);
        }
    }

    @Override
    protected void resetTitlesLayoutRules()
    {
        super.resetTitlesLayoutRules();
        // Restores the gradient that action items remove, after the parent has reset its layout
        // rules.
        mTitlesLayout.setBackgroundResource(R.drawable.content_grid_item_gradient);
    }

    @Override
    protected boolean shouldShowContextBtn(FeedContentGridItem data)
    {
        return false;
    }

    @Override
    protected void getHistory(FeedContentGridItem data)
    {
        FeedHistoryData historyData = data.getHistory();
        if(historyData!=null
            && mHistoryProgressBar!=null)
        {
            // The bar is hidden first so a reused view shows no stale progress while the new value
            // loads; on failure it stays hidden and only a debug log line is written.
            setHistoryProgressBarInvisible();
            Futures.addCallback(Watchlists.getProgress(historyData, getPointerActivityDelegate()), new FutureCallback<Float>() {
                @Override
                public void onSuccess(Float data) {
                    // The value is scaled to a percentage: 0.25 becomes 25.
                    setHistoryProgressPct(data * 100.0f);
                    showHistoryProgressBar(true);
                }

                @Override
                public void onFailure(Throwable t) {
                    Logger.Logd(TAG, "getHistory onFailure");
                }
            });
        }
    }

    @Override
    protected boolean isPortraitPhone() {
        // Always false, so base-class behaviour for portrait phones never applies to these items.
        return false;
    }

    protected void setupLegend() {
        mToggleWatchList = (DataView)findViewById(R.id.toggleWatchList);
        mShowInfoLayout = findViewById(R.id.show_info_layout);
        mEpisodeNum = (TextView) findViewById(R.id.episode_number);
        mDateAdded = (TextView) findViewById(R.id.date_added);
        mMiniPlayIcon = findViewById(R.id.mini_play_icon);
    }

    protected void refreshLegend(FeedContentGridItem data) {
        // Everything is reset before the legend loop because the view is rebound for each item; an
        // item with no player entry must not keep the last item's icon, tag or click listener.
        mPlayerTarget = false;
        if (mMiniPlayIcon != null) {
            mMiniPlayIcon.setVisibility(View.GONE);
        }
        if (mShowInfoLayout != null) {
            mShowInfoLayout.setVisibility(View.GONE);
            mShowInfoLayout.setTag(null);
            mShowInfoLayout.setOnClickListener(null);
            mShowInfoLayout.setClickable(false);
        }
        if (data.getLegend() != null) {
            for (FeedGridItem item : data.getLegend()) {
                // Targets are matched case-insensitively, an entry can match at most one of the
                // two branches, and entries with a null target are skipped.
                if (item.getPointer().getTarget() != null) {
                    if (item.getPointer().getTarget().equalsIgnoreCase("togglewatchlist"))
                    {
                        mToggleWatchList.setData(item, null, null);
                    }
                    if (item.getPointer().getTarget().equalsIgnoreCase("player"))
                    {
                        mPlayerTarget = true;
                        showMiniPlayIcon();
                        GridItemClickListener gridItemClickListener = new GridItemClickListener();
                        // The click listener carries the player pointer's parameters, and the
                        // legend item itself is stored as the info layout's tag.
                        gridItemClickListener.setParameters(PointerContext.wrap(item.getPointer()).getParameters());
                        mShowInfoLayout.setTag(item);
                        mShowInfoLayout.setOnClickListener(gridItemClickListener);
                    }
                }
            }
        }

        // The info layout is shown when either metadata key is present; showInfoLayout then sets
        // only the fields that exist.
        if (getContentMetadata(data).get("recentlyAdded") != null
                || getContentMetadata(data).get("recentContentItem") != null)
        {
            showInfoLayout(getContentMetadata(data));
        }
    }

    @Override
    protected void setDefaultAspectRatio() {
        if (mData.getThemes() != null
                && mData.getThemes().contains("episode")) {
            // Episode items use 16:9; all others use the show ratio.
            sItemAspectRatio = FunContentGridItemHorizontalViewFactory.ASPECT_RATIO_EPISODES;
        } else {
            sItemAspectRatio = FunContentGridItemHorizontalViewFactory.ASPECT_RATIO_SHOWS;
        }
        // Example: an item width of 640 px for an episode gives 640 / (16/9) = 360 px, plus
        // show_layout_height when the item has a player target or a visible info layout.
        getView().getLayoutParams().height = (int) (sItemWidth / sItemAspectRatio);
        if (mPlayerTarget || mShowInfoLayout.getVisibility() == View.VISIBLE) {
            getView().getLayoutParams().height += getResources().getDimensionPixelSize
                    (R.dimen.show_layout_height);
        }
    }

    private void showInfoLayout(Map<String,String> content) {
        if(mShowInfoLayout!=null
            && mEpisodeNum!=null
            && mDateAdded!=null) {

            mShowInfoLayout.setVisibility(View.VISIBLE);
            if (content.get("recentContentItem") != null) {
                mEpisodeNum.setText(content.get("recentContentItem"));
            }
            if (content.get("recentlyAdded") != null) {
                // The recently added value is passed through StringUtilities.parseDuration before
                // display.
                mDateAdded.setText(StringUtilities.parseDuration(content.get("recentlyAdded")));
            }
        }
    }

    private void showMiniPlayIcon() {
        // The info layout is made visible together with the icon, so setDefaultAspectRatio will
        // count its height.
        if (mMiniPlayIcon != null && mShowInfoLayout != null) {
            mShowInfoLayout.setVisibility(View.VISIBLE);
            mMiniPlayIcon.setVisibility(View.VISIBLE);
        }
    }

    protected void setHistoryProgressBarInvisible()
    {
        if(mHistoryProgressBar!=null) {
            // Uses INVISIBLE rather than GONE, so the bar keeps its space in the layout while
            // hidden.
            mHistoryProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
