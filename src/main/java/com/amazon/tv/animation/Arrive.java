package com.amazon.tv.animation;

import android.graphics.Matrix;

public class Arrive extends Animation {

	private static final int CACHE_SIZE = 25;
	private static final AnimationCache<Arrive> sAnimationCache =
			new AnimationCache<Arrive>(Arrive.class, CACHE_SIZE, new AnimationCache.AnimationFactory<Arrive>() {
				@Override
				public Arrive create() {
					return new Arrive();
				}
			});
	/**
	 * Shared scratch objects: concurrent transition calls would overwrite each other's values.
	 */
	private static final Vec3 sVec3 = new Vec3(0, 0, 0);
	private static final Matrix sMatrix = new Matrix();
	private static final float[] sMatrixValues = new float[9];
	private String mName;

	private Arrive() {
	}

	/**
	 * Quartic motion arriving at endPosition at rest after duration
	 * @param duration
	 * @param endPosition
	 * @param release animation to reuse or release
	 * @return
	 */
	public static Arrive transition(float duration, float endPosition, Animation release) {
		return transition(duration, endPosition, null, release);
	}

	/**
	 * Quartic motion arriving at endPosition at rest after duration
	 * @param duration
	 * @param endPosition
	 * @param from animation supplying start position and velocity
	 * @param release animation to reuse or release
	 * @return
	 */
	public static Arrive transition(float duration, float endPosition,
			Animation from, Animation release) {
		// from is released unless it is also the animation being reused.
		if (from != release) release(from);

		return transition(duration,
				initialPosition(from),
				endPosition,
				initialVelocity(from),
				release);
	}

	/**
	 * Quartic motion arriving at endPosition at rest after duration
	 * @param duration
	 * @param startPosition
	 * @param endPosition
	 * @param release animation to reuse or release
	 * @return
	 */
	public static Arrive transition(float duration, float startPosition,
			float endPosition, Animation release) {
		return transition(duration, startPosition, endPosition, 0, release);
	}

	/**
	 * Quartic motion arriving at endPosition at rest after duration
	 * @param duration
	 * @param startPosition
	 * @param endPosition
	 * @param from animation supplying start velocity
	 * @param release animation to reuse or release
	 * @return
	 */
	public static Arrive transition(float duration, float startPosition,
			float endPosition, Animation from, Animation release) {
		if (from != release) release(from);

		return transition(duration,
				startPosition,
				endPosition,
				initialVelocity(from),
				release);
	}

	/**
	 * Quartic motion arriving at endPosition at rest after duration
	 * @param duration
	 * @param startPosition
	 * @param endPosition
	 * @param startVelocity
	 * @param release animation to reuse or release
	 * @return
	 */
	public static Arrive transition(float duration, float startPosition, float endPosition,
			float startVelocity, Animation release) {
		float VS = startVelocity;
		float T = duration;
		float P0 = startPosition;
		float PD = endPosition;

		//Quartic(a, b, c, d, e) y = ax^4 + bx^3 +cx^2 + dx + e
		//velocity change reaching zero velocity at T
		sVec3.x = 0-VS;
		sVec3.y = 0;
		sVec3.z = PD-P0-VS*T;
		sMatrix.reset();
		sMatrixValues[0] = T*T*T;
		sMatrixValues[1] = T*T;
		sMatrixValues[2] = T;

		//acceleration at T, zero
		sMatrixValues[3] = 3*T*T;
		sMatrixValues[4] = 2*T;
		sMatrixValues[5] = 1;

		//displacement at T
		sMatrixValues[6] = T*T*T*T/4;
		sMatrixValues[7] = T*T*T/3;
		sMatrixValues[8] = T*T/2;
		sMatrix.setValues(sMatrixValues);
		sMatrix.invert(sMatrix);
		sVec3.multiplyInPlace(sMatrix);

		// E.g. T = 1, P0 = 0, PD = 1, VS = 0 gives x = 12, y = -24, z = 12, so position 3t^4 -
		// 8t^3 + 6t^2, reaching 1 at t = 1.
		IInterpolator quarticInterpolator = new Quartic(sVec3.x/4, sVec3.y/3, sVec3.z/2, VS, startPosition);

		// The release animation is reused if it is an Arrive; otherwise it is released and a
		// pooled one is checked out.
		return sAnimationCache.getAnimation(release, quarticInterpolator, duration);
	}

	@Override
	public void release() {
		// Returns this to the shared pool; it must not be used afterwards.
		sAnimationCache.releaseAnimation(this);
	}
}
