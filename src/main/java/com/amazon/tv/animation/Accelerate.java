package com.amazon.tv.animation;

import android.graphics.Matrix;

/**
 * Accelerate changes the velocity from a start velocity (taken from a previous
 * animation, or zero) to a final velocity over the given duration.
 */
public class Accelerate extends Animation {

	public static Accelerate transition(float duration, float finalVelocity) {
		return transition(duration, finalVelocity, null);
	}

	public static Accelerate transition(float duration, float finalVelocity, Animation from) {
		return transition(duration, initialVelocity(from), finalVelocity);
	}

	/**
	 * Solves for the quartic coefficients that reach finalVelocity at the end of the duration.
	 */
	public static Accelerate transition(float duration, float startVelocity, float finalVelocity) {
		float VS = startVelocity;
		float VE = finalVelocity;
		float T = duration;

		Vec3 vector = new Vec3(VE - VS, 0, 0);
		Matrix matrix = new Matrix();
		// Row-major rows give v(T) = VE when x*T*T + y*T = VE - VS, and zero acceleration at T
		// when 2*T*x + y = 0.
		matrix.setValues(new float[] { T * T, T, 0, 2 * T, 1, 0, 0, 0, 1 });
		matrix.invert(matrix);
		vector = vector.multiply(matrix);

		//Quartic(a, b, c, d, e) y = ax^4 + bx^3 +cx^2 + dx + e
		IInterpolator interpolator = new Quartic(0, vector.x/3, vector.y/2, VS, 0);
		return new Accelerate(interpolator, duration);
	}

	private Accelerate(IInterpolator interpolator, float duration) {
		super(interpolator, duration);
	}
}
