/*
 * Clamps an int into the range from min to max by handing it to the common MathUtils.
 */
package com.sample.amazon.asbuilibrary.util;

import com.dorvalia.common.utils.MathUtils;

public class Utils {

    private Utils() {
    }

    public static int clamp(int value, int min, int max) {
        return MathUtils.clamp(value, min, max);
    }
}
