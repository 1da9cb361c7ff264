/*
 * Gives the position and velocity of a fixed quartic curve at time t; its five coefficients never
 * change after construction.
 */
package com.amazon.tv.animation;

/**
 * Interpolator for the polynomial y = a*t^4 + b*t^3 + c*t^2 + d*t + e.
 */
public class Quartic implements IInterpolator {
	private final float mA;
	private final float mB;
	private final float mC;
	private final float mD;
	private final float mE;

	public Quartic(float a, float b, float c, float d, float e) {
		mA = a;
		mB = b;
		mC = c;
		mD = d;
		mE = e;
	}

	@Override
	public float position(float t) {
		return (((mA * t + mB) * t + mC) * t + mD) * t + mE;
	}

	@Override
	public float velocity(float t) {
		// Derivative 4a*t^3 + 3b*t^2 + 2c*t + d, nested in Horner form like position.
		return ((4 * mA * t + 3 * mB) * t + 2 * mC) * t + mD;
	}
}
