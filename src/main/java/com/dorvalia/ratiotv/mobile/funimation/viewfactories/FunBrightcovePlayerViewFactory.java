/*
 * Builds the full-screen video player screen. initializeView looks up the layout's views, attaches
 * the inflated controls to the player, registers lifecycle and configuration callbacks and
 * restores the saved captions choice; refreshView then fills titles, button visibility, next-video
 * setup, the playability check and the related-episodes overlay from a FeedPlayerPage. One onClick
 * routes each button registered in setupButtons: it swaps the settings bar with the toolbar, opens
 * the rating dialog, invokes the share pointer or shows the related overlay. The related overlay
 * and the next-video countdown share state, since showing the overlay pauses playback and hiding
 * it resumes a visible countdown.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.support.v7.app.MediaRouteButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.NetworkUtils;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.application.LocalSettings;
import com.dorvalia.ratiotv.interfaces.IPlayerControlsCustom;
import com.dorvalia.ratiotv.mobile.library.viewfactories.BrightcovePlayerViewFactory;
import com.dorvalia.ratiotv.player.brightcove.BrightcovePlayer;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.views.NextVideoView;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedActionGridItem;
import com.dorvalia.schema.FeedPlayerPage;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedStarRatingData;
import com.draratro.funimation.R;
import com.draratro.funimation.shared.views.FunNextVideoView;

import java.util.HashMap;

/**
 * Acts as the click listener for its own buttons; the view fields are only assigned in
 * initializeView, so nothing may touch them before it runs.
 */
public class FunBrightcovePlayerViewFactory extends BrightcovePlayerViewFactory implements View.OnClickListener {
    private static final String TAG = FunBrightcovePlayerViewFactory.class.getSimpleName();

    private ImageView mCloseBtn;
    private ImageView mMoreBtn;
    private ImageView mRatingBtn;
    private ImageView mShareBtn;
    private ImageView mNextBtn;
    private ViewGroup mToolbar;
    private View mInfoLayout;
    private ImageView mEpisodeBtn;
    private View mSettingsBar;
    private View mExtraControls;
    /**
     * Related-episodes list, filled by refreshRelatedOverlay and shown or hidden only through
     * showRelatedOverlay so that playback and countdown stay in step with it.
     */
    protected DataView mRelatedOverlay;

    @Override
    protected void initializeView() {
        Logger.Logd(TAG, "initializeView");
        // Registered first so this screen receives activity lifecycle events for everything set up
        // below.
        getPointerActivityDelegate().registerActivityLifecycleCallbacks( this );
        // Clears the inherited detail-player flag for this screen.
        mIsDetailPlayer = false;

        mExtraControls = findViewById(R.id.extra_controls);
        mTitle = (TextView)findViewById(R.id.title);
        mSubtitle = (TextView)findViewById(R.id.subtitle);
        mDescription = (TextView)findViewById(R.id.description);
        mBackBtn = findViewById(R.id.back_btn);
        mLoadingSpinner = findViewById(R.id.loading_spinner);
        mPlayerView = (ViewGroup)findViewById(R.id.player_view);

        mToolbar = (ViewGroup)findViewById(R.id.toolbar);
        mInfoLayout = findViewById((R.id.info_layout));
        mSettingsBar = findViewById(R.id.settings_bar);
        mMediaRouteButton = (MediaRouteButton)findViewById(R.id.media_route_btn);
        mMoreBtn = (ImageView)findViewById(R.id.more);
        mCloseBtn = (ImageView)findViewById(R.id.close_btn);
        mRatingBtn = (ImageView)findViewById(R.id.rating_btn);
        mShareBtn = (ImageView)findViewById(R.id.share_btn);
        mNextBtn = (ImageView)findViewById(R.id.next_btn);
        mEpisodeBtn = (ImageView)findViewById(R.id.episode_list_btn);

        mRelatedOverlay = (DataView)findViewById(R.id.related_overlay);
        // Runs before mNextVideoView is assigned further down, which is why showRelatedOverlay
        // null-checks it before resuming a countdown.
        showRelatedOverlay(false);

        mPlayer = (BrightcovePlayer)getView().findViewById(R.id.brightcove_player);
        // The player also receives the activity's lifecycle events directly.
        getPointerActivityDelegate().registerActivityLifecycleCallbacks( mPlayer );
        ViewGroup controllerLayout =  (ViewGroup)this.findViewById(R.id.controls_layout);
        // Inflated with the parent so the XML layout params resolve, but not attached, because it
        // is added explicitly once its listeners are set.
        mPlayerControls = (IPlayerControlsCustom)LayoutInflater.from( controllerLayout.getContext() )
                .inflate( R.layout.brightcove_player_controls, controllerLayout, false);
        mPlayerControls.setPlayerExtraControlsListener( this );
        mPlayerControls.setVideoProgressListener( this );
        controllerLayout.addView(mPlayerControls.getView());
        mNextVideoView = (NextVideoView)findViewById(R.id.nextVideoView);

        // Needs both the player and the inflated controls, so it comes after both lookups.
        mPlayer.attachPlayerControls( mPlayerControls );
        mPlayer.setLoadingSpinnerInterface(this);

        mCastManager = VideoCastManager.getInstance();

        getActivity().getWindow().getDecorView().setBackgroundColor( getResources().getColor(R.color.black) );

        initListeners();
        initChromecast();

        getPointerActivityDelegate().addOnConfigurationChangeListener( this );
        setupBackBtn();
        // Must follow the lookups above; every button here routes its taps to onClick.
        setupButtons();

        // The stored preference is pushed into the player's captions controller so the first video
        // starts with the user's last captions choice.
        mCaptionsEnabled = getSavedCaptionsSetting();
        mPlayer.getClosedCaptioningController().saveClosedCaptioningState( mCaptionsEnabled );
    }

    /**
     * Order matters: refreshButtons reads getNextVideo before setupNextVideo runs. Returns null
     * because all work here finishes synchronously.
     */
    @Override
    protected ListenableFuture<?> refreshView(FeedPlayerPage data) {
        refreshTitles(data);
        refreshButtons(data);

        showPlayerView(true);
        keepScreenOn(true);

        setupNextVideo();
        handleIsPlayable();
        refreshCaptionsBtnVisibility(data);
        refreshRelatedOverlay(data);
        return null;
    }

    @Override
    protected void setupPalette() {
        //not needed for funimation
    }

    private void setupButtons(){
        mNextBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mRatingBtn.setOnClickListener(this);
        mEpisodeBtn.setOnClickListener(this);
        mMediaRouteButton.setOnClickListener(this);
    }

    /**
     * Next is shown only when a next video exists, the episode-list button only when the item has
     * related data, and rating only when the video carries star-rating data.
     */
    private void refreshButtons(FeedPlayerPage data){
      if(getNextVideo() != null){
        mNextBtn.setVisibility(View.VISIBLE);
      }else{
        mNextBtn.setVisibility(View.GONE);
      }

      if( data.getItem().getRelated() != null ){
        mEpisodeBtn.setVisibility(View.VISIBLE);
        // The next-video view holds its own copy of the episode-list button, kept in step with the
        // toolbar one.
        mNextVideoView.findViewById(R.id.episode_list_btn).setVisibility(View.VISIBLE);
      }else{
        mEpisodeBtn.setVisibility(View.GONE);
        mNextVideoView.findViewById(R.id.episode_list_btn).setVisibility(View.GONE);
      }

      if(data.getItem() != null && data.getItem().getVideo() != null && data.getItem().getVideo().getStarRating() != null){
        mRatingBtn.setVisibility(View.VISIBLE);
      }else {
        mRatingBtn.setVisibility(View.GONE);
      }
    }

    protected void refreshTitles(FeedPlayerPage data) {
        // Without a video or its content the previous texts are left in place.
        if(data.getItem().getVideo() == null || data.getItem().getVideo().getContent() == null) return;
        mTitle.setText(data.getItem().getVideo().getTitle());
        mSubtitle.setText(data.getItem().getVideo().getSubtitle());
        mDescription.setText(data.getItem().getVideo().getContent().getDescription());

    }

    /**
     * Swaps the settings bar with the toolbar and info area; does nothing if any of the three
     * views is missing from the layout.
     */
    private void showSettingsBar(Boolean show){
      if(mSettingsBar == null || mToolbar == null || mInfoLayout == null) return;
      if(show){
        mSettingsBar.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.GONE);
        mInfoLayout.setVisibility(View.GONE);
      }else{
        mSettingsBar.setVisibility(View.GONE);
        mToolbar.setVisibility(View.VISIBLE);
        mInfoLayout.setVisibility(View.VISIBLE);
      }
    }

    @Override
    protected void handleIsPlayable(){
      // In Wi-Fi-only mode without Wi-Fi, playback is blocked by a dialog and every choice ends
      // the activity.
      if(LocalSettings.isWifiOnly() && !NetworkUtils.isWifiConnected(getContext())){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.wifi_only));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener(){
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            getActivity().finish();
          }
        });
        builder.setPositiveButton(getResources().getString(R.string.go_to_settings), new DialogInterface.OnClickListener(){
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            // isAmazonDevice selects the general wireless settings screen instead of the Wi-Fi
            // one.
            if(RatioApplication.isAmazonDevice()) {
              getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            } else {
              getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
            getActivity().finish();
          }
        });
        builder.show();
      }else{
        try{
          // The play button is shown only when a playback URL exists; any exception is printed and
          // swallowed, and the button is then not shown by this call.
          String url = getPlaybackUrl();
          if(url != null){
            getHistory();
            showPlayBtn(true);
          }
        }catch(Exception e){ e.printStackTrace(); }
      }
    }

    /**
     * Only the extra controls are animated, and only when visibility actually changes, so repeated
     * calls with the same value do not replay the fade.
     */
    @Override
    public void showControls( boolean show ) {
      if (show) {
        if( mExtraControls.getVisibility() != View.VISIBLE )
          mExtraControls.startAnimation( AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in) );

        mExtraControls.setVisibility(View.VISIBLE);
      }
      else {
        if (mExtraControls.getVisibility() == View.VISIBLE)
          mExtraControls.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));

        // INVISIBLE keeps the controls' layout space, so the surrounding layout does not shift
        // when they hide.
        mExtraControls.setVisibility(View.INVISIBLE);
      }
    }

    /**
     * Both hooks are no-ops, so the inherited orientation handling does not run on this screen.
     */
    @Override protected void handleOrientation() { }

    @Override protected void handlePhoneLandscape(){
    }

    @Override
    public void onClick(View view) {
      switch(view.getId()){
        case R.id.next_btn:
          invokeNextVideo();
          break;
        case R.id.share_btn:
          onShareBtnClicked();
          break;
        // Tapping the cast route button pauses local playback.
        case R.id.media_route_btn:
          mPlayer.pause();
          break;
        // The more and close buttons form a pair that opens and closes the settings bar.
        case R.id.more:
          showSettingsBar(true);
          break;
        case R.id.rating_btn:
          onRatingClicked();
          break;
        case R.id.close_btn:
          showSettingsBar(false);
          break;
        case R.id.episode_list_btn:
          onEpisodeListBtnClicked();
          break;
        default:
          break;
      }
    }

    private void onEpisodeListBtnClicked() {
      showRelatedOverlay( true );
    }

    @Override
    public void onShareBtnClicked(){
      // After the inherited share handling, the pointer on the first item of the first
      // custom-panel group is invoked when it is set; that item is expected to be a
      // FeedActionGridItem.
      super.onShareBtnClicked();
      if( ( (FeedActionGridItem)getData().getCustomPanel().getGroups().get(0).getItems().get(0)).getPointer() != null){
        PointerParser.invokePointer(((FeedActionGridItem)getData().getCustomPanel().getGroups().get(0).getItems().get(0)).getPointer(), getPointerActivityDelegate());
      }
    }

    /**
     * Does nothing without star-rating data. Playback pauses while the dialog is open; the bar's
     * stars and max come from the max rating truncated to int, e.g. 5.0 gives 5 stars. Cancel only
     * closes, Rate passes the chosen rating to Watchlists.setStarRating.
     */
    private void onRatingClicked(){
      if(getData().getItem().getVideo().getStarRating() != null){
        if(mPlayer.isPlaying()){mPlayer.pause();}
        final FeedStarRatingData ratingData = getData().getItem().getVideo().getStarRating();
        View view=getActivity().getLayoutInflater().inflate(R.layout.rating_view, null);
        final RatingBar dialogRatingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        dialogRatingBar.setMax((int)ratingData.getMaxRating());
        dialogRatingBar.setNumStars((int)ratingData.getMaxRating());
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.rate_this_episode));
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialoginterface, int i) {

          }
        });
        builder.setPositiveButton(getResources().getString(R.string.rate), new DialogInterface.OnClickListener(){
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            if(dialogRatingBar!=null) {
              Watchlists.setStarRating(ratingData, dialogRatingBar.getRating(), getPointerActivityDelegate());
            }
          }
        });
        builder.show();
      }
    }

    @Override
    protected String getClosedCaptionLanguage() {
        String closedCaptionLanguage = null;
        try {
            // Any failure along this chain, including a missing part or a non-String value, is
            // caught and treated as no language.
            closedCaptionLanguage = (String) mCurrentData.getItem().getVideo().getContent().getMetadata().getContent().get("closedCaptionLanguage");
        } catch(Exception e) {}
        if (closedCaptionLanguage == null) {
            Logger.Logd("no closedCaptionLanguage passed in.  Defaulting to en");
            // Falls back to English when the metadata has no usable value.
            closedCaptionLanguage = "en";
        }
        return closedCaptionLanguage;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
      // With autoPlay set to Off (case-insensitive) completion is tracked with empty properties
      // and the activity finishes; otherwise the inherited completion handling runs.
      if(LocalSettings.getLocalSetting("autoPlay").equalsIgnoreCase("Off")){
        trackAnalytics(AnalyticsService.VIDEO_COMPLETE, new HashMap<String, Object>());
        getActivity().finish();
      }else {
        super.onCompletion(mediaPlayer);
      }
    }

    protected void refreshRelatedOverlay(FeedPlayerPage data){
        // Without related data the overlay keeps whatever it last showed.
        if(data.getItem().getRelated() != null){
            FeedPointer relatedPointer = (FeedPointer)FeedAlternates.FindAlternate(data.getItem().getRelated());
            mRelatedOverlay.setData(relatedPointer, null, null);
        }
    }

    public boolean isRelatedOverlayVisible() {
        return mRelatedOverlay.getVisibility() == View.VISIBLE;
    }

    /**
     * Showing pauses a playing video; hiding resumes the next-video countdown when that view is
     * visible, which undoes the cancel done in setupNextVideo.
     */
    public void showRelatedOverlay(boolean show) {
        if (show) {
            mRelatedOverlay.setVisibility(View.VISIBLE);

            if(mPlayer.isPlaying())
                mPlayer.pause();
        }
        else {
            if( mNextVideoView != null && mNextVideoView.isVisible() )
                mNextVideoView.resumeCountdown();

            mRelatedOverlay.setVisibility(View.GONE);
        }
    }
    protected void toggleRelatedOverlayVisibility() {
        showRelatedOverlay(mRelatedOverlay.getVisibility() != View.VISIBLE);
    }

    @Override
    protected void setupNextVideo() {
        super.setupNextVideo();

        // The next-video view's episode-list button clicks the toolbar one, which opens the
        // overlay through onClick, then cancels the countdown so it does not run out behind the
        // overlay.
        if( mNextVideoView instanceof FunNextVideoView )
        ((FunNextVideoView)mNextVideoView).setEpisodeListBtnClickListener(new FunNextVideoView.EpisodeListBtnClickListener() {
            @Override
            public void onEpisodeListBtnClicked() {
                mEpisodeBtn.performClick();
                mNextVideoView.cancelCountdown();
            }
        });
    }

    @Override
    protected boolean isCastMarathonEnabled() {
        // Cast marathon follows the same auto-play setting as local playback.
        return LocalSettings.isAutoPlay();
    }


}
