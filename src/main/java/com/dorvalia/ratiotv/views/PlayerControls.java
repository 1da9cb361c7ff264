/*
 * A RelativeLayout that serves as a video player's control bar. It takes its child views from its
 * inflated layout, tags each button with an Integer constant and sends every click through one
 * switch in onClick. Play, pause and seek commands go to a MediaPlayerControl, which must be set
 * before those calls or before setStreamType with LIVE. A Chronometer that ticks once a second
 * moves the seek bar forward 1000 ms and counts down a fade-out timer that hides the controls.
 * Every progress change goes through setProgress, which reports ten-second marks and quartiles to
 * the progress listener.
 */
package com.dorvalia.ratiotv.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.TimeUtilities;
import com.dorvalia.ratiotv.interfaces.IFavorite;
import com.dorvalia.ratiotv.interfaces.IPlayerControlsCustom;
import com.dorvalia.ratiotv.interfaces.IPlayerExtraControlsListener;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.player.IVideoProgressListener;
import com.dorvalia.ratiotv.player.StreamType;
import com.dorvalia.schema.FeedGridItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerControls extends RelativeLayout implements View.OnClickListener,
																 SeekBar.OnSeekBarChangeListener,
																 Chronometer.OnChronometerTickListener,
																 IPlayerControlsCustom,
																 IFavorite {

	/**
	 * Counts chronometer ticks, not wall time: while the clock runs, the controls hide on the
	 * third tick after the last reset.
	 */
	protected static final int FADE_OUT_TIMER = 3;    // in seconds
	/**
	 * These Integer tags are how onClick tells the buttons apart, because one listener serves all
	 * of them.
	 */
	protected static final int TAG_PAUSE_PLAY_BTN = 100;
	protected static final int TAG_CAPTIONS_BTN = 101;
	protected static final int TAG_CHROMECAST_BTN = 102;
	protected static final int TAG_FULLSCREEN_BTN = 103;
	protected static final int TAG_SHARE_BTN = 104;
	protected static final int TAG_FAVORITE_BTN = 105;
	protected static final int TAG_NEXT_VIDEO_BTN = 106;
	/**
	 * In milliseconds: a 35000 ms video gets progress marks at 10000, 20000 and 30000.
	 */
	protected final int ANALYTICS_PROGRESS_INTERVAL = 10 * 1000;
	private static final String TAG = PlayerControls.class.toString();

	protected TextView			mTitle;
	protected ImageView			mPlayPauseBtn;
	protected ImageView			mCaptionsBtn;
	protected ImageView			mChromecastBtn;
	protected ImageView			mFullScreenBtn;
	protected ImageView			mNextVideoBtn;
	protected Chronometer		mClock;
	protected AdMarkerSeekBar	mSeekBar;
	protected TextView			mCounter;
	protected TextView			mTotalTime;
	/**
	 * True while the play icon is shown, meaning playback is paused; onClick uses it to choose
	 * between play() and pause().
	 */
	protected boolean			mIsPlayBtnShowing;
	protected MediaController.MediaPlayerControl mControl;
	/**
	 * Ticks left before auto-hide; interaction resets it to FADE_OUT_TIMER and hide() sets it to
	 * 0.
	 */
	protected int				mFadeOutTimer;
	/**
	 * Flips only when a full-screen button exists; isForcedFullScreen reports it.
	 */
	protected boolean			mForcedFullScreen;
	protected StreamType		mStreamType;

	protected IVideoProgressListener mVideoProgressListener;
	protected IPlayerExtraControlsListener	mExtraControlsListener;
	protected List<Integer>	mProgressIntervals;
	protected List<Integer> mQuartileIntervals;

	protected View.OnClickListener	mShareOnClickListener;
	protected ImageView				mShareBtn;
	protected FeedGridItem			mShareFeedGridItem;

	protected ImageView				mFavoriteBtn;
	protected View.OnClickListener	mFavoriteOnClickListener;
	protected FeedGridItem			mFavoriteFeedGridItem;
	/**
	 * Holds the rounded progress values seen in the current second, so repeated updates within one
	 * second fire analytics at most once.
	 */
	private List<Integer>			mPrevProgress = new ArrayList<>();
	private Handler					mClockHandler;
	/**
	 * Posted with a delay by startClock; stopClock removes it, so a pause inside the delay stops a
	 * pending start.
	 */
	private final Runnable			mStartClockRunnable = new Runnable() {
		@Override
		public void run() {
			mClock.start();
		}
	};


	public PlayerControls(Context context) {
		super(context);
	}


	public PlayerControls(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public PlayerControls(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The children exist only after inflation, so init runs here and not in the constructors.
		init();
	}

	protected void init()
	{
		// The title, play/pause, seek bar, counter, total time and clock views are used later
		// without null checks, so the layout must provide them; the other buttons are optional.
		mTitle = (TextView) findViewById(R.id.title);
		mPlayPauseBtn = (ImageView) findViewById(R.id.play_pause_btn);
		mFullScreenBtn = (ImageView) findViewById(R.id.full_screen_btn);
		mCaptionsBtn = (ImageView) findViewById(R.id.captions_btn);
		mChromecastBtn = (ImageView) findViewById(R.id.chromecast_btn);
		mShareBtn = (ImageView) findViewById(R.id.share_btn);
		mFavoriteBtn = (ImageView) findViewById(R.id.favorite_btn);
		mNextVideoBtn = (ImageView) findViewById(R.id.next_btn);
		mSeekBar = (AdMarkerSeekBar) findViewById(R.id.seek_bar);
		mCounter = (TextView) findViewById(R.id.counter);
		mTotalTime = (TextView) findViewById(R.id.total_time);
		mClock = (Chronometer) findViewById(R.id.clock);

		mPlayPauseBtn.setOnClickListener(this);
		if (mFullScreenBtn != null) {
			mFullScreenBtn.setOnClickListener(this);
		}
		if (mCaptionsBtn != null) {
			mCaptionsBtn.setOnClickListener(this);
		}
		if (mChromecastBtn != null) {
			mChromecastBtn.setOnClickListener(this);
		}
		if (mNextVideoBtn != null) {
			mNextVideoBtn.setOnClickListener(this);
		}
		mSeekBar.setOnSeekBarChangeListener(this);
		mClock.setOnChronometerTickListener(this);

		// The share and favorite buttons get tags here, but their click listeners are attached
		// only by setShareClickListener and setFavoriteClickListener.
		mPlayPauseBtn.setTag(TAG_PAUSE_PLAY_BTN);
		if (mFullScreenBtn != null) {
			mFullScreenBtn.setTag(TAG_FULLSCREEN_BTN);
		}
		if (mCaptionsBtn != null) {
			mCaptionsBtn.setTag(TAG_CAPTIONS_BTN);
		}
		if (mChromecastBtn != null) {
			mChromecastBtn.setTag(TAG_CHROMECAST_BTN);
		}
		if (mShareBtn != null) {
			mShareBtn.setTag(TAG_SHARE_BTN);
		}
		if (mFavoriteBtn != null) {
			mFavoriteBtn.setTag(TAG_FAVORITE_BTN);
		}
		if (mNextVideoBtn != null) {
			mNextVideoBtn.setTag(TAG_NEXT_VIDEO_BTN);
		}

		resetFadeOutTimer();
		// The VOD branch does not touch mControl, so this call is valid before a control is set.
		setStreamType(StreamType.VOD);

	}


	@Override
	public void setMediaPlayerControl(MediaController.MediaPlayerControl control)
	{
		mControl = control;
		// The control must be non-null and able to report its duration; setDuration also rebuilds
		// the analytics marks.
		setDuration(mControl.getDuration());
	}


	@Override
	public void setPlayerExtraControlsListener(IPlayerExtraControlsListener listener)
	{
		mExtraControlsListener = listener;
	}


	@Override
	public void setVideoProgressListener(IVideoProgressListener videoProgressListener)
	{
		mVideoProgressListener = videoProgressListener;
	}


	@Override
	public void show(boolean show)
	{
		if (show) {
			show();
		} else {
			hide();
		}
	}


	@Override
	public void setDuration(int duration)
	{
		mSeekBar.setMax(duration);
		// The seek bar and all times are in milliseconds, the same units the control reports.
		mTotalTime.setText(getFormattedTime(duration, mTotalTime));
		setupAnalyticsIntervals(duration);
	}


	public void setCounter(int time)
	{
		mCounter.setText(getFormattedTime(time, mCounter));
	}

	/**
	 * Formats milliseconds as H:M:S from one hour up, otherwise as M:S.
	 */
	protected String getFormattedTime(int time, TextView textView) {
		String strTime;
		// 3,600,000 ms is one hour. At or above it, both the counter and the given view switch to
		// the smaller text size, and this method does not switch them back for shorter times.
		if (time >= (1000 * 60 * 60)) {
			mCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.player_controls_counter_text_size_over_1_hour));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.player_controls_counter_text_size_over_1_hour));
			strTime = String.format("%s", TimeUtilities.formatTimeHMS(time));
		} else {
			strTime = String.format("%s", TimeUtilities.formatTimeMS(time));
		}
		return strTime;
	}

	@Override
	public void setTitle(String title)
	{
		mTitle.setText(title);
	}


	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

	}

	protected void resetFadeOutTimer()
	{
		mFadeOutTimer = FADE_OUT_TIMER;
	}


	@Override
	public void onClick(View v)
	{
		Logger.Logd("Controls Clicked");

		// TODO:  move this to onTouch and look for MotionEvent.ACTION_DOWN and ACTION_UP?
		resetFadeOutTimer();

		if (v.getTag() != null) {

			// The tags set in init are Integer constants, so the cast holds for those buttons.
			int btnTag = (Integer)v.getTag();

			switch (btnTag) {
				case TAG_PAUSE_PLAY_BTN:
					// A showing play icon means playback is paused, so the tap resumes it.
					if (mIsPlayBtnShowing) {
						Logger.Logd("Play Button Clicked");
						play();
					} else {
						Logger.Logd("Pause Button Clicked");
						pause();
					}
					break;
				case TAG_CAPTIONS_BTN:
					if (mExtraControlsListener != null) {
						mExtraControlsListener.onCaptionsBtnClicked();
					}
					Logger.Logd("TAG_CAPTIONS_BTN Clicked");
					break;
				case TAG_FULLSCREEN_BTN:
					// The flag flips before the listener runs, so the listener sees the new value
					// through isForcedFullScreen.
					toggleForcedFullScreen();
					if (mExtraControlsListener != null) {
						mExtraControlsListener.onFullsizeBtnClicked();
					}
					Logger.Logd("TAG_FULLSCREEN_BTN Clicked");
					break;
				case TAG_SHARE_BTN:
					// While the share listener runs, the button's tag is the feed item. It is then
					// set back to the Integer constant so later clicks still match this switch.
					mShareBtn.setTag(mShareFeedGridItem);
					mShareOnClickListener.onClick(mShareBtn);
					mShareBtn.setTag(TAG_SHARE_BTN); // reset tag
					if (mExtraControlsListener != null) {
						mExtraControlsListener.onShareBtnClicked();
					}
					break;
				case TAG_FAVORITE_BTN:
					// The same tag swap as for share, with the favorite feed item.
					mFavoriteBtn.setTag(mFavoriteFeedGridItem);
					mFavoriteOnClickListener.onClick(mFavoriteBtn);
					mFavoriteBtn.setTag(TAG_FAVORITE_BTN); // reset tag
					break;
				case TAG_NEXT_VIDEO_BTN:
					if (mExtraControlsListener != null) {
						mExtraControlsListener.onNextVideoBtnClicked();
					}
					break;
			}

		}

	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Only user drags restart the countdown; clock ticks and programmatic moves do not, so
		// controls still auto-hide during playback.
		if (fromUser) {
			resetFadeOutTimer();
		}
		// The counter follows every progress change, including ticks and key seeks.
		setCounter(progress);
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekbar)
	{
		Logger.Logd("onStartTrackingTouch");
		resetFadeOutTimer();
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekbar)
	{
		Logger.Logd("onStopTrackingTouch");
		resetFadeOutTimer();

		// The player seeks only when the touch ends; while dragging, only the bar and counter
		// move.
		mControl.seekTo(seekbar.getProgress());
	}

	@Override
	public void setPlayingState()
	{
		mIsPlayBtnShowing = false;
		mPlayPauseBtn.setImageResource(R.drawable.pause);
		// The clock begins one second later; see startClock.
		startClock();
	}


	@Override
	public void setPausedState()
	{
		mIsPlayBtnShowing = true;
		mPlayPauseBtn.setImageResource(R.drawable.play);
		// Paused controls stay visible, because the clock stops and no tick lowers the fade-out
		// timer.
		show();
		stopClock();
	}


	protected void show()
	{
		// The listener and the fade-in run only on a change from hidden to visible. The timer
		// resets first either way: the clock runs only while shown and ticks as the controls show.
		resetFadeOutTimer();
		if (!isVisible()) {
			if (mExtraControlsListener != null) {
				mExtraControlsListener.showControls(true);
			}
			startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showOnlyFullsizeBtn(boolean showFullsizeBtn) {
		// With true, the whole bar and the full-screen button become visible while play/pause,
		// counter, seek bar and total time become INVISIBLE. With false, the whole bar becomes
		// INVISIBLE, but those four children are set VISIBLE so they appear at the next show.
		int visibileState = VISIBLE;
		if (mFullScreenBtn != null) {
			mFullScreenBtn.setVisibility(visibileState);
		}
		setVisibility(visibileState);
		if (showFullsizeBtn) {
			visibileState = INVISIBLE;
		} else {
			setVisibility(INVISIBLE);
		}
		mPlayPauseBtn.setVisibility(visibileState);
		mCounter.setVisibility(visibileState);
		mSeekBar.setVisibility(visibileState);
		mTotalTime.setVisibility(visibileState);
	}

	protected void hide()
	{
		// Clearing the timer means a later tick cannot count down from a leftover value.
		mFadeOutTimer = 0;  // force timer to hide

		// The listener and the fade-out run only on a change from visible to hidden; INVISIBLE
		// keeps the bar's layout space.
		if (isVisible()) {
			if (mExtraControlsListener != null) {
				mExtraControlsListener.showControls(false);
			}
			startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
			setVisibility(View.INVISIBLE);
		}
	}


	@Override
	public boolean isVisible()
	{
		return getVisibility() == View.VISIBLE;
	}


	@Override
	public boolean isForcedFullScreen()
	{
		return mForcedFullScreen;
	}


	protected void toggleForcedFullScreen()
	{
		if (mFullScreenBtn != null) {
			// Without a full-screen button, the flag never changes.
			mForcedFullScreen = !mForcedFullScreen;

			if (mForcedFullScreen) {
				mFullScreenBtn.setImageResource(R.drawable.full_screen_exit_icon);
			} else {
				mFullScreenBtn.setImageResource(R.drawable.full_screen_icon);
			}
		}
	}

	@Override
	public void showFullsizeBtn(boolean visibleFullsizeBtn){
		if (visibleFullsizeBtn) {
			// mFullScreenBtn is used here without a null check. GONE also frees its layout space,
			// unlike INVISIBLE.
			mFullScreenBtn.setVisibility(View.VISIBLE);
		} else{
			mFullScreenBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void play()
	{
		mControl.start();
		setPlayingState();

	}


	@Override
	public void pause()
	{
		mControl.pause();
		setPausedState();
	}


	@Override
	public View getView()
	{
		return this;
	}


	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// Progress moves ahead a fixed 1000 ms per tick instead of being read from the player, and
		// it goes through setProgress, so analytics fire. With the timer at 3, the third tick
		// hides the controls.
		setProgress(mSeekBar.getProgress() + 1000);
		mFadeOutTimer--;
		if (mFadeOutTimer <= 0 && isVisible()) {
			hide();
		}
	}


	/**
	 * The clock starts one second after the call. The Handler binds to the Looper of the thread
	 * that first calls this, so call this from a thread that has one.
	 */
	@Override
	public void startClock() {
		if (mClockHandler == null) {
			mClockHandler = new Handler();
		}
		mClockHandler.postDelayed(mStartClockRunnable, 1000);
	}


	@Override
	public void stopClock() {
		if (mClockHandler != null) {
			// Removing the pending runnable means a stop within the one-second delay keeps the
			// chronometer from starting later.
			mClockHandler.removeCallbacks(mStartClockRunnable);
		}
		mClock.stop();
	}


	@Override
	public void fastForwardKeyDown() {
		int incrementAmount;
		// The step is 2% of the duration, or 1 ms for durations under 50 ms. With max 600000, the
		// step is 12000. At progress 590000, 590000 + 12000 reaches the max, so the step drops to
		// 1.
		if (mSeekBar.getMax() >= 50) {
			incrementAmount = mSeekBar.getMax() / 50;
			if ((mSeekBar.getProgress() + incrementAmount) >= mSeekBar.getMax()) {
				incrementAmount = 1;
			}
		} else {
			incrementAmount = 1;
		}
		// A step is applied only if the result stays below max - 2; at 599997 with max 600000,
		// 599998 is not below 599998, so progress stays.
		if ((mSeekBar.getProgress() + incrementAmount) < (mSeekBar.getMax() - 2)) {
			setProgress(mSeekBar.getProgress() + incrementAmount);
		}
		// Each key-down restarts the countdown like a drag would; the actual seek happens on
		// key-up through onStopTrackingTouch.
		onStartTrackingTouch(mSeekBar);
	}

	@Override
	public void fastForwardKeyUp() {
		onStopTrackingTouch(mSeekBar);
	}

	@Override
	public void rewindKeyDown() {
		int incrementAmount;
		// The step is the same 2% as fast-forward, with no end check; the SeekBar clamps progress
		// below zero to zero.
		if (mSeekBar.getMax() >= 50) {
			incrementAmount = mSeekBar.getMax() / 50;
		} else {
			incrementAmount = 1;
		}
		setProgress(mSeekBar.getProgress() - incrementAmount);
		onStartTrackingTouch(mSeekBar);
	}

	@Override
	public void rewindKeyUp() {
		onStopTrackingTouch(mSeekBar);
	}


	@Override
	public void setShareClickListener(View.OnClickListener onClickListener, FeedGridItem feedGridItem)
	{
		mShareOnClickListener = onClickListener;
		mShareFeedGridItem = feedGridItem;
		// Setting a listener is what wires and reveals the share button.
		mShareBtn.setOnClickListener(this);
		mShareBtn.setVisibility(VISIBLE);
	}

	@Override
	public void setFavoriteClickListener(View.OnClickListener onClickListener,
			FeedGridItem feedGridItem)
	{
		mFavoriteOnClickListener = onClickListener;
		mFavoriteFeedGridItem = feedGridItem;
		// Setting a listener is what wires and reveals the favorite button.
		mFavoriteBtn.setOnClickListener(this);
		mFavoriteBtn.setVisibility(VISIBLE);
	}


	@Override
	public void setIsFavorited(boolean favorited)
	{
		Logger.Logd(TAG, "setIsFavorited: " + favorited);
		if (favorited) {
			mFavoriteBtn.setImageResource(R.drawable.selector_favorite_enabled);
		} else {
			mFavoriteBtn.setImageResource(R.drawable.selector_favorite_disabled);
		}
	}


	@Override
	public void reset()
	{
		// hide() runs first and then setPausedState calls show(), so after reset the controls are
		// visible, show the play icon and have a fresh countdown.
		show(false);
		setPausedState();
		setProgress(0);
		resetFadeOutTimer();
	}


	@Override
	public void setProgress(int progress)
	{
		// Changing the seek bar calls onProgressChanged with fromUser false, which updates the
		// counter.
		mSeekBar.setProgress(progress);
		handleProgressForAnalytics(progress);
	}


	@Override
	public int getProgress()
	{
		return mSeekBar.getProgress();
	}

	@Override
	public void setStreamType(StreamType streamType)
	{
		Logger.Logd(TAG, "setStreamType: " + streamType);

		switch (streamType) {
		case VOD:
			mCounter.setVisibility(View.VISIBLE);
			mTotalTime.setVisibility(View.VISIBLE);
			mSeekBar.setVisibility(View.VISIBLE);
			break;
		case LIVE:
		case LIVE_EVENT:
			// Live types read mControl here, so the control must be set before this is called with
			// them.
			Logger.Logd(TAG, "getCurrentPosition: " + mControl.getCurrentPosition());
			mCounter.setVisibility(View.INVISIBLE);
			mTotalTime.setVisibility(View.INVISIBLE);
			mSeekBar.setVisibility(View.INVISIBLE);

			break;
		}
	}

	/**
	 * A 95500 ms duration gives progress marks 10000 through 90000 and quartile 95500 / 4 = 23875,
	 * floored to 23000, so the quartile marks are 23000, 46000 and 69000. Under 4000 ms all three
	 * quartiles are 0.
	 */
	protected void setupAnalyticsIntervals(int duration) {
		mProgressIntervals = new ArrayList<>();
		for (int i = ANALYTICS_PROGRESS_INTERVAL; i < duration; i+=ANALYTICS_PROGRESS_INTERVAL) {
			mProgressIntervals.add(i);
		}
		mQuartileIntervals = new ArrayList<>();
		int quartile = duration / 4;
		quartile = (quartile / 1000) * 1000;			// round quartile to clean lower seconds
		mQuartileIntervals.add(quartile);
		mQuartileIntervals.add(quartile * 2);
		mQuartileIntervals.add(quartile * 3);
	}

	protected void handleProgressForAnalytics(int progress) {
		// Floors to whole seconds: 23456 becomes 23000.
		int rndProgress = (progress / 1000) * 1000; // round progress to avoid checking fractions of a second millisecond intervals
		// A new second clears the list and records only itself. Updates at 23000 and then 23400
		// fire once; a later return to 23000 from another second fires again.
		if (!mPrevProgress.contains(rndProgress)) {
			if (mProgressIntervals != null && mProgressIntervals.contains(rndProgress)) {
				// The listener is called without a null check, so it must be set before progress
				// reaches any mark.
				mVideoProgressListener.onProgress(rndProgress);
			}
			if (mQuartileIntervals != null && mQuartileIntervals.contains(rndProgress)) {
				// indexOf + 1 gives quartiles 1 to 3. When all quartiles are 0, indexOf finds the
				// first, so progress 0 reports quartile 1.
				mVideoProgressListener.onQuartile(mQuartileIntervals.indexOf(rndProgress) + 1);
			}
			mPrevProgress.clear();
		}
		mPrevProgress.add(rndProgress);
	}

	@Override
	public void toggleFullscreen() {
		// performClick goes through onClick, so this flips the flag and notifies the listener just
		// as a tap does; it needs the button.
		mFullScreenBtn.performClick();
	}

	@Override
	public void showCaptionsBtn(boolean visible) {
		if (mCaptionsBtn != null) {
			if (visible) {
				mCaptionsBtn.setVisibility(View.VISIBLE);
			} else {
				mCaptionsBtn.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showNextVideoBtn(boolean visible) {
		if (mNextVideoBtn != null) {
			if (visible) {
				mNextVideoBtn.setVisibility(View.VISIBLE);
			} else {
				mNextVideoBtn.setVisibility(View.GONE);
			}
		}
	}

	public ImageView getFullScreenBtn() {
		return mFullScreenBtn;
	}

	/**
	 * Replacing the button here attaches no click listener and sets no tag.
	 */
	public void setFullScreenBtn(ImageView mFullScreenBtn) {
		this.mFullScreenBtn = mFullScreenBtn;
	}

}
