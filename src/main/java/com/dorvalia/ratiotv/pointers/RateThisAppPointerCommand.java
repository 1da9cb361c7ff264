/*
 * Hands the rate-this-app action to the application object, reached through the activity's
 * application context, and returns whatever future the application gives back.
 */
package com.dorvalia.ratiotv.pointers;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.utilities.PointerContext;

public class RateThisAppPointerCommand extends PointerCommand
{
    @Override
    public <T> ListenableFuture<? extends T> invoke(PointerContext pointer, ActivityBaseDelegate activityBaseDelegate)
    {
        Context context = activityBaseDelegate.getActivity();
        // Requires the application context to be a RatioTVApplication, or the cast throws
        // ClassCastException.
        RatioTVApplication ratioTvApp = (RatioTVApplication)context.getApplicationContext();
        return ratioTvApp.invokeRateThisAppCommand(activityBaseDelegate);
    }
}
