/*
 * Runs a registration check for the pointer and acts on its result, where only a non-null result
 * counts as success. In a dialog activity, success closes the activity and a completed null future
 * is returned either way. Elsewhere, success refreshes the activity. getExpectedAlternate maps the
 * login state from Registration to one of three labels.
 */
package com.dorvalia.ratiotv.pointers;

import android.app.Activity;
import android.content.Context;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.DialogActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.utilities.Registration;

public class LoginPointerCommand extends PointerCommand {
    private static final String TAG = LoginPointerCommand.class.getSimpleName();

    @Override
    public ListenableFuture<?> invoke(PointerContext pointer, final ActivityBaseDelegate activityBaseDelegate) {
        final Context context = activityBaseDelegate.getActivity();
        ListenableFuture future = Registration.checkRegistration(pointer, true, activityBaseDelegate);
        return Futures.transformAsync(future, new AsyncFunction() {
            @Override
            public ListenableFuture apply(Object tokenString) throws Exception {
                ListenableFuture future =  null;
                if (activityBaseDelegate instanceof DialogActivityDelegate) {
                    // On a null result the dialog stays open.
                    if (tokenString != null) {
                        ((Activity)context).finish();
                    }
                    future = FutureHelpers.value(null);
                } else {
                    // Outside a dialog, a null result skips the refresh and gives a completed null
                    // future.
                    future = tokenString != null ? PointerParser.refreshActivity(activityBaseDelegate, null) : FutureHelpers.value(null);
                }
                return future;
            }
        });
    }

    /**
     * A token that is not anonymous gives "registered", and a token that is anonymous gives
     * "unsubscribed". No token gives "unregistered", whatever isAnonymous would report.
     */
    public static String getExpectedAlternate() {
        String expected;
        if (Registration.hasLoginToken() && !Registration.isAnonymous()) {
            expected = "registered";
        }
        else if (Registration.hasLoginToken() && Registration.isAnonymous()) {
            expected = "unsubscribed";
        }
        else {
            expected = "unregistered";
        }
        return expected;
    }
}
