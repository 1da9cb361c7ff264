/*
 * Shows the upcoming video in a panel with a thumbnail, title, duration and countdown, and reports
 * to a NextVideoListener when the countdown ends, the thumbnail is tapped or replay is tapped.
 * Child views come from next_video inflated in init, which runs only from onFinishInflate, so the
 * view must be created from XML for its children to exist. Ticks store the remaining time in
 * mMillisUntilFinished; cancelCountdown stops the timer and resumeCountdown starts a fresh one
 * from that value.
 */
package com.dorvalia.ratiotv.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.common.utils.TimeUtilities;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.schema.FeedVideo;

import java.util.concurrent.TimeUnit;

public class NextVideoView extends RelativeLayout
{
	/**
	 * Milliseconds; it only seeds mMillisUntilFinished, since startCountdown takes its own
	 * duration.
	 */
	private static final long DEFAULT_COUNTDOWN_TIME = 10000;
	protected View		   mThumbLayout;
	protected ImageView	   mThumb;
	protected ImageView	   mReplayBtn;
	protected TextView	   mCountDown;
	protected TextView	   mTitle;
	protected TextView	   mSubtitle;
	protected CountDownTimer  mTimer;
	protected NextVideoListener mListener;
	/**
	 * Remaining time from the latest tick, used by resumeCountdown; stays at the default until a
	 * tick runs.
	 */
	protected long			  mMillisUntilFinished;

	public NextVideoView(Context context) {
		super(context);
	}

	public NextVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NextVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	protected void init() {
		inflate(getContext(), R.layout.next_video, this);

		mThumbLayout = findViewById(R.id.thumb_layout);
		mThumb = (ImageView) findViewById(R.id.thumb);
		mTitle = (TextView) findViewById(R.id.title);
		mSubtitle = (TextView) findViewById(R.id.subtitle);
		mCountDown = (TextView) findViewById(R.id.countdown);
		mReplayBtn = (ImageView) findViewById(R.id.replay);
		setupReplayBtn();
		mMillisUntilFinished = DEFAULT_COUNTDOWN_TIME; // 10 seconds
	}

	public void setupReplayBtn()
	{
		if (mReplayBtn != null)
		{
			mReplayBtn.setVisibility(VISIBLE);

			mReplayBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// No null check here, so setNextVideoListener must run before replay can be
					// tapped.
					mListener.onReplay();
				}
			});
		}
	}

	public void setNextVideo(FeedVideo video)
	{
		if (mTitle != null)
		{
			mTitle.setVisibility(VISIBLE);
			mTitle.setText(video.getTitle());
		}

		// Each step of the chain is null-checked; the duration must be a numeric string, since
		// Long.parseLong throws otherwise and nothing here catches it.
		if (video.getContent() != null && video.getContent().getMetadata() != null && video.getContent().getMetadata().getContent() != null && video.getContent().getMetadata().getContent().get("duration") != null)
		{
			String duration = (String) video.getContent().getMetadata().getContent().get("duration");

			if (mSubtitle != null) {
				mSubtitle.setVisibility(VISIBLE);
				mSubtitle.setText(TimeUtilities.formatTimeHMS(Long.parseLong(duration)));
			}
		}

		if (mThumbLayout != null && mThumb != null)
		{
			mThumbLayout.setVisibility(VISIBLE);
			mThumbLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
				   try
				   {
					   // onFinish runs before the timer is cancelled; the try block logs failures
					   // such as a timer that was never started instead of crashing the click.
					   mListener.onFinish();
					   mTimer.cancel();
				   }
				   catch (Exception ex)
				   {
					   ex.printStackTrace();
				   }
				}
			});

			// Fixed 800 by 600 request with a null density, unlike the width-based adorner images.
			ImageLoaderHelper.displayImage(FeedImages.getUrl(video.getThumbnail(), null, 800, 600), mThumb);
		}
	}

	public void show(boolean show)
	{
		if (show)
			setVisibility(VISIBLE);
		else
			setVisibility(GONE);
	}

	public boolean isVisible() {
		return this.getVisibility() == VISIBLE;
	}

	public void startCountdown(long time, long interval) {
		if (mCountDown != null) {
			mCountDown.setVisibility(VISIBLE);

			mTimer = new CountDownTimer(time, interval) {
				@Override
				public void onTick(long millisUntilFinished)
				{
					String s = getContext().getResources().getString(R.string.start_in);
					// toSeconds truncates, so 9,600 ms left shows 9.
					mCountDown.setText(String.format(s, String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))));
					mMillisUntilFinished = millisUntilFinished;
				}

				@Override
				public void onFinish()
				{
					try
					{
						mListener.onFinish();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			};

			mTimer.start();
		}
	}

	public void cancelCountdown() {
		if (mTimer != null)
			mTimer.cancel();
	}

	public void resumeCountdown() {
		// Restarts from the saved remaining time with one-second ticks; does nothing if no
		// countdown was ever started.
		if (mTimer != null)
			startCountdown(mMillisUntilFinished, 1000);
	}

	public interface NextVideoListener {
		void onFinish();
		void onReplay();
	}

	public void setNextVideoListener(NextVideoListener callback) {
		mListener = callback;
	}
}
