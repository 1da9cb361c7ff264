package com.amazon.tv.animation;

/**
 * A motion curve: position and velocity as functions of the time since the animation started.
 */
public interface IInterpolator {
	/**
	 * @param t time in seconds since the start
	 * @return the position at t
	 */
	float position(float t);

	/**
	 * @param t time in seconds since the start
	 * @return the velocity (derivative of the position) at t
	 */
	float velocity(float t);
}
