/*
 * Extends the detail vertical list for use inside the player, adding a close button, a hero row
 * built from the feed's hero item, and a player-specific episode adapter. On refresh the hero is
 * set up before the base refresh starts. Afterwards any "audio" parameter from the current pointer
 * context is broadcast as a player-parameter message. The close button hides the related overlay
 * of an enclosing Brightcove player view factory, if there is one. onActivityResumed is overridden
 * to do nothing.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.app.Activity;
import android.view.View;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.message.MessageHelper;
import com.dorvalia.ratiotv.mobile.funimation.adapters.FunPlayerEpisodeAdapter;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.dorvalia.schema.FeedItem;
import com.draratro.funimation.R;
import com.draratro.funimation.shared.message.FunMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunLonglistPlayerHeroViewFactory extends FunLongListDetailVerticalViewFactory {
    protected AdapterLinearLayout mHeroLayout;
    protected ManagedViewFactoryAdapter <FeedItem, FeedGroupedGridParent, FeedGroupedGridParent> mHeroAdapter;
    /**
     * Single-item list cache read by the hero adapter. It is reset to null whenever setupHero
     * installs a new adapter.
     */
    protected List<FeedItem> mHeroItem;

    protected View mCloseBtn;

    @Override
    protected int getViewResourceId() {
        return R.layout.player_longlist_hero_view_factory;
    }

    @Override
    protected void initializeView() {
        super.initializeView();

        mCloseBtn = findViewById(R.id.episode_list_close_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing unless this data view sits inside a
                // FunBrightcovePlayerViewFactory. The check also guards the cast below.
                if (DataViewUtils.isInViewFactoryType(getDataView(), FunBrightcovePlayerViewFactory.class)) {
                    FunBrightcovePlayerViewFactory playerViewFactory = (FunBrightcovePlayerViewFactory)DataViewUtils.getParentViewFactoryType(getDataView(), FunBrightcovePlayerViewFactory.class);
                    playerViewFactory.showRelatedOverlay(false);
                }
            }
        });


        // Must be found before refreshView calls setupHero, which sets this layout's adapter.
        mHeroLayout = (AdapterLinearLayout)findViewById(R.id.hero_layout);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedGroupedGridParent data) {
        // The hero is set first. The audio message goes out right after super.refreshView returns
        // its future, not after that future completes.
        setupHero(data);
        ListenableFuture<?> refreshViewFuture = super.refreshView(data);

        parseUrlAndPassAudioParamToItems();
        return(refreshViewFuture);
    }

    @Override
    protected void setupEpisodes() {
        // mContinueWatchingDataView comes from the base class. Items are tagged with the
        // "detailEpisode" item type.
        mEpisodesAdapter = new FunPlayerEpisodeAdapter(getContext(), mContinueWatchingDataView);
        mEpisodesLayout.setAdapter(mEpisodesAdapter.setItemType("detailEpisode"));
    }

    protected void setupHero(FeedGroupedGridParent data) {
        // A null page, a null hero or a hero without an item leaves the previous hero adapter in
        // place.
        if(data != null) {
            if (data.getHero() != null) {
                if (data.getHero().getItem() != null) {
                    // Cleared so the new adapter's getList rebuilds the list from the page passed
                    // to it, which is this data through setRoot.
                    mHeroItem = null;
                    mHeroAdapter = new ManagedViewFactoryAdapter<FeedItem, FeedGroupedGridParent, FeedGroupedGridParent>(getContext()) {
                        @Override
                        protected List<FeedItem> getList(FeedGroupedGridParent longListPage) {
                            // The list is built once per hero adapter and rebuilt when setupHero
                            // installs a new adapter.
                            if (mHeroItem == null) {
                                mHeroItem = new ArrayList<>();
                                mHeroItem.add(longListPage.getHero().getItem());
                            }
                            return mHeroItem;
                        }
                    };
                    mHeroAdapter.setRoot(data);
                    mHeroLayout.setAdapter(mHeroAdapter);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity act) {
    }

    protected void parseUrlAndPassAudioParamToItems() {
        // Read from the current fragment's pointer context, not from the data being refreshed.
        String paramValue = getPointerActivityDelegate().getCurrentFragment().getPointerContext().getParameter("audio");
        if (paramValue != null) {
            Map<String, String> map = new HashMap<>();
            // Example: an audio parameter of X posts a "playerParam" message with
            // playerParam=audio and playerParamValue=X. Nothing is posted when the parameter is
            // absent.
            map.put("playerParam", "audio");
            map.put("playerParamValue", paramValue);
            FunMessage playerParamUpdate = new FunMessage("playerParam", map);
            MessageHelper.getInstance().post(playerParamUpdate);
        }
    }
}
