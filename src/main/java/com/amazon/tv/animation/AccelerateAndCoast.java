package com.amazon.tv.animation;

/**
 * Accelerates to a final velocity and then switches to a coast animation.
 */
public class AccelerateAndCoast extends AnimationSequence {

	/**
	 * set once the acceleration has completed and the coast animation took over
	 */
	private boolean mSteadyState = false;

	/**
	 * save the coast duration for creating the coast animation later
	 */
	private final float mCoastDuration;

	public static AccelerateAndCoast transition(float accelDuration, float finalVelocity) {
		// A coast duration of Float.MAX_VALUE makes the coast run effectively without end.
		return transition(accelDuration, finalVelocity, Float.MAX_VALUE, null);
	}

	public static AccelerateAndCoast transition(float accelDuration, float finalVelocity, Animation from) {
		return transition(accelDuration, finalVelocity, Float.MAX_VALUE, from);
	}

	public static AccelerateAndCoast transition(float accelDuration, float finalVelocity, float coastDuration, Animation from) {
		return new AccelerateAndCoast(accelDuration, finalVelocity, coastDuration, from);
	}

	/**
	 * starts the acceleration and stores the coast duration
	 * @param accelDuration
	 * @param finalVelocity
	 */
	private AccelerateAndCoast(float accelDuration, float finalVelocity, float coastDuration, Animation from) {
		// The base interpolator is unused; all timing and position come from mCurrentAnimation.
		super(null, 0);
		mCurrentAnimation = Accelerate.transition(accelDuration, finalVelocity, from);
		mCoastDuration = coastDuration;
	}

	@Override
	public float update() {
		float p = mCurrentAnimation.update();
		// The flag makes the swap happen once; the finished acceleration is passed as the starting
		// animation for the coast.
		if (!mSteadyState && mCurrentAnimation.isComplete()) {
			mSteadyState = true;
			mCurrentAnimation = Coast.transition(mCoastDuration, mCurrentAnimation);
		}
		// The position is taken from the acceleration's update before the swap, so the switch
		// frame still reports its final value.
		return p;
	}

}
