/*
 * Maps elapsed time through an interpolator to a position for time-driven animations. Time comes
 * from one of two clocks. Without frame locking it is a shared vsync clock that a self-reposting
 * Choreographer callback updates once per frame after init() has run. With frame locking it is a
 * per-instance counter that each update() advances by FRAME_UPDATE_TIME. Subclasses supply the
 * interpolator and duration, and the static helpers let a new animation start from another one's
 * current position and velocity. The same callback feeds a counter that logs dropped-frame
 * statistics about every ten seconds.
 */
package com.amazon.tv.animation;

import android.util.Log;
import android.view.Choreographer;

import com.amazon.tv.util.Releasable;

/**
 * Base Animation class
 */
public abstract class Animation implements Releasable {
	private static final String DROPPED_FRAME_TAG = "DroppedFrames";

	/**
	 * The number of seconds added to the frame time on each update when frame locking.
	 */
	public static float FRAME_UPDATE_TIME = 1 / 60f;

	/**
	 * Whether to force each animation to have its frame rate 'locked',
	 * incrementing at a fixed interval of FRAME_UPDATE_TIME
	 */
	public static boolean DEBUG_FORCE_FRAME_LOCK = false;
	private static Choreographer mChoreographer = null;
	private static DroppedFrameCounter mDroppedFrameCounter = null;
	/**
	 * Reposts itself from inside doFrame so it fires on every vsync. mLastVSyncNanos is the only
	 * clock that unlocked animations read, so it stays at zero until init() has run and a frame
	 * has arrived.
	 */
	private static final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
		@Override
		public void doFrame(long frameTimeNanos) {
			mLastVSyncNanos = frameTimeNanos;
			mDroppedFrameCounter.update(frameTimeNanos);
			mChoreographer.postFrameCallback(mFrameCallback);
		}
	};
	static private long mLastVSyncNanos;

	/**
	 * Time accumulated by updates, used when frame locking
	 */
	public float mFrameTime = 0;

	/**
	 * The animation interpolator
	 */
	protected IInterpolator mInterpolator;

	/**
	 * The animation duration
	 */
	protected float mDuration;

	/**
	 * Whether we are frame locking
	 */
	protected boolean mFrameLock;

	/**
	 * Starting time
	 */
	private float mStartTime;

	public Animation() {
	}

	public static void init() {
		if (mChoreographer == null) {
			mChoreographer = Choreographer.getInstance();
			mChoreographer.postFrameCallback(mFrameCallback);
		}
		if (mDroppedFrameCounter == null) {
			mDroppedFrameCounter = new DroppedFrameCounter();
		}
	}

	public float currentTime() {
		// Unlocked time is the last vsync in seconds, so it advances once per frame however often
		// update() runs. Locked time is the start time plus accumulated frame time, so 30 updates
		// give 30/60 = 0.5 s elapsed.
		return !mFrameLock && !DEBUG_FORCE_FRAME_LOCK ? (float) (mLastVSyncNanos / 1e9) : mFrameTime + mStartTime;
	}

	public Animation(IInterpolator interpolator, float duration) {
		this(interpolator, duration, false);
	}

	public Animation(IInterpolator interpolator, float duration, boolean frameLock) {
		mInterpolator = interpolator;
		mDuration = duration;
		// The start time is read before mFrameLock is assigned, so it comes from the vsync clock
		// unless DEBUG_FORCE_FRAME_LOCK is set.
		mStartTime = currentTime();
		mFrameLock = frameLock;
	}

	public void setInterpolator(IInterpolator interpolator) {
		mInterpolator = interpolator;
	}

	public void setDuration(float duration) {
		mDuration = duration;
	}

	@Override
	public void release() {
	}

	public void reset() {
		mStartTime = currentTime();
		mFrameTime = 0;
	}

	public boolean isComplete() {
		// A negative duration never completes. Otherwise, with duration 0.5 and start 10.0, the
		// animation is complete once the current time reaches 10.5.
		return !(mDuration < 0) && !(currentTime() < (mDuration + mStartTime));
	}

	public float update() {
		mFrameTime += FRAME_UPDATE_TIME;
		return mInterpolator.position(currentDuration());
	}

	protected float currentDuration() {
		// Elapsed time is clamped to the duration, so the interpolator is never sampled past its
		// end.
		return Math.min(mDuration, currentTime() - mStartTime);
	}

	protected static float initialPosition(Animation from) {
		return (from == null) ? 0 : from.initialPosition();
	}

	protected static float initialVelocity(Animation from) {
		return (from == null) ? 0 : from.initialVelocity();
	}

	protected static void release(Animation from) {
		if (from != null) {
			from.release();
		}
	}

	protected float initialPosition() {
		return mInterpolator.position(currentDuration());
	}

	protected float initialVelocity() {
		return mInterpolator.velocity(currentDuration());
	}

	private static class DroppedFrameCounter {
		private static final int sLogIntervalSecs = 10;
		/** in ms */
		private static final float sDroppedFrameThresholdMillis = 20;

		private static final float sMillisPerFrame = 16.666668f;

		private long mLastFrameTimeNanos = -1;
		private long mLastLogTimeNanos = -1;
		private int mDroppedFrames = 0;
		private final int[] mPerSecondDroppedFrames = new int[sLogIntervalSecs];
		private float mLongestFrameDurationMillis = -1;

		public void update(long frameTimeNanos) {
			if (mLastLogTimeNanos < 0) { mLastLogTimeNanos = frameTimeNanos; }
			float secondsSinceLastLog = (frameTimeNanos - mLastLogTimeNanos) / 1e9f;
			if (mLastFrameTimeNanos > 0) {
				float lastFrameDurationMs = (frameTimeNanos - mLastFrameTimeNanos) / 1e6f;
				if (lastFrameDurationMs > sDroppedFrameThresholdMillis) {
					// This is the truncated count of 60 Hz frames the gap spans, so a 40 ms gap
					// gives 40 / 16.67 = 2 dropped frames. Gaps of 20 ms or less count as none.
					int droppedFrames = (int) (lastFrameDurationMs / sMillisPerFrame);
					mDroppedFrames += droppedFrames;
					// Buckets by whole seconds since the last log; second 9 and anything later
					// fold into the last slot.
					mPerSecondDroppedFrames[Math.min((int) secondsSinceLastLog, mPerSecondDroppedFrames.length - 1)] += droppedFrames;
				}
				mLongestFrameDurationMillis = Math.max(mLongestFrameDurationMillis, lastFrameDurationMs);
			}
			if (secondsSinceLastLog > sLogIntervalSecs) {
				mLastLogTimeNanos = frameTimeNanos;
				logStats(secondsSinceLastLog);
			}
			mLastFrameTimeNanos = frameTimeNanos;
		}

		private void logStats(float secondsSinceLastLog) {
			int consecutiveDroppedFrames = (mLongestFrameDurationMillis > sDroppedFrameThresholdMillis)
					? (int) (mLongestFrameDurationMillis / sMillisPerFrame) : 0;
			StringBuilder perSecDroppedFramesMsg = new StringBuilder();
			for (int i = 0; i < mPerSecondDroppedFrames.length; i++) {
				perSecDroppedFramesMsg.append(mPerSecondDroppedFrames[i]);
				perSecDroppedFramesMsg.append(' ');
			}
			Log.i(DROPPED_FRAME_TAG,
				String.format("Dropped frames over %.1f seconds, %d dropped / %d total, consecutive: %d, per second: %s",
					secondsSinceLastLog,
					mDroppedFrames,
					(int) (1000 * secondsSinceLastLog / sMillisPerFrame),
					consecutiveDroppedFrames,
					perSecDroppedFramesMsg));
			mDroppedFrames = 0;
			mLongestFrameDurationMillis = -1;
			for (int i = 0; i < mPerSecondDroppedFrames.length; i++) {
				mPerSecondDroppedFrames[i] = 0;
			}
		}
	}
}
