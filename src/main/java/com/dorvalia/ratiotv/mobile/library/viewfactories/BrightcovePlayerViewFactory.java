/*
 * Drives a Brightcove player inside a player view factory. initializeView finds the player,
 * inflates the custom controls and registers both this factory and the player for activity
 * lifecycle callbacks. It then hooks named emitter events that update the controls, the loading
 * spinner, the ad position fields and analytics. playVideo either hands off to a cast session or
 * loads the playback URL, with an optional pre-roll ad and WebVTT captions, and then seeks to
 * saved progress. Activity pause saves history, activity destroy reports an ad or video cut short,
 * and completion shows a next-video countdown.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Video;
import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.OrientationUtilities;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.interfaces.IPlayerControlsCustom;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.player.StreamType;
import com.dorvalia.ratiotv.player.brightcove.BrightcovePlayer;
import com.dorvalia.ratiotv.views.NextVideoView;
import com.dorvalia.ratiotv.watchlists.HistoryState;
import com.dorvalia.schema.FeedAdvertisementList;
import com.dorvalia.schema.FeedHlsStream;
import com.dorvalia.schema.FeedPlayerPage;
import com.dorvalia.schema.FeedScheduledAdvertisement;
import com.dorvalia.schema.FeedVastAdvertisement;

import java.util.HashMap;
import java.util.List;

public class BrightcovePlayerViewFactory extends PlayerViewFactory implements Application.ActivityLifecycleCallbacks, MediaPlayer.OnCompletionListener {
	private static final String TAG = BrightcovePlayerViewFactory.class.getSimpleName();

	protected BrightcovePlayer mPlayer;
	protected IPlayerControlsCustom mPlayerControls;
	protected EventEmitter mEmitter;
	protected VideoCastManager mCastManager;
	protected NextVideoView mNextVideoView;
	/**
	 * Ad playhead and duration in whole seconds, taken from the latest adProgress event, and reset
	 * to 0 when an ad completes, fails, or the activity is destroyed while an ad plays.
	 */
	protected int mAdCurrentPosition;
	protected int mAdDuration;

	// Used to track when last ad interval was submitted
	protected int mPrevAdSubmittedTime;
	// Interval in seconds that we submit progress events
	private final int ADS_ANALYTICS_REPORTING_INTERVAL = 5;

	// CAPTIONS
	protected boolean mCaptionsEnabled = false;

	@Override
	protected int getViewResourceId() {
		return R.layout.brightcove_player_view_factory;
	}

	@Override
	protected void initializeView() {
		// Registering here lets the pause and destroy callbacks save history and report
		// interruptions; the player is registered as well once it has been found.
		getPointerActivityDelegate().registerActivityLifecycleCallbacks(this);

		mPlayer = (BrightcovePlayer) getView().findViewById(R.id.brightcove_player);
		getPointerActivityDelegate().registerActivityLifecycleCallbacks(mPlayer);

		ViewGroup controlsLayout = (ViewGroup) findViewById(R.id.controls_layout);
		// The controls are inflated without attaching them, so they can be wired to this factory's
		// listeners before they are added to the layout.
		mPlayerControls = (IPlayerControlsCustom) LayoutInflater.from(controlsLayout.getContext()).inflate(R.layout.brightcove_player_controls, controlsLayout, false);
		mPlayerControls.setPlayerExtraControlsListener(this);
		mPlayerControls.setVideoProgressListener(this);
		controlsLayout.addView(mPlayerControls.getView());

		mNextVideoView = (NextVideoView) findViewById(R.id.nextVideoView);
		mPlayer.attachPlayerControls(mPlayerControls);
		mPlayer.setLoadingSpinnerInterface(this);
		mPlayer.setSavePosition(false);

		// The saved captions choice is pushed into the captioning controller before playback, so
		// the player starts in the state last chosen.
		mCaptionsEnabled = getSavedCaptionsSetting();
		mPlayer.getClosedCaptioningController().saveClosedCaptioningState(mCaptionsEnabled);

		mCastManager = VideoCastManager.getInstance();

		getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.black));

		// initListeners reads the emitter from mPlayer, so it has to run after mPlayer is
		// assigned; the superclass setup runs last, once every field is set.
		initListeners();
		super.initializeView();
	}

	protected void initListeners() {
		mEmitter = mPlayer.getEventEmitter();
		mEmitter.on("didPlay", new EventListener() {
			@Override
			public void processEvent(Event event) {
				mPlayerControls.show(false);
			}
		});

		mEmitter.on("play", new EventListener() {
			@Override
			public void processEvent(Event event) {
				Logger.Logd(TAG, event.getType());

				// Content playback restores the full control set and keeps the spinner up until an
				// ad or another event changes it.
				mPlayerControls.showOnlyFullsizeBtn(false);
				mPlayerControls.show(true);
				showLoadingSpinner();
			}
		});

		mEmitter.on("completed", new EventListener() {
			@Override
			public void processEvent(Event event) {
				// The MediaPlayer argument is passed as null, and onCompletion does not read it.
				onCompletion(null);
			}
		});

		mEmitter.on("enterFullScreen", new EventListener() {
			@Override
			public void processEvent(Event event) {
				showFullsizePlayer();
			}
		});

		mEmitter.on("exitFullScreen", new EventListener() {
			@Override
			public void processEvent(Event event) {
				// An exit event while already in detail mode does nothing.
				if (isFullsizePlayer()) {
					showDetailPlayer();
				}
			}
		});

		mEmitter.on("toggleClosedCaptions", new EventListener() {
			@Override
			public void processEvent(Event event) {
				// The new state arrives as a Boolean under the "boolean" property and is saved, so
				// initializeView can restore it next time.
				mCaptionsEnabled = (Boolean) event.properties.get("boolean");
				saveCaptionsSetting(mCaptionsEnabled);
			}
		});

		mEmitter.on("adStarted", new EventListener() {
			@Override
			public void processEvent(Event event) {
				Logger.Logd(TAG, event.getType());
				trackAnalytics(AnalyticsService.AD_BEGIN, new HashMap<String, Object>());
				hideLoadingSpinner();
				mPlayerControls.showOnlyFullsizeBtn(true);
			}
		});

		mEmitter.on("adProgress", new EventListener() {
			@Override
			public void processEvent(Event event) {
				Logger.Logd(TAG, event.getType());

				try {
					mPlayer.setIsAdPlaying(true);
					// Values arrive in milliseconds and are truncated to whole seconds, so 10400
					// becomes 10. A missing property throws on unboxing, and the catch below only
					// logs it.
					int currentPosition = (Integer) event.properties.get("playheadPosition") / 1000;
					int duration = (Integer) event.properties.get("duration") / 1000;
					mAdCurrentPosition = currentPosition;
					mAdDuration = duration;

					// Reports once on every fifth second. With a duration of 30, positions 5, 10
					// and so on each send AD_PROGRESS, and a repeat event at 10 is skipped because
					// mPrevAdSubmittedTime is already 10.
					if (duration > 0 && currentPosition % ADS_ANALYTICS_REPORTING_INTERVAL == 0 && mPrevAdSubmittedTime != currentPosition) {
						trackAnalytics(AnalyticsService.AD_PROGRESS, new HashMap<String, Object>(), currentPosition, duration);
						mPrevAdSubmittedTime = currentPosition;
					}
				} catch (Exception ex) {
					Logger.Logd(TAG, ex.getMessage());
				}

				// Runs even when parsing failed, leaving only the full-size button while the ad
				// plays.
				mPlayerControls.showOnlyFullsizeBtn(true);
			}
		});

		mEmitter.on("didFailToPlayAd", new EventListener() {
			@Override
			public void processEvent(Event event) {
				Logger.Logd(TAG, event.getType());

				trackAnalytics(AnalyticsService.AD_ERROR, new HashMap<String, Object>());
				mPlayer.setIsAdPlaying(false);
				mPlayerControls.showOnlyFullsizeBtn(false);
				mAdCurrentPosition = 0;
				mAdDuration = 0;
			}
		});

		mEmitter.on("adCompleted", new EventListener() {
			@Override
			public void processEvent(Event event) {
				Logger.Logd(TAG, event.getType());

				// Uses the last values stored by adProgress, then clears them so a later destroy
				// does not count this ad as interrupted.
				trackAnalytics(AnalyticsService.AD_COMPLETE, new HashMap<String, Object>(), mAdCurrentPosition, mAdDuration);
				mPlayer.setIsAdPlaying(false);
				mPlayerControls.showOnlyFullsizeBtn(false);
				mPlayerControls.show(true);
				showLoadingSpinner();
				mAdCurrentPosition = 0;
				mAdDuration = 0;
			}
		});

		mEmitter.on("error", new EventListener() {
			@Override
			public void processEvent(Event event) {
				String errorMsg = null;
				if ((null != event.properties) && (null != event.properties.get("error"))) {
					errorMsg = event.properties.get("error").toString();
				}

				// An error whose message contains "AdError" only clears the ad flag. Any other
				// error, including one with no message, goes to onError.
				if ((null != errorMsg) && (errorMsg.contains("AdError"))) {
					Logger.Logd(TAG, "Ignoring the AdError");
					mPlayer.setIsAdPlaying(false);
				} else {
					onError();
				}

			}
		});
	}

	@Override
	protected ListenableFuture<?> refreshView(FeedPlayerPage data) {
		// The superclass refresh runs first and its future is returned unchanged. In full-size
		// mode the player view is shown and the screen kept on before the next video and the
		// captions button are set up.
		ListenableFuture<?> listenableFuture = super.refreshView(data);

		if (isFullsizePlayer()) {
			showPlayerView(true);
			keepScreenOn(true);
		}

		setupNextVideo();
		refreshCaptionsBtnVisibility(data);

		return listenableFuture;
	}

	protected void setupNextVideo() {
		// The next video is set only when one exists and continuous playback is enabled in
		// resources.
		if (mNextVideoView != null && getNextVideo() != null && getResources().getBoolean(R.bool.continuous_playback)) {
			mNextVideoView.setNextVideo(getNextVideo());
		}
	}

	@Override
	protected void playVideo() {
		Logger.Logd(TAG, "playVideo");

		// setup Preroll ad
		String preroll = getPreRollAd();
		// A non-empty pre-roll marks an ad as playing and hides the controls before IMA is set up;
		// an empty or null one shows the controls at once.
		if (null != preroll && !(preroll.isEmpty())) {
			mPlayer.setIsAdPlaying(true);
			mPlayerControls.show(false);
			mPlayer.setupGoogleIMA(getPreRollAd());
		} else {
			mPlayerControls.show(true);
		}

		try {
			// Casting takes over only in the INIT playback state, so a connected cast session does
			// not restart playback that has already moved on.
			if (VideoCastManager.getInstance().isConnected() && mPlaybackState == PlaybackState.INIT) {
				BaseCastManager.checkGooglePlayServices(getActivity());
				startVideoCast(getData());
			} else {
				// A video is loaded only when the player has none; otherwise start resumes the
				// current one. A null playback URL leaves the player idle without an error.
				if (mPlayer.getCurrentVideo() == null) {
					if (getPlaybackUrl() != null) {
						mPlayingUrl = getPlaybackUrl();
						Logger.Logd(TAG, "mPlayingUrl: " + mPlayingUrl);

						showPlayerView(true);
						keepScreenOn(true);

						mPlayer.add(Video.createVideo(getPlaybackUrl()));

						if (getClosedCaptionsUrl() != null) {
							// Captions are always added as WebVTT, in the language returned by
							// getClosedCaptionLanguage.
							BrightcoveCaptionFormat captionFormat = BrightcoveCaptionFormat.createCaptionFormat("text/vtt", getClosedCaptionLanguage());
							mPlayer.addSubtitleSource(Uri.parse(getClosedCaptionsUrl()), captionFormat);
						}

						setHistoryState(HistoryState.IS_PLAYED);
						mPlayer.start();
						trackAnalytics(AnalyticsService.VIDEO_BEGIN, new HashMap<String, Object>());

						super.playVideo();
					}
				} else {
					mPlayer.start();
				}

				if (getHistoryProgressPct() > 0) {
					mPlayer.seekTo(getHistoryProgressPct());
				}
			}
		} catch (Exception Ex) {
			Ex.printStackTrace();
			handleError();
		}
	}

	@Override
	public void setHistoryProgressPct(float progressPct) {
		// Every call starts or resumes playback, and playVideo then seeks whenever the stored
		// value is positive.
		super.setHistoryProgressPct(progressPct);
		playVideo();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		Logger.Logd(TAG, "onActivityCreated: " + activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		super.onActivityStarted(activity);
		Logger.Logd(TAG, "onActivityStarted: " + activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		super.onActivityResumed(activity);
		Logger.Logd(TAG, "onActivityResumed: " + activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		super.onActivityPaused(activity);
		mPlayer.pause();
		// Progress and duration are read and divided by 1000 now, while they are current. The
		// history write is posted to the view's queue, so it runs after this callback returns.
		final int progress = getProgress() / 1000;
		final int duration = getDuration() / 1000;

		getView().post(new Runnable() {
			public void run() {
				setHistory(progress, duration);
			}
		});
	}

	@Override
	public void onActivityStopped(Activity activity) {
		Logger.Logd(TAG, "onActivityStopped: " + activity.getClass().getSimpleName());
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		super.onActivityDestroyed(activity);
		Logger.Logd(TAG, "onActivityDestroyed: " + activity.getClass().getSimpleName());

		// An ad still playing is reported as interrupted only when stopped before 98 percent, and
		// the ad fields are cleared either way. Otherwise content is checked against the same
		// threshold.
		if (mPlayer.getIsAdPlaying()) {
			if (isAdUnder98PercentComplete()) {
				trackAnalytics(AnalyticsService.AD_INTERRUPT, new HashMap<String, Object>(), mAdCurrentPosition, mAdDuration);
			}
			mAdCurrentPosition = 0;
			mAdDuration = 0;
		} else if (isUnder98PercentComplete()) {
			trackAnalytics(AnalyticsService.VIDEO_INTERRUPT, new HashMap<String, Object>());
		}

		// cancel auto play
		mNextVideoView.cancelCountdown();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		Logger.Logd(TAG, "onCompletion");

		// Needs both a next video and its view. Finishing the countdown invokes the next video,
		// and replay cancels it, hides the overlay and replays. VIDEO_COMPLETE is tracked whether
		// or not the overlay is shown.
		if (getNextVideo() != null && mNextVideoView != null) {
			mNextVideoView.show(true);

			mNextVideoView.setNextVideoListener(new NextVideoView.NextVideoListener() {
				@Override
				public void onFinish() {
					invokeNextVideo();
				}

				@Override
				public void onReplay() {
					mNextVideoView.cancelCountdown();
					mNextVideoView.show(false);
					replayVideo();
				}
			});

			mNextVideoView.startCountdown(10000, 1000);
		}

		trackAnalytics(AnalyticsService.VIDEO_COMPLETE, new HashMap<String, Object>());
	}

	public boolean onError() {
		Logger.Logd(TAG, "onError");

		// Stops keeping the screen on after handling the error, tracks VIDEO_ERROR and always
		// returns false.
		handleError();
		keepScreenOn(false);
		trackAnalytics(AnalyticsService.VIDEO_ERROR, new HashMap<String, Object>());
		return false;
	}

	@Override
	protected View getPlayingSurfaceLayout() {
		return findViewById(R.id.playing_surface_layout);
	}

	@Override
	protected void showFullsizeBtn(boolean visible) {
	}

	@Override
	protected void toggleCaptions() {
		mPlayer.getClosedCaptioningController().showCaptionsDialog();
	}

	@Override
	protected boolean isCastMarathonEnabled() {
		return true;
	}

	@Override
	public boolean isLiveStreaming() {
		return mPlayer.getVideoDisplay().isLive();
	}

	@Override
	protected int getDuration() {
		// Parses the duration string from the item's video metadata map. Any missing link in the
		// chain gives 0, while a non-numeric string throws NumberFormatException.
		return (getData() != null &&
				getData().getItem() != null &&
				getData().getItem().getVideo() != null &&
				getData().getItem().getVideo().getContent() != null &&
				getData().getItem().getVideo().getContent().getMetadata() != null &&
				getData().getItem().getVideo().getContent().getMetadata().getContent() != null &&
				getData().getItem().getVideo().getContent().getMetadata().getContent().get("duration") != null
		) ? Integer.valueOf((String) getData().getItem().getVideo().getContent().getMetadata().getContent().get("duration")) : 0;
	}

	@Override
	protected void handleStreamType(FeedPlayerPage data) {
		// Whether the stream is live comes from the player display, not the feed. A live display
		// with an event stream is LIVE_EVENT, any other live display is LIVE, and a null stream or
		// non-live display is VOD.
		FeedHlsStream stream = (FeedHlsStream) data.getItem().getStream();
		if (stream != null && mPlayer.getVideoDisplay().isLive()) {
			if (stream.getIsEvent()) {
				mPlayer.getPlayerControls().setStreamType(StreamType.LIVE_EVENT);
			} else {
				mPlayer.getPlayerControls().setStreamType(StreamType.LIVE);
			}
		} else {
			mPlayer.getPlayerControls().setStreamType(StreamType.VOD);
		}
	}

	@Override
	protected void setPlayerTypeForOrientationChange() {
		// Landscape always goes full size. Portrait returns to the detail view only when not
		// already full size, so a full-size player stays full size after rotating.
		if (OrientationUtilities.isLandscape(getContext())) {
			showFullsizePlayer();
		} else {
			if (!isFullsizePlayer()) {
				showDetailPlayer();
			}
		}
	}

	@Override
	public void onShareBtnClicked() {
		if (mPlayer.isPlaying())
			mPlayer.pause();
	}

	// CAPTIONS
	protected String getClosedCaptionLanguage() {
		// Always "en"; subclasses can override it to label the caption track differently.
		return "en";
	}

	protected void refreshCaptionsBtnVisibility(FeedPlayerPage data) {
		// Visibility depends only on whether a captions URL exists; the data argument is not read.
		if (getClosedCaptionsUrl() != null) {
			mPlayer.getPlayerControls().showCaptionsBtn(true);
		} else {
			mPlayer.getPlayerControls().showCaptionsBtn(false);
		}
	}

	@Override
	public boolean isCaptionsEnabled() {
		return mCaptionsEnabled;
	}

	@Override
	protected boolean isUnder98PercentComplete() {
		float PlayCompleteThreshold = 0.98F;
		float currentProgress = mPlayer.getCurrentPosition();
		float totalProgress = mPlayer.getDuration();

		// Needs a known duration, a non-zero position and less than 98 percent played. For
		// example, 50 of 100 gives 0.5 and true, 99 of 100 gives false, and position 0 gives
		// false.
		return (totalProgress > 0 && (currentProgress / totalProgress) < PlayCompleteThreshold && currentProgress != 0);
	}

	protected boolean isAdUnder98PercentComplete() {
		float PlayCompleteThreshold = 0.98F;
		float currentProgress = mAdCurrentPosition;
		float totalProgress = mAdDuration;

		// The same test on the ad fields in seconds: 29 of 30 is about 0.967 and still counts as
		// under.
		return (totalProgress > 0 && (currentProgress / totalProgress) < PlayCompleteThreshold && currentProgress != 0);
	}

	@Override
	protected int getProgress() {
		float pct = getHistoryProgressPct();
		int duration = getDuration();
		int progress = 0;

		if (mPlayerControls != null) {
			// When the controls report 0 but saved progress exists, progress is estimated from the
			// fraction, so a duration of 600 and 0.25 give 150. With no controls the result is 0.
			if (mPlayerControls.getProgress() == 0 && getHistoryProgressPct() > 0) {
				progress = Math.round(duration * pct);
			} else {
				progress = mPlayerControls.getProgress();
			}
		}

		return progress;
	}

	@Override
	protected boolean isPlaying() {
		return (mPlayer != null) ? mPlayer.isPlaying() : false;
	}

	protected String getPreRollAd() {
		String preroll = "";
		// Returns an empty string when data, item, stream or ads are missing. A single scheduled
		// ad is used whatever its time, and anything else is treated as a list whose first ad with
		// a null or "0" time wins.
		if ((null != getData()) && (null != getData().getItem()) && null != getData().getItem().getStream() && (null != getData().getItem().getStream().getAds())) {
			if (getData().getItem().getStream().getAds() instanceof FeedScheduledAdvertisement)
				preroll = ((FeedVastAdvertisement) ((FeedScheduledAdvertisement) getData().getItem().getStream().getAds()).getItem()).getUrl();
			else {
				List<FeedScheduledAdvertisement> ads = ((FeedAdvertisementList) getData().getItem().getStream().getAds()).getItems();
				if (null != ads) {
					for (FeedScheduledAdvertisement ad : ads) {
						// an ad without a time counts as a pre-roll
						if ((null == ad.getTime()) || (ad.getTime().equals("0"))) {
							preroll = ((FeedVastAdvertisement) ad.getItem()).getUrl();
							break;
						}
					}
				}
			}
		}
		return preroll;
	}
}
