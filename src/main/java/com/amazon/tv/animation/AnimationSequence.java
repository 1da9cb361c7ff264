/*
 * Forwards completion, updates and starting position and velocity to whichever child animation is
 * current, so subclasses can swap children mid-run. mCurrentAnimation must be set before any of
 * these is called.
 */
package com.amazon.tv.animation;

/**
 * Animation that delegates to its current child animation.
 */
public abstract class AnimationSequence extends Animation {

	protected Animation mCurrentAnimation;

	public AnimationSequence(IInterpolator interpolator, float duration) {
		super(interpolator, duration);
	}

	@Override
	public boolean isComplete() {
		return mCurrentAnimation.isComplete();
	}

	@Override
	public float update() {
		return mCurrentAnimation.update();
	}

	@Override
	protected float initialPosition() {
		return mCurrentAnimation.initialPosition();
	}

	@Override
	protected float initialVelocity() {
		return mCurrentAnimation.initialVelocity();
	}

}
