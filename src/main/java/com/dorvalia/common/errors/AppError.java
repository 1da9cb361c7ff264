package com.dorvalia.common.errors;

import android.os.Bundle;

/**
 * A general class object to be able to show general error information on an
 * object in the controller Use this for structured output that you'd rather
 * display to a user instead of throwing an Exception.
 */
public class AppError {
    /**
     * Pairs the exception behind a problem with a bundle of details to show the user.
     */
    public final Exception origin;
    public final Bundle data;

    public AppError(Exception origin, Bundle data) {
        this.origin = origin;
        this.data = data;
    }
}
