/*
 * Limits an int to an inclusive range, and rejects a range whose max is below its min.
 */
package com.dorvalia.common.utils;

public class MathUtils {
	
	
	private static final String TAG = MathUtils.class.getSimpleName();

	private MathUtils() {
		//Empty
	}
	
	public static int clamp(int val, int min, int max) throws IllegalArgumentException{
		if (max < min)
			throw new IllegalArgumentException();
		// For example, clamp(12, 0, 10) returns 10 and clamp(-3, 0, 10) returns 0.
		return (val < min ) ? min : (val > max) ? max : val;
	}

}
