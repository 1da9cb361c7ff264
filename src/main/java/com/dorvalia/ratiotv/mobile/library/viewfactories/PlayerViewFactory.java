/*
 * Abstract base for a video page: it fills a thumbnail, titles, description, action palette and
 * related row from a FeedPlayerPage, and lays them out as a detail view or a full-size player
 * according to page themes, screen width and orientation. Subclasses supply the playing surface,
 * duration, progress and stream handling. refreshView drives the flow: it fills the views and,
 * only when the page's playback URL differs from the one last played, re-runs orientation,
 * player-type and playability handling, which may offer a play button and load watch history.
 * While a history pulse is scheduled it saves progress to the watchlist, and analytics events are
 * sent with tokens filled from the current position. Chromecast support covers a cast consumer and
 * media-router callback registered at initialization and removed when the activity is destroyed, a
 * launch into a cast controller activity, and an optional marathon queue of following videos.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.PreferenceAccessor;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.interfaces.LoadingSpinnerInterface;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.OrientationUtilities;
import com.dorvalia.common.utils.SharedPrefsHelper;
import com.dorvalia.common.utils.TimeUtilities;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.analytics.HeartbeatAnalytics;
import com.dorvalia.ratiotv.analytics.HeartbeatPlayerDelegate;
import com.dorvalia.ratiotv.analytics.IHeartbeatPlayerProvider;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.interfaces.IAdapterLayout;
import com.dorvalia.ratiotv.interfaces.IPlayerExtraControlsListener;
import com.dorvalia.ratiotv.interfaces.IPlayerListener;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.mobile.library.activities.CustomCastControllerActivity;
import com.dorvalia.ratiotv.mobile.library.utilities.CastMarathonManager;
import com.dorvalia.ratiotv.mobile.library.utilities.RTVCastQueueItem;
import com.dorvalia.ratiotv.player.IVideoProgressListener;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.PageViewFactory;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.ratiotv.watchlists.HistoryState;
import com.dorvalia.ratiotv.watchlists.HistoryStateProvider;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedAdvertisementList;
import com.dorvalia.schema.FeedClosedCaptionUrl;
import com.dorvalia.schema.FeedHistoryData;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.FeedParams;
import com.dorvalia.schema.FeedPlayerPage;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedUrlBasedVideoStream;
import com.dorvalia.schema.FeedVideo;
import com.dorvalia.schema.FeedVideoStream;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One instance serves as its own lifecycle listener, spinner, controls listener, history provider,
 * player listener, progress listener and heartbeat provider, so the same object is registered with
 * the activity, the cast manager and the heartbeat analytics.
 */
public abstract class PlayerViewFactory extends PageViewFactory<FeedPlayerPage> implements Application.ActivityLifecycleCallbacks,
                                                                                           LoadingSpinnerInterface,
                                                                                           IPlayerExtraControlsListener,
                                                                                           HistoryStateProvider,
                                                                                           IPlayerListener,
                                                                                           IVideoProgressListener,
                                                                                           IHeartbeatPlayerProvider
{
    private static final String TAG=PlayerViewFactory.class.getSimpleName();

    /**
     * 16/9f divides the int 16 by the float 9, giving about 1.778, so a 1080-pixel-wide player
     * gets a height of (int)(1080/1.778)=607.
     */
    protected static final float PLAYER_ASPECT_RATIO=16/9f;
    /**
     * 16/5f is 3.2: a phone 1920 pixels wide in landscape gets a top content height of
     * 1920/3.2=600 pixels, a short strip rather than a full 16:9 box.
     */
    protected static final float PHONE_LANDSCAPE_THUMB_ASPECT_RATIO=16/5f;
    /**
     * Delay in milliseconds before the system bars, once the user brings them back in full-size
     * mode, are hidden again by the listener set in handleSystemUI.
     */
    protected static final int SYSTEM_UI_HIDE_COUNTER=3000;

    protected ViewGroup mScrollView;
    protected ViewGroup mContentLayout;
    protected ViewGroup mTopContentLayout;
    protected ViewGroup mThumbLayout;
    protected ViewGroup mTitlesLayout;
    protected ViewGroup mDescriptionLayout;
    protected ViewGroup mPlayerLayout;
    protected ViewGroup mPlayerView;
    protected IAdapterLayout mPaletteLayout;
    protected AdapterLinearLayout mRelatedLayout;
    protected ImageView mThumb;
    protected ImageView mPlayIcon;
    protected TextView mTitle;
    protected TextView mSubtitle;
    protected TextView mDescription;
    protected View mBackBtn;
    protected View mLoadingSpinner;


    /**
     * Moves from INIT to PLAYING in playVideo and to CASTING once startVideoCast has launched the
     * cast controller; onActivityResumed finishes the activity when it finds CASTING with a
     * connected cast session.
     */
    protected PlaybackState mPlaybackState=PlaybackState.INIT;
    public enum PlaybackState
    {
        INIT,
        PLAYING,
        CASTING
    }

    protected AudioManager mAudioManager;

    protected ManagedViewFactoryAdapter<FeedItem,FeedPlayerPage,FeedPlayerPage> mPaletteAdapter;
    protected ManagedViewFactoryAdapter<FeedPageItem,FeedPlayerPage,FeedPlayerPage> mRelatedAdapter;
    protected List<FeedPageItem> mRelatedItems;

    /**
     * True while the detail layout with titles, description and related row is shown, false for
     * full size. showDetailPlayer and showFullsizePlayer set it, and handlePhoneLandscape saves
     * and restores it around a forced full-size layout so that rotating back can return to the
     * detail view.
     */
    protected boolean mIsDetailPlayer;
    /**
     * Set when the page only allows the full-size player; it keeps handlePhoneLandscape from
     * offering the full-size toggle button. Nothing here clears it once it is set.
     */
    protected boolean mIsFullsizePlayerOnly;
    /**
     * Records whether the last toggleFullsizePlayer call switched to full size; it is only written
     * here.
     */
    protected boolean mIsToggledFullsize;

    /**
     * Starts as IS_NOT_LOADED so the first getHistory call fetches watch progress; it becomes
     * IS_LOADED after the fetch succeeds or fails, or at once when the page has no history data.
     */
    protected HistoryState mHistoryState=HistoryState.IS_NOT_LOADED;
    /**
     * Fraction of the video already watched, from 0 up to just under 0.98; setHistoryProgressPct
     * stores 0 for anything at or above 0.98.
     */
    protected float mHistoryProgressPct;
    protected AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener=null;
    /**
     * URL handed to playback by playVideo; needsVideoRefresh compares it with the page's current
     * URL to decide whether a refresh must rebuild the player.
     */
    protected String mPlayingUrl;
    protected HeartbeatPlayerDelegate mHeartbeatPlayerDelegate;
    /**
     * Handler and runnable of the current history pulse, kept so a new pulse or the activity's
     * destruction can cancel the pending save.
     */
    private Handler mHistoryPulseHandler;
    private Runnable mHistoryPulseRunnable;
	
	/******* MEDIA CHANNEL **********/
    private GoogleApiClient mApiClient;
    protected MediaRouteButton mMediaRouteButton;
    protected VideoCastManager mCastManager;
    protected MediaInfo mSelectedMedia;
    private ArrayList<MediaTrack> mMediaTracks=new ArrayList<MediaTrack>();
    protected MediaRouter mMediaRouter;
    /**
     * Last page passed to refreshView.
     */
    protected FeedPlayerPage mCurrentData;

    /**
     * Cast session events for this player. Most only log; failures open the error dialog and a
     * completed application connection may resume a session or recast the page.
     */
    VideoCastConsumerImpl mCastConsumer=new VideoCastConsumerImpl() {

        public void onRemoteMediaPlayerMetadataUpdated() {
            Logger.Logd(TAG,"onRemoteMediaPlayerMetadataUpdated()");
        }

        // Runs on every remote status update, so the caption track choice is reapplied after each
        // change. isCaptionsEnabled as defined in this class returns false, so tracks are
        // activated only when a subclass overrides it. Connection exceptions are printed and
        // otherwise ignored.
        public void onRemoteMediaPlayerStatusUpdated() {
            super.onRemoteMediaPlayerStatusUpdated();

            try {
                if(mCastManager.isRemoteMediaLoaded()) {
                    if(isCaptionsEnabled()) {
                        long[] tracks={0};
                        mCastManager.setActiveTrackIds(tracks);
                    }
                }

            }
            catch (TransientNetworkDisconnectionException e)
            {
                e.printStackTrace();
            }
            catch (NoConnectionException e)
            {
                e.printStackTrace();
            }

        }

        public void onDisconnected() {
            Logger.Logd(TAG,"onDisconnected()");
        }

        public void onConnectivityRecovered() {
            Logger.Logd(TAG,"onConnectivityRecovered()");
        }

        public void onConnectionSuspended(int cause) {
        }

        // Any cast failure reported here shows the error dialog, whose OK button finishes the
        // activity.
        public void onFailed(int resourceId, int statusCode) {
            onChromecastError();
        }

        public void onApplicationDisconnected(int errorCode) {
            Logger.Logd(TAG,"onApplicationDisconnected()");
        }

        // Acts only on reconnection status 3, where it asks the manager to resume the earlier
        // session, and status 4, where it casts the current page from scratch; any other status
        // just logs.
        public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId,
                                           boolean wasLaunched) {
            Logger.Logd(TAG,"onApplicationConnected() Status: "+mCastManager.getReconnectionStatus());
            switch (mCastManager.getReconnectionStatus()) {
                case 3:
                    mCastManager.reconnectSessionIfPossible();
                    break;
                case 4:
                    startVideoCast(getData());
                    break;
            }
        }
    };
    /**
     * Listens for cast route changes on the media router; registered in updateRouter and removed
     * in removeChromecast.
     */
    MediaRouter.Callback mMediaRouterCallback=new MediaRouter.Callback()
    {
        @Override
        public void onRouteUnselected(MediaRouter router,
                                      MediaRouter.RouteInfo route)
        {
            // When the cast route is dropped, the remote position is first stored as history
            // progress so local playback can resume from it. With marathon enabled, if the
            // marathon queue has moved on to a page other than the one shown, that page is opened
            // through its arriving pointer.
            super.onRouteUnselected(router, route);
            Logger.Logd(TAG,"onRouteUnselected()");

            updateMediaProgressPct();

            if(isCastMarathonEnabled())
            {
                RTVCastQueueItem currentCastQueueItem=CastMarathonManager.getInstance().getCurrentRTVCastQueueItem();

                if(currentCastQueueItem!=null)
                {
                    //only invoke if we haven't already invoked
                    if(getData()!=null && !getData().equals(currentCastQueueItem.getPlayerPage()))//if the current data of the player is different from where our marathon is at, invoke our marathon pointer
                    {
                        if(currentCastQueueItem.getArrivingPointer()!=null) {
                            invokePointer(currentCastQueueItem.getArrivingPointer());
                        }
                    }
                }
            }
        }

        @Override
        public void onRouteSelected(MediaRouter router,
                                    MediaRouter.RouteInfo route)
        {
            super.onRouteSelected(router, route);
            Logger.Logd(TAG,"onRouteSelected()");
        }
    };

    @Override
    protected int getViewResourceId() { return R.layout.player_view_factory; }

    /**
     * Runs once when the view is created. Views are looked up first, the media route button is
     * inflated before initChromecast hands it to the cast manager and before setupPalette adds it
     * to the palette, and the superclass call comes last. mIsDetailPlayer starts true so layout
     * helpers treat the page as a detail view until handlePlayerType decides.
     */
    @Override
    protected void initializeView()
    {
        Logger.Logd(TAG,"initializeView");

		// Registers for activity lifecycle events; onActivityDestroyed unregisters them.
		getPointerActivityDelegate().registerActivityLifecycleCallbacks(this);

        mIsDetailPlayer=true;

        mScrollView=(ViewGroup)findViewById(R.id.scroll_view);
        mContentLayout=(ViewGroup)findViewById(R.id.content);
        mTopContentLayout=(ViewGroup)findViewById(R.id.top_content);
        mThumbLayout=(ViewGroup)findViewById(R.id.thumb_layout);
        mTitlesLayout=(ViewGroup)findViewById(R.id.titles_layout);
        mDescriptionLayout=(ViewGroup)findViewById(R.id.description_layout);
        mPlayerView=(ViewGroup)findViewById(R.id.player_view);
        mPlayerLayout=(ViewGroup)findViewById(R.id.player_layout);
        mRelatedLayout=(AdapterLinearLayout)findViewById(R.id.related_layout);
        mPaletteLayout=(IAdapterLayout)findViewById(R.id.palette_layout);

        mThumb=(ImageView)findViewById(R.id.thumb);
        mPlayIcon=(ImageView)findViewById(R.id.play_icon);
        mTitle=(TextView)findViewById(R.id.title);
        mSubtitle=(TextView)findViewById(R.id.subtitle);
        mDescription=(TextView)findViewById(R.id.description);
        mBackBtn=findViewById(R.id.back_btn);
        mLoadingSpinner=findViewById(R.id.loading_spinner);

        //inflate the media route button; it is added to the palette in setupPalette()
        mMediaRouteButton=(MediaRouteButton)getActivity().getLayoutInflater().inflate(R.layout.media_route_btn, (ViewGroup)mPaletteLayout, false);

        initChromecast();

        // Rotation and other configuration changes then reach onConfigurationChange, which re-runs
        // handleOrientation.
        getPointerActivityDelegate().addOnConfigurationChangeListener(this);

        setupBackBtn();

        // Audio focus is requested here, once per view, not when playback starts.
        handleAudioFocus();

        super.initializeView();
    }

    /**
     * Called with each page's data. Texts, image, palette and related row are filled every time,
     * but orientation, player type and playability are handled again only when needsVideoRefresh
     * reports a changed playback URL, so refreshing the page that is already playing keeps the
     * player and its layout as they are. The data must contain an item with a video and content,
     * since these are read without checks.
     */
    @Override
    protected ListenableFuture<?> refreshView(FeedPlayerPage data)
    {
        Logger.Logd(TAG, "refreshView: "+data);
        mCurrentData=data;
        FeedVideo feedVideo=data.getItem().getVideo();

        ImageLoaderHelper.displayImage(FeedImages.getUrl(feedVideo.getThumbnail()), mThumb);
        mTitle.setText(feedVideo.getTitle());
        mSubtitle.setText(feedVideo.getSubtitle());
        mDescription.setText(feedVideo.getContent().getDescription());

        setupPalette();
        setupRelated();

        if(needsVideoRefresh())
        {
            handleOrientation();
            handlePlayerType();
            handleIsPlayable();
        }

        return super.refreshView(data);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        Logger.Logd(TAG, "onActivityCreated: "+activity);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        Logger.Logd(TAG, "onActivityStarted: "+activity);
    }

    /**
     * Coming back to this activity while a cast session is connected and this player started it
     * closes the activity. Otherwise it pulls the remote position into history progress,
     * re-registers the router callback with active scanning and raises the cast manager's UI
     * counter, which onActivityPaused lowers again, so the two calls stay paired.
     */
    @Override
    public void onActivityResumed(Activity activity)
    {
        Logger.Logd(TAG, "onActivityResumed: "+activity);

        if(mCastManager.isConnected() &&
           mPlaybackState==PlaybackState.CASTING)
        {
            getActivity().finish();
        }
        updateMediaProgressPct();
        updateRouter();

        if(mCastManager!=null) {
            mCastManager.incrementUiCounter();
        }
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        Logger.Logd(TAG, "onActivityPaused: "+activity);
        if(mCastManager!=null) {
            mCastManager.decrementUiCounter();
        }
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        Logger.Logd(TAG, "onActivityStopped: "+activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        Logger.Logd(TAG, "onActivitySaveInstanceState: "+activity);
    }

    /**
     * Undoes what initialization and playback registered: lifecycle callbacks, cast consumer and
     * router callback, the pending history pulse and the audio focus.
     */
    @Override
    public void onActivityDestroyed(Activity activity)
    {
        Logger.Logd(TAG, "onActivityDestroyed: "+activity);
        getPointerActivityDelegate().unregisterActivityLifecycleCallbacks(this);
        removeChromecast();
        if(mHistoryPulseHandler!=null)
        {
            mHistoryPulseHandler.removeCallbacks(mHistoryPulseRunnable);
        }
        if(mAudioManager!=null)
        {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }

    /**
     * Builds the palette from the first group of the custom panel only; further groups are
     * ignored. When the chromecast_enabled resource is true, the media route button is appended
     * after the panel items whether or not a panel exists.
     */
    protected void setupPalette()
    {
        if(getData()!=null &&
           getData().getCustomPanel()!=null &&
           getData().getCustomPanel().getGroups()!=null &&
           getData().getCustomPanel().getGroups().get(0)!=null)
        {
            mPaletteAdapter=new ManagedViewFactoryAdapter<FeedItem, FeedPlayerPage, FeedPlayerPage>(getActivity())
            {
                @Override
                protected List<FeedItem> getList(FeedPlayerPage parent)
                {
                    return parent.getCustomPanel().getGroups().get(0).getItems();
                }
            };

            mPaletteAdapter.setRoot(getData());
            mPaletteLayout.setAdapter(mPaletteAdapter);

        }

        if(getResources().getBoolean(R.bool.chromecast_enabled))
        {
            ((ViewGroup)mPaletteLayout).addView(mMediaRouteButton);
        }
    }

    /**
     * Shows the page's related entry as a single horizontal row.
     */
    protected void setupRelated()
    {
        if(getData()!=null &&
           getData().getItem()!=null &&
           getData().getItem().getRelated()!=null)
        {
            mRelatedAdapter=new ManagedViewFactoryAdapter<FeedPageItem, FeedPlayerPage, FeedPlayerPage>(getActivity())
            {
                @Override
                protected List<FeedPageItem> getList(FeedPlayerPage parent)
                {
                    // The list is created lazily on the first request and reused afterwards; it
                    // holds one element, the related page item of the page it was first built
                    // from.
                    if(mRelatedItems==null)
                    {
                        mRelatedItems=new ArrayList<FeedPageItem>();
                        mRelatedItems.add(parent.getItem().getRelated());
                    }

                    return mRelatedItems;
                }
            };

            mRelatedAdapter.setRoot(getData());
            mRelatedLayout.setAdapter(mRelatedAdapter.setItemType("horizontal"));
        }
    }

    @Override
    public void onConfigurationChange(Configuration newConfig)
    {
        super.onConfigurationChange(newConfig);
        handleOrientation();
    }

    /**
     * Layout pass run on rotation and whenever the playback URL changes. Titles and thumb size
     * come first, then the subclass adapts its player, then phone-landscape handling may switch to
     * full size, and the playing surface is sized last so it uses the final orientation.
     */
    protected void handleOrientation()
    {
        setTitlesLayoutLocation();
        setPlayerTypeForOrientationChange();
        handlePhoneLandscape();
        setPlayingSurfaceLayoutSize();
    }

    /**
     * In the detail layout it moves views between containers by screen size and orientation, then
     * sizes the top area from the player's width. On phones the titles go to the top area, aligned
     * to its bottom, in landscape and back to the head of the description in portrait; on sw600
     * tablets the whole description moves beside the thumb in landscape. In full-size mode only
     * the top area's height is set: the short side in landscape, the long side in portrait.
     */
    protected void setTitlesLayoutLocation()
    {
        if(mIsDetailPlayer)
        {
            if(!RatioTVApplication.isSw600OrLarger())
            {
                // A view can have only one parent, so it is removed from both possible containers
                // before being added; removing it from a container that does not hold it does
                // nothing.
                mDescriptionLayout.removeView(mTitlesLayout);
                mTopContentLayout.removeView(mTitlesLayout);

                if(OrientationUtilities.isLandscape(getContext()))
                {
                    // Index 1 places the titles after the first child of the top area.
                    mTopContentLayout.addView(mTitlesLayout, 1);
                    ((RelativeLayout.LayoutParams)mTitlesLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                else
                {
                    // The rule call that follows passes 0 as the anchor, which clears the bottom
                    // alignment added for landscape.
                    mDescriptionLayout.addView(mTitlesLayout, 0);
                    ((RelativeLayout.LayoutParams)mTitlesLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                }
            }
            else
            {
                mContentLayout.removeView(mDescriptionLayout);
                mTopContentLayout.removeView(mDescriptionLayout);

                if(OrientationUtilities.isLandscape(getContext()))
                {
                    mTopContentLayout.addView(mDescriptionLayout);
                    // Thumb width becomes the device's long side times the tablet-landscape
                    // dimension resource, and the description is then placed to the right of the
                    // thumb.
                    mThumbLayout.getLayoutParams().width=(int)(RatioTVApplication.getDeviceLongPixelDimen()*getResources().getDimension(R.dimen.player_thumb_width_pct_tablet_land));
                    ((RelativeLayout.LayoutParams)mDescriptionLayout.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.thumb_layout);
                }
                else
                {
                    // Index 1 puts the description back after the first child of the content
                    // layout.
                    mContentLayout.addView(mDescriptionLayout, 1);
                    mThumbLayout.getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }

            // Player width is the full screen width when the thumb matches its parent, otherwise
            // the thumb's explicit width, and the top area's height follows from it. On a
            // 1080x1920 phone, portrait gives width 1080 and height (int)(1080/1.778)=607, while
            // landscape uses the thumb ratio for 1920/3.2=600.
            int playerWidth;
            if(mThumbLayout.getLayoutParams().width==ViewGroup.LayoutParams.MATCH_PARENT)
            {
                if(OrientationUtilities.isLandscape(getContext()))
                {
                    playerWidth=RatioTVApplication.getDeviceLongPixelDimen();
                }
                else
                {
                    playerWidth=RatioTVApplication.getDeviceShortPixelDimen();
                }
            }
            else
            {
                playerWidth=mThumbLayout.getLayoutParams().width;
            }

            if(isPhoneLandscape())
            {
                mTopContentLayout.getLayoutParams().height=(int)(playerWidth/getPhoneLandscapeThumbAspectRatio());
            }
            else
            {
                mTopContentLayout.getLayoutParams().height=(int)(playerWidth/getPlayerAspectRatio());
            }
        }
        else if(mTopContentLayout!=null)//fullsizePlayer
        {
            if(OrientationUtilities.isLandscape(getContext()))
            {
                mTopContentLayout.getLayoutParams().height=RatioTVApplication.getDeviceShortPixelDimen();
            }
            else
            {
                mTopContentLayout.getLayoutParams().height=RatioTVApplication.getDeviceLongPixelDimen();
            }
        }
    }
    /**
     * Sizes the subclass's playing surface at 16:9. Only a tablet detail page in landscape uses
     * the reduced thumb width; phone landscape and full-size landscape span the long side, and
     * portrait spans the short side. Does nothing if the subclass returns no surface.
     */
    protected void setPlayingSurfaceLayoutSize()
    {
        View playingSurfaceLayout=getPlayingSurfaceLayout();

        if(playingSurfaceLayout!=null)
        {
            if(OrientationUtilities.isLandscape(getContext()))
            {
                if(mIsDetailPlayer && RatioTVApplication.isSw600OrLarger())
                {
                    int playerWidth=(int)(RatioTVApplication.getDeviceLongPixelDimen()*getResources().getDimension(R.dimen.player_thumb_width_pct_tablet_land));
                    playingSurfaceLayout.getLayoutParams().width=playerWidth;
                    playingSurfaceLayout.getLayoutParams().height=(int)(playerWidth/getPlayerAspectRatio());
                }
                else
                {
                    int playerWidth=RatioTVApplication.getDeviceLongPixelDimen();
                    playingSurfaceLayout.getLayoutParams().width=playerWidth;
                    playingSurfaceLayout.getLayoutParams().height=(int)(playerWidth/getPlayerAspectRatio());
                }
            }
            else
            {
                int playerWidth=RatioTVApplication.getDeviceShortPixelDimen();
                playingSurfaceLayout.getLayoutParams().width=playerWidth;
                playingSurfaceLayout.getLayoutParams().height=(int)(playerWidth/getPlayerAspectRatio());
            }
        }
    }

    /**
     * The back button behaves like the back key of the hosting activity.
     */
    protected void setupBackBtn()
    {
        if(mBackBtn!=null)
        {
            mBackBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getPointerActivityDelegate().getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * A page with a playback URL loads its history and gets a clickable play thumb, keeping the
     * layout handlePlayerType picked. Without a URL, or if reading it throws, the page falls back
     * to a detail view with no play or full-size button.
     */
    protected void handleIsPlayable()
    {
        try
        {
            String url=getPlaybackUrl();

            if(url!=null)
            {
                getHistory();

                showPlayBtn(true);
                return;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        showDetailPlayer();
        showPlayBtn(false);
        showFullsizeBtn(false);
    }

    /**
     * Chooses the layout from the page themes: only "detailPlayer" on its own gives the detail
     * view. "fullsizePlayer" alone, both themes together, no matching theme and no themes at all
     * lead to the full-size-only player, since showDefaultPlayer does the same as the
     * fullsizePlayer branch.
     */
    protected void handlePlayerType()
    {
        if(getData()!=null &&
           getData().getThemes()!=null)
        {
            if(getData().getThemes().contains("fullsizePlayer") &&
               getData().getThemes().contains("detailPlayer"))
            {
                showDefaultPlayer();
            }
            else if(getData().getThemes().contains("fullsizePlayer"))
            {
                mIsFullsizePlayerOnly=true;
                showFullsizeBtn(false);

                showFullsizePlayer();
            }
            else if(getData().getThemes().contains("detailPlayer"))
            {
                showDetailPlayer();
            }
            else
            {
                showDefaultPlayer();
            }
        }
        else
        {
            showDefaultPlayer();
        }
    }

    /**
     * The default is the full-size-only player with the full-size toggle hidden.
     */
    protected void showDefaultPlayer()
    {
        Logger.Logd(TAG,"showDefaultPlayer");
        mIsFullsizePlayerOnly=true;
        showFullsizeBtn(false);

        showFullsizePlayer();
    }

    /**
     * Shows the page chrome around the player. The palette is forced visible only while the player
     * view is hidden; during playback its visibility is left as it is.
     */
    protected void showDetailPlayer()
    {
        Logger.Logd(TAG, "showDetailPlayer");
        mIsDetailPlayer=true;

        setTitlesLayoutLocation();

        showBackBtn(true);
        showTitlesLayout(true);
        showDescriptionLayout(true);
        if(!isPlayerViewVisible())
        {
            showPaletteLayout(true);
        }
        showRelatedLayout(true);

        setPlayingSurfaceLayoutSize();

        handleSystemUI();
    }

    /**
     * Hides the page chrome and stretches the top area to fill the screen. mIsDetailPlayer is
     * cleared first because setTitlesLayoutLocation and handleSystemUI branch on it.
     */
    protected void showFullsizePlayer()
    {
        Logger.Logd(TAG, "showFullsizePlayer");
        mIsDetailPlayer=false;

        if(mTopContentLayout!=null)
        {
            if(OrientationUtilities.isLandscape(getContext()))
            {
                mTopContentLayout.getLayoutParams().height=RatioTVApplication.getDeviceShortPixelDimen();
            }
            else
            {
                mTopContentLayout.getLayoutParams().height=RatioTVApplication.getDeviceLongPixelDimen();
            }
        }

        if(mThumbLayout!=null)
        {
            mThumbLayout.getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setTitlesLayoutLocation();

        showBackBtn(false);
        showTitlesLayout(false);
        showDescriptionLayout(false);
        showRelatedLayout(false);

        setPlayingSurfaceLayoutSize();

        handleSystemUI();
    }

    /**
     * Detail mode clears fullscreen, shows the system bars and drops any visibility listener.
     * Full-size mode goes fullscreen and immersive, and installs a listener that hides the bars
     * again 3000 ms after they reappear, if by then the view is still full size or is a phone in
     * landscape.
     */
    protected void handleSystemUI()
    {
        if(mIsDetailPlayer)
        {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            getView().setOnSystemUiVisibilityChangeListener(null);
        }
        else
        {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            hideSystemUI();

            getView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
            {
                @Override
                public void onSystemUiVisibilityChange(int visibility)
                {
                    if(visibility==View.SYSTEM_UI_FLAG_VISIBLE)
                    {
                        getView().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if(!mIsDetailPlayer || isPhoneLandscape())
                                {
                                    hideSystemUI();
                                }
                            }
                        }, SYSTEM_UI_HIDE_COUNTER);
                    }
                }
            });
        }
    }

    protected void hideSystemUI()
    {
        // Set the IMMERSIVE flag and hide the navigation bar.
        getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Every buffering start is also reported as an analytics event before the spinner appears.
     */
    @Override
    public void showLoadingSpinner()
    {
        trackAnalytics(AnalyticsService.VIDEO_BUFFER_START, new HashMap<String, String>());
        mLoadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingSpinner()
    {
        mLoadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public boolean isLoadingSpinnerVisible()
    {
        return mLoadingSpinner.getVisibility()==View.VISIBLE;
    }

    protected float getPlayerAspectRatio()
    {
        return PLAYER_ASPECT_RATIO;
    }
    protected float getPhoneLandscapeThumbAspectRatio()
    {
        return PHONE_LANDSCAPE_THUMB_ASPECT_RATIO;
    }

    /**
     * Base step of playback: remembers the URL so later refreshes of the same page skip the video
     * rebuild, hides the play thumb, applies phone-landscape full size and marks the state
     * PLAYING.
     */
    protected void playVideo()
    {
        mPlayingUrl=getPlaybackUrl();
        showPlayBtn(false);
        handlePhoneLandscape();

        mPlaybackState=PlaybackState.PLAYING;
    }

    /**
     * Clearing history progress first makes the replay start at position 0.
     */
    protected void replayVideo()
    {
        setHistoryProgressPct(0);
        playVideo();
    }

    protected void showPlayerView(boolean isShown)
    {
        Logger.Logd(TAG,"showPlayerView: "+isShown);
        if(mPlayerView!=null)
        {
            if(isShown)
            {
                mPlayerView.setVisibility(View.VISIBLE);
            }
            else
            {
                mPlayerView.setVisibility(View.GONE);
            }
        }
    }

    protected boolean isPlayerViewVisible()
    {
        return mPlayerView!=null &&
               mPlayerView.getVisibility()==View.VISIBLE;
    }

    /**
     * Only shows a short toast; playback state is left untouched.
     */
    protected void handleError()
    {
        Logger.Logd(TAG,"handleError");
        Toast.makeText(getContext(), R.string.error_video_playback, Toast.LENGTH_SHORT).show();
    }

    /**
     * Acts only while the player view is visible. On a phone in landscape it shows full size and
     * hides the toggle but keeps mIsDetailPlayer as it was, so after rotating back the detail
     * layout returns and, unless the page is full-size only, the toggle button comes back.
     */
    protected void handlePhoneLandscape()
    {
        //"phoneLandscape" player
        if(isPlayerViewVisible())
        {
            if(isPhoneLandscape())
            {
                boolean isDetailPlayer=mIsDetailPlayer;
                showFullsizePlayer();
                //reset the titleLayoutLocation, since this was hiding them.
                setTitlesLayoutLocation();
                mIsDetailPlayer=isDetailPlayer;//to restore isDetailPlayer

                showFullsizeBtn(false);
            }
            else
            {
                if(mIsDetailPlayer)
                {
                    showDetailPlayer();
                }

                if(!mIsFullsizePlayerOnly)
                {
                    showFullsizeBtn(true);
                }
            }
        }
    }

    /**
     * Devices of sw600 or larger are excluded, so only narrower devices in landscape qualify.
     */
    protected boolean isPhoneLandscape()
    {
        return !RatioTVApplication.isSw600OrLarger() &&
               OrientationUtilities.isLandscape(getContext());
    }

    protected abstract void setPlayerTypeForOrientationChange();

    /**
     * Switches between the two layouts and records in mIsToggledFullsize which way the user went.
     */
    protected void toggleFullsizePlayer()
    {
        if(!mIsDetailPlayer)
        {
            mIsToggledFullsize=false;
            showDetailPlayer();
        }
        else
        {
            mIsToggledFullsize=true;
            showFullsizePlayer();
        }
    }

    @Override
    public void onFullsizeBtnClicked()
    {
        toggleFullsizePlayer();
    }

    @Override
    public void onCaptionsBtnClicked()
    {
        toggleCaptions();
    }

    @Override
    public void onNextVideoBtnClicked()
    {
        invokeNextVideo();
    }

    @Override
    public boolean isFullsizePlayer()
    {
        return !mIsDetailPlayer;
    }

    /**
     * Returns false in this class, so the cast consumer never activates caption tracks unless this
     * is overridden.
     */
    @Override
    public boolean isCaptionsEnabled()
    {
        return false;
    }

    /**
     * Adds or clears the window flag that keeps the screen awake.
     */
    protected void keepScreenOn(boolean keep)
    {
        if(keep)
        {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Only URL-based streams give a URL; any other stream type, a missing item or missing data
     * yields null, which handleIsPlayable treats as not playable.
     */
    protected String getPlaybackUrl()
    {
        FeedVideoStream streamTag=null;

        if(getData()!=null && getData().getItem()!=null)
        {
            streamTag=getData().getItem().getStream();

            if(streamTag!=null && streamTag instanceof FeedUrlBasedVideoStream)
            {
                FeedUrlBasedVideoStream fbvs=(FeedUrlBasedVideoStream)streamTag;

                if(fbvs!=null)
                {
                    return fbvs.getUrl();
                }
            }

        }

        return null;
    }

    /**
     * Reads the closed-caption URL of the current stream, or null when the stream has none.
     */
    protected String getClosedCaptionsUrl() {
        FeedVideoStream streamTag = getData().getItem().getStream();
        FeedClosedCaptionUrl captionUrl = (FeedClosedCaptionUrl)streamTag.getClosedCaptions();
        if(captionUrl != null) {
            return captionUrl.getUrl();
        } else {
            return null;
        }
    }

    /**
     * First entry of the item's next list, or null when there is no data, item or list.
     */
    protected com.dorvalia.schema.FeedVideo getNextVideo()
    {
        FeedVideo nextVideoItem=null;

        if(getData()!=null && getData().getItem()!=null && getData().getItem().getNext()!=null)
        {
            nextVideoItem=getData().getItem().getNext().get(0);
        }

        return nextVideoItem;
    }

    /**
     * Opens the first next video through its pointer; nothing happens when there is no next list.
     */
    protected void invokeNextVideo()
    {
        if(getData()!=null && getData().getItem()!=null && getData().getItem().getNext()!=null)
        {
            PointerParser.invokePointer(getData().getItem().getNext().get(0).getPointer(), getPointerActivityDelegate());
        }
    }

    protected void invokePointer(com.dorvalia.schema.FeedPointer feedPointer)
    {
        if(feedPointer!=null)
            PointerParser.invokePointer(feedPointer, getPointerActivityDelegate());
    }


    protected abstract void handleStreamType(FeedPlayerPage data);

    /**
     * True when nothing has been played yet or the page's URL differs from the one being played; a
     * page whose URL is now null also counts as changed.
     */
    protected boolean needsVideoRefresh()
    {
        return mPlayingUrl==null ||
               !mPlayingUrl.equals(getPlaybackUrl());
    }

    /**
     * Duration and progress are in milliseconds as used here: callers divide them by 1000 to get
     * seconds.
     */
    protected abstract int getDuration();

    protected abstract int getProgress();

    protected abstract boolean isPlaying();

    protected abstract boolean isUnder98PercentComplete();

    protected abstract boolean isCastMarathonEnabled();

    /**
     * Fetches watch progress only while the state is IS_NOT_LOADED. The fetch is posted to the
     * calling thread's looper so it starts after the current work, and success and failure both
     * end in IS_LOADED, failure with progress 0. The save pulse starts right away without waiting
     * for the fetch; pages without history data are marked loaded at once.
     */
    protected void getHistory()
    {
        Logger.Logd(TAG,"getHistory");
        final FeedHistoryData historyData=getData().getItem().getHistory();

        if(historyData!=null && getHistoryState()==HistoryState.IS_NOT_LOADED)
        {
            Handler handler=new Handler();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Futures.addCallback(Watchlists.getProgress(historyData, getPointerActivityDelegate()), new FutureCallback<Float>()
                    {
                        @Override
                        public void onSuccess(Float data)
                        {
                            Logger.Logd(TAG,"getHistory onSuccess: "+data);
                            setHistoryProgressPct(data);
                            setHistoryState(HistoryState.IS_LOADED);
                        }

                        @Override
                        public void onFailure(Throwable t)
                        {
                            Logger.Logd(TAG,"getHistory onFailure");
                            setHistoryProgressPct(0);
                            setHistoryState(HistoryState.IS_LOADED);
                        }
                    });
                }
            });


            setupAutoHistoryPulse(historyData);
        }
        else
        {
            setHistoryState(HistoryState.IS_LOADED);
        }
    }

    /**
     * Saves progress in seconds, clamped to the duration: 130 of 120 is saved as 120. A progress
     * of 0 is never saved, so a pulse before playback has advanced writes nothing.
     */
    protected void setHistory(int progressSecs, int durationSecs)
    {
        Logger.Logd(TAG,"setHistory: "+progressSecs+" "+durationSecs);
        FeedHistoryData historyData=getData().getItem().getHistory();

        if(historyData!=null && progressSecs!=0)
        {
            progressSecs = (progressSecs>=durationSecs) ? durationSecs : progressSecs;
            Watchlists.setProgress(historyData, progressSecs, durationSecs, getPointerActivityDelegate());
        }
    }

    /**
     * Keeps a single self-rescheduling pulse: any pending one is cancelled first, and each run
     * schedules the next after Watchlists.getMsBetweenSaves. It saves only while isPlaying,
     * converting milliseconds to seconds, and keeps going until onActivityDestroyed removes it.
     */
    protected void setupAutoHistoryPulse(FeedHistoryData historyData)
    {
        if(mHistoryPulseHandler!=null)
        {
            mHistoryPulseHandler.removeCallbacks(mHistoryPulseRunnable);
        }
        Handler handler=new Handler();
        Runnable setHistoryPulse=new Runnable()
        {
            @Override
            public void run()
            {
                if(isPlaying())
                {
                    setHistory(getProgress()/1000, getDuration()/1000);
                }

                setupAutoHistoryPulse(historyData);
            }
        };

        mHistoryPulseHandler=handler;
        mHistoryPulseRunnable=setHistoryPulse;
        handler.postDelayed(setHistoryPulse, Watchlists.getMsBetweenSaves(historyData));
    }

    /**
     * Resume point in the unit of getDuration: with progress 0.4 and a duration of 600000 it
     * returns round(0.4*600000)=240000.
     */
    @Override
    public int getStartPosition()
    {
        float startPosF=mHistoryProgressPct*getDuration();
        return Math.round(startPosF);
    }

    @Override
    public void setHistoryState(HistoryState state)
    {
        mHistoryState=state;
    }

    @Override
    public HistoryState getHistoryState()
    {
        return mHistoryState;
    }

    @Override
    public float getHistoryProgressPct()
    {
        return mHistoryProgressPct;
    }

    @Override
    public void setHistoryProgressPct(float progressPct)
    {
        //only set the progress if we want to resume playback
        if(shouldStartFromHistoryProgress(progressPct))
        {
            // For example 0.5 is stored as is, while 0.98 or 1.0 becomes 0 so the video starts
            // over.
            mHistoryProgressPct=progressPct;
        }
        else
        {
            mHistoryProgressPct=0f;
        }
    }

    /**
     * Strictly below 0.98: a fraction of 0.979 resumes, 0.98 does not.
     */
    protected boolean shouldStartFromHistoryProgress(float progressPct)
    {
        return progressPct<0.98f;
    }

    /**
     * On the first start the subclass handles the stream type, then the begin event is tracked.
     */
    @Override
    public void onInitialStart()
    {
        Logger.Logd(TAG,"onInitialStart");
        handleStreamType(getData());
        trackAnalytics(AnalyticsService.VIDEO_BEGIN, new HashMap<String, String>());
    }

    /**
     * Picks analytics parameters by event kind: an event whose first element is "ads" uses the
     * first ad of an ad list or the single ad, any other event uses the stream's analytics or
     * none. Position and duration are turned from milliseconds into whole seconds before tokens
     * are filled, and after the event is sent it also goes to the heartbeat tracker.
     */
    protected void trackAnalytics(String[] analyticsEvent, Map analyticsMap)
    {
        Logger.Logd(TAG,"trackAnalytics: "+analyticsEvent);
        FeedParams fp=null;

        if(analyticsEvent[0].equals("ads")) {
            if(getData().getItem().getStream().getAds() instanceof FeedAdvertisementList) {
                fp=((FeedAdvertisementList) getData().getItem().getStream().getAds()).getItems().get(0).getAnalytics();
            } else {
                fp=getData().getItem().getStream().getAds().getAnalytics();
            }
        } else {
            if(getData().getItem() != null && getData().getItem().getStream() != null && getData().getItem().getStream().getAnalytics() != null) {
                fp=getData().getItem().getStream().getAnalytics();
            }
        }


        int currentPosition=getProgress()/1000;
        int duration=getDuration()/1000;

        populateAnalyticsData(analyticsMap, fp, currentPosition, duration);

        AnalyticsService.getInstance().trackAction(fp, analyticsEvent, analyticsMap);

        // The video heartbeat follows this page's video from its first event on.
        if(mHeartbeatPlayerDelegate==null)
        {
            mHeartbeatPlayerDelegate=new HeartbeatPlayerDelegate(this);
            HeartbeatAnalytics.setPlayerDelegate(mHeartbeatPlayerDelegate);
        }
        HeartbeatAnalytics.trackVideoHeartbeat(analyticsEvent);
    }

    /**
     * The concrete subclass's simple name, so each player type reports itself.
     */
    @Override
    public String getPlayerName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public String getVideoId()
    {
        return getData().getItem().getVideo().getId();
    }

    /**
     * Passes getDuration's value through unchanged.
     */
    @Override
    public long getDurationInMills()
    {
        return getDuration();
    }

    /**
     * Variant for ads events with a position and duration in seconds supplied by the caller;
     * events of any other kind are ignored and no heartbeat is sent.
     */
    protected void trackAnalytics(String[] analyticsEvent, Map analyticsMap, int currentPosition, int duration) {
        Logger.Logd(TAG,"trackAnalytics: "+analyticsEvent);
        if(analyticsEvent[0].equals("ads")) {
            FeedParams fp;

            if(getData().getItem().getStream().getAds() instanceof FeedAdvertisementList) {
                fp=((FeedAdvertisementList) getData().getItem().getStream().getAds()).getItems().get(0).getAnalytics();
            } else {
                fp=getData().getItem().getStream().getAds().getAnalytics();
            }

            populateAnalyticsData(analyticsMap, fp, currentPosition, duration);

            AnalyticsService.getInstance().trackAction(fp, analyticsEvent, analyticsMap);
        }
    }

    /**
     * For every analytics attribute, reads its value as text and, for each replacement token the
     * text contains, puts that token and its current value into the map. At 90 seconds of a
     * 240-second video this gives positionSecs 90, positionMins 1.5 and videoDuration 240. Yes and
     * no values come from string resources, and nothing is added when the parameters or their
     * content are null.
     */
    private void populateAnalyticsData(Map<String, String> analyticsMap, FeedParams fp, int currentPosition, int duration) {
        if(fp != null && fp.getContent() != null) {
            Map<String, Object> analyticsAttributes = fp.getContent();

            for(String key : analyticsAttributes.keySet()) {
                Object analyticsReplaceToken = analyticsAttributes.get(key);
                if(analyticsReplaceToken != null) {
                    String yesString = getResources().getString(R.string.yes_text);
                    String noString = getResources().getString(R.string.no_text);
                    String analyticsReplaceTokenStr = analyticsReplaceToken.toString();
                    if(analyticsReplaceTokenStr.contains(AnalyticsService.makeReplacementToken("videoDuration"))) {
                        analyticsMap.put(AnalyticsService.makeReplacementToken("videoDuration"), String.valueOf(duration));
                    }

                    if(analyticsReplaceTokenStr.contains(AnalyticsService.makeReplacementToken("positionSecs"))) {
                        analyticsMap.put(AnalyticsService.makeReplacementToken("positionSecs"), String.valueOf(currentPosition));
                    }

                    if(analyticsReplaceTokenStr.contains(AnalyticsService.makeReplacementToken("positionMins"))) {
                        DecimalFormat decimalFormatter = new DecimalFormat("#.##");
                        float minutes = ((float)currentPosition) / 60.0f;
                        analyticsMap.put(AnalyticsService.makeReplacementToken("positionMins"), decimalFormatter.format(minutes));
                    }

                    if(analyticsReplaceTokenStr.contains(AnalyticsService.makeReplacementToken("fullscreen"))) {
                        analyticsMap.put(AnalyticsService.makeReplacementToken("fullscreen"), isFullsizePlayer()?yesString:noString);
                    }

                    // quartilePct needs a positive duration, and integer math moves it up to the
                    // next quarter: 30 of 120 seconds is 25%, giving (25/25+1)*25=50; 0 seconds
                    // gives 25, and the end gives 125, capped to 100.
                    if(duration > 0) {
                        if(analyticsReplaceTokenStr.contains(AnalyticsService.makeReplacementToken("quartilePct"))) {
                            int viewPercentage = (currentPosition*100) / duration;
                            int quartile = ((viewPercentage / 25) + 1) * 25; // We don't want zero, and let's round up
                            if(quartile > 100) {
                                quartile = 100;
                            }
                            analyticsMap.put(AnalyticsService.makeReplacementToken("quartilePct"), String.valueOf(quartile));
                        }
                    }

                    // Reports whether the shared cast manager is connected, or no when there is
                    // none.
                    if(analyticsReplaceTokenStr.contains(AnalyticsService.makeReplacementToken("chromecast"))) {
                        if(VideoCastManager.getInstance() != null) {
                            analyticsMap.put(AnalyticsService.makeReplacementToken("chromecast"), VideoCastManager.getInstance().isConnected() ? yesString : noString);
                        } else {
                            analyticsMap.put(AnalyticsService.makeReplacementToken("chromecast"), noString);
                        }
                    }

                    // Reports the current music stream volume, or N/A when no audio service is
                    // returned.
                    if(analyticsReplaceTokenStr.contains(AnalyticsService.makeReplacementToken("audioLevel"))) {
                        AudioManager audioManager = (AudioManager)getPointerActivityDelegate().getActivity().getSystemService(Context.AUDIO_SERVICE);
                        if(audioManager != null) {
                            analyticsMap.put(AnalyticsService.makeReplacementToken("audioLevel"), String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                        } else {
                            analyticsMap.put(AnalyticsService.makeReplacementToken("audioLevel"), "N/A");
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the progress value under its token before the shared tracking fills the rest.
     */
    @Override
    public void onProgress(int progress)
    {
        Logger.Logd(TAG,"onProgress: "+progress);
        Map<String, String> analyticsMap=new HashMap<String, String>();
        analyticsMap.put(AnalyticsService.makeReplacementToken("progress"), String.valueOf(progress));
        trackAnalytics(AnalyticsService.VIDEO_PROGRESS, analyticsMap);
    }

    @Override
    public void onQuartile(int progress)
    {
        Logger.Logd(TAG,"onQuartile: "+progress);
        Map<String, String> analyticsMap=new HashMap<String, String>();
        analyticsMap.put(AnalyticsService.makeReplacementToken("quartile"), String.valueOf(progress));
        trackAnalytics(AnalyticsService.VIDEO_QUARTILE, analyticsMap);
    }

    /**
     * The click listener removes itself after starting playback, so a second tap on the thumb
     * cannot start it again.
     */
    protected void showPlayBtn(boolean canPlay)
    {
        if(mThumb!=null)
        {
            if(canPlay)
            {
                mThumb.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        playVideo();
                        mThumb.setOnClickListener(null);
                    }
                });

                showPlayIcon(true);
            }
            else
            {
                mThumb.setOnClickListener(null);
                showPlayIcon(false);
            }
        }
    }

    protected void showPlayIcon(boolean canPlay)
    {
        if(mPlayIcon!=null)
        {
            if(canPlay)
            {
                mPlayIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                mPlayIcon.setVisibility(View.GONE);
            }
        }
    }

    protected abstract void showFullsizeBtn(boolean isEnabled);

    protected abstract void toggleCaptions();

    protected void showPaletteLayout(boolean isEnabled)
    {
        if(mPaletteLayout!=null)
        {
            if(isEnabled)
            {
                mPaletteLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mPaletteLayout.setVisibility(View.GONE);
            }
        }
    }

    protected void showBackBtn(boolean isEnabled)
    {
        if(mBackBtn!=null)
        {
            if(isEnabled)
            {
                mBackBtn.setVisibility(View.VISIBLE);
            }
            else
            {
                mBackBtn.setVisibility(View.GONE);
            }
        }
    }

    protected void showTitlesLayout(boolean isEnabled)
    {
        if(mTitlesLayout!=null)
        {
            if(isEnabled)
            {
                mTitlesLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mTitlesLayout.setVisibility(View.GONE);
            }
        }
    }

    protected void showDescriptionLayout(boolean isEnabled)
    {
        if(mDescriptionLayout!=null)
        {
            if(isEnabled)
            {
                mDescriptionLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mDescriptionLayout.setVisibility(View.GONE);
            }
        }
    }

    protected void showRelatedLayout(boolean isEnabled)
    {
        if(mRelatedLayout!=null)
        {
            if(isEnabled)
            {
                mRelatedLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mRelatedLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fades only when visibility actually changes. Hiding uses INVISIBLE rather than GONE, so the
     * palette keeps its space and the layout does not jump.
     */
    @Override
    public void showControls(boolean isEnabled)
    {
        if(mPaletteLayout!=null)
        {
            if(isEnabled)
            {
                if(mPaletteLayout.getVisibility()!=View.VISIBLE)
                {
                    ((View)mPaletteLayout).startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                }

                mPaletteLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                if(mPaletteLayout.getVisibility()==View.VISIBLE)
                {
                    ((View)mPaletteLayout).startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                }

                mPaletteLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected abstract View getPlayingSurfaceLayout();

    /**
     * Sensor portrait allows both upright and upside-down portrait.
     */
    protected void forcePortrait()
    {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /**
     * Hands the orientation choice back to the system default.
     */
    protected void allowScreenRotation()
    {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Builds cast media for the page and opens the custom cast controller. The thumbnail is added
     * twice, as 50x50 and 800x600, from one 800x600 URL, and a caption track is added when the
     * stream has one. Without an item, stream or cast URL, or if the connectivity check or launch
     * throws, the error dialog appears; on success the state becomes CASTING and, with marathon
     * enabled, the next video is queued.
     */
    public void startVideoCast(FeedPlayerPage data) {

        // Build MediaMetadata Object
        if(data.getItem() != null && data.getItem().getStream() != null) {
            MediaMetadata mediaMetadata=new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

            if (getCastTitle() != null)
            {
                mediaMetadata.putString(MediaMetadata.KEY_TITLE, getCastTitle());
            }

            if(data.getItem().getVideo()!=null &&
            data.getItem().getVideo().getThumbnail()!=null &&
            data.getItem().getVideo().getThumbnail().getUrl()!=null)
            {
                String iconUrl= FeedImages.getUrl(data.getItem().getVideo().getThumbnail(), null, 800,600);
                Uri iconUri=Uri.parse(iconUrl);
                WebImage mediaImageThumb=new WebImage(iconUri, 50, 50);
                WebImage mediaImage=new WebImage(iconUri, 800, 600);
                mediaMetadata.addImage(mediaImageThumb);
                mediaMetadata.addImage(mediaImage);
            }

            mMediaTracks=new ArrayList<MediaTrack>();
            if(getClosedCaptionsUrl() != null) {
                // Built with id 0, the id that onRemoteMediaPlayerStatusUpdated activates.
                // mMediaTracks is rebuilt on each call, so it holds only this call's tracks.
                MediaTrack englishSubtitle = new MediaTrack.Builder(0, MediaTrack.TYPE_TEXT)
                        .setContentId(getClosedCaptionsUrl())
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentType("ISO-8859-1")
                        .setLanguage(Locale.ENGLISH)
                        .setName("English")
                        .build();

                mMediaTracks.add(englishSubtitle);
            }

            if (getCastUrl() != null) {
                mSelectedMedia = new MediaInfo.Builder(getCastUrl())
                        .setContentType("video/mp4")
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        .setMetadata(mediaMetadata)
                        .setMediaTracks(mMediaTracks)
                        .build();


                try
                {
                    mCastManager.checkConnectivity();
                    Intent intent = new Intent(getActivity(), CustomCastControllerActivity.class);
                    intent.putExtra("media", Utils.mediaInfoToBundle(mSelectedMedia));
                    // Start point in milliseconds: local progress if playback has moved, otherwise
                    // history fraction times duration, so 0.25 of 400000 gives 100000.
                    intent.putExtra("startPoint", (getProgress()!=0) ? getProgress() : Math.round(getHistoryProgressPct()*getDuration()));
                    intent.putExtra("shouldStart", true);

                    PreferenceAccessor preferenceAccessor=new PreferenceAccessor(getActivity());
                    // The preference flag is stored before the controller activity starts.
                    preferenceAccessor.saveBooleanToPreference("ccl-start-cast-activity", true);
                    getActivity().startActivity(intent);

                    mPlaybackState=PlaybackState.CASTING;

                    if(isCastMarathonEnabled() && getNextVideo()!=null && getNextVideo().getPointer()!=null)
                    {
                        startCastMarathon(getNextVideo().getPointer());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    onChromecastError();
                }

            } else {
                onChromecastError();
            }
        } else {
            onChromecastError();
        }
    }

    /**
     * Resets the marathon queue and waits for the first media load result with a one-shot
     * consumer. On status 0 it records the loaded queue item together with this page, then appends
     * the next video's pointer; the consumer removes itself after any result, so a failed load
     * leaves the queue empty.
     */
    public void startCastMarathon(final FeedPointer nextPointer)
    {
        CastMarathonManager.getInstance().clearQueue();
        VideoCastManager.getInstance().addVideoCastConsumer(new VideoCastConsumerImpl()
            {
                @Override
                public void onMediaLoadResult(int statusCode)
                {
                    super.onMediaLoadResult(statusCode);
                    if(statusCode==0) {
                        //initial queue item is for the first item PLUS metadata
                        MediaQueueItem currentItem=VideoCastManager.getInstance().getMediaQueue().getCurrentItem();
                        CastMarathonManager.getInstance().addInitialMediaQueueItemToLocalQueue(getData(), currentItem);

                        //subsequent queue item is for the next item
                        CastMarathonManager.getInstance().queueAppendItem(nextPointer, getPointerActivityDelegate());
                    }
                    VideoCastManager.getInstance().removeVideoCastConsumer(this);
                }
            }
        );
    }

    /**
     * Casting uses the local playback URL.
     */
    protected String getCastUrl() {
        return getPlaybackUrl();
    }

    /**
     * Prefers the video's subtitle, then its title, then the page title; null when none of them
     * exists.
     */
    protected String getCastTitle()
    {
        FeedPlayerPage feedPlayerPage=getData();

        if(feedPlayerPage!=null)
        {
            if(feedPlayerPage.getItem()!=null)
            {
                FeedVideo video=feedPlayerPage.getItem().getVideo();

                if (video != null && video.getSubtitle() != null)
                {
                    return video.getSubtitle();
                }
                else if (video != null && video.getTitle() != null)
                {
                    return video.getTitle();
                }// else use page heading below
            }

            if (feedPlayerPage.getTitle()!= null)
            {
                return feedPlayerPage.getTitle();
            }
        }

        return null;
    }

    // Chromecast Methods
    protected void initChromecast() {
        // Uses the shared cast manager. mMediaRouteButton must already be inflated, and the
        // consumer and button are attached before the router callback is added.
        mCastManager = VideoCastManager.getInstance();
        mCastManager.addVideoCastConsumer(mCastConsumer);
        mCastManager.addMediaRouterButton(mMediaRouteButton);
        updateRouter();
    }

    /**
     * Runs at initialization and on every resume; active scanning looks for cast devices while
     * this callback is registered.
     */
    protected void updateRouter() {
        mMediaRouter = MediaRouter.getInstance(getContext());
        mMediaRouter.addCallback(mCastManager.getMediaRouteSelector(),
                                 mMediaRouterCallback,
                                 MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
    }

    /**
     * Turns the remote position into a progress fraction so local playback can resume from it; a
     * position of 0 leaves history unchanged. Without a connection the exception is printed and
     * nothing changes.
     */
    protected void updateMediaProgressPct() {
        try
        {
            long position=mCastManager.getCurrentMediaPosition();
            long duration=mCastManager.getMediaDuration();

            if(position>0)
            {
                setHistoryProgressPct(TimeUtilities.getProgressPercentage(position, duration));
            }
        }
        catch (TransientNetworkDisconnectionException e)
        {
            e.printStackTrace();
        }
        catch (NoConnectionException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reverses initChromecast and updateRouter; mMediaRouter comes from updateRouter during
     * initialization.
     */
    protected void removeChromecast() {

        mCastManager.removeVideoCastConsumer(mCastConsumer);//unbind cast consumer
        mMediaRouter.removeCallback(mMediaRouterCallback);
    }

    /**
     * Cast failures all end with this dialog; its OK button closes the activity.
     */
    protected void onChromecastError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.ccl_failed_to_play)
                .setTitle(R.string.ccl_error)
                .setPositiveButton(R.string.ccl_ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        getActivity().finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //cc preferences
    protected boolean getSavedCaptionsSetting()
    {
        // The captions choice is kept under the closedCaptionsEnabled key, shared by this reader
        // and the writer below.
        SharedPrefsHelper sharedPrefs = new SharedPrefsHelper(getContext());
        return sharedPrefs.getBoolPref("closedCaptionsEnabled");
    }

    protected void saveCaptionsSetting(boolean enabled)
    {
        SharedPrefsHelper sharedPrefs = new SharedPrefsHelper(getContext());
        sharedPrefs.setSharedPref("closedCaptionsEnabled",enabled);
    }

    /**
     * Requests lasting focus on the music stream. A permanent loss gives the focus up, transient
     * losses are ignored, and onActivityDestroyed abandons it as well.
     */
    protected void handleAudioFocus() {
        mAudioManager = (AudioManager)(getActivity().getSystemService(Context.AUDIO_SERVICE));
        mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                }
            }
        };
        mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }
}
