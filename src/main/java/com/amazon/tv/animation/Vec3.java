package com.amazon.tv.animation;

import android.graphics.Matrix;

/**
 * A 3-component vector that can be multiplied by a 3x3 {@link Matrix}, taken as the row-major
 * values of {@link Matrix#getValues(float[])}: the result is M * v.
 */
public class Vec3 {
	public float x;
	public float y;
	public float z;

	private final float[] mValues = new float[9];

	public Vec3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * @return a new vector M * this; this vector is unchanged
	 */
	public Vec3 multiply(Matrix matrix) {
		return new Vec3(x, y, z).multiplyInPlace(matrix);
	}

	/**
	 * Sets this vector to M * this.
	 *
	 * @return this vector
	 */
	public Vec3 multiplyInPlace(Matrix matrix) {
		final float[] m = mValues;
		matrix.getValues(m);
		final float nx = m[0] * x + m[1] * y + m[2] * z;
		final float ny = m[3] * x + m[4] * y + m[5] * z;
		final float nz = m[6] * x + m[7] * y + m[8] * z;
		x = nx;
		y = ny;
		z = nz;
		return this;
	}
}
