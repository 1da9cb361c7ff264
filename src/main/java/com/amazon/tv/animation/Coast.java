package com.amazon.tv.animation;

/**
 * Moves on at a constant velocity: the position and velocity that another animation has reached
 * are carried on in a straight line.
 */
public class Coast extends Animation {

	/**
	 * @param duration how long to coast, in seconds
	 * @param from the animation whose current position and velocity are continued; null starts at
	 *             rest at 0
	 */
	public static Animation transition(float duration, Animation from) {
		final float position = initialPosition(from);
		final float velocity = initialVelocity(from);
		release(from);
		return new Coast(new Quartic(0, 0, 0, velocity, position), duration);
	}

	private Coast(IInterpolator interpolator, float duration) {
		super(interpolator, duration);
	}
}
