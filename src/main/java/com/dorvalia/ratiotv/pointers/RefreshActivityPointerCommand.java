/*
 * Decides how to reopen an activity for a pointer. If the new pointer's target equals the target
 * of the pointer that started the current activity, it goes through the base flag-taking invoke
 * with clear-top and new-task flags. Otherwise it falls back to the base start-activity behaviour.
 */
package com.dorvalia.ratiotv.pointers;

import android.app.Activity;
import android.content.Intent;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.schema.FeedPointer;

public class RefreshActivityPointerCommand extends StartActivityPointerCommand
{
    private static final String TAG = RefreshActivityPointerCommand.class.getSimpleName();

    public RefreshActivityPointerCommand(Class<? extends Activity> activityType)
    {
        // Pass along the activity type to the base class
        super(activityType);
    }

    @Override
    public <T> ListenableFuture<? extends T> invoke(PointerContext pointer, final ActivityBaseDelegate activityBaseDelegate)
    {
        Logger.Logd(TAG, "invoke");
        Activity activity = activityBaseDelegate.getActivity();
        // This check is false only when getActivity returns null.
        if (activity instanceof Activity)
        {
            ListenableFuture<? extends T> future = null;
            Intent old = activity.getIntent();
            // Requires the current activity's intent to hold a PointerContext under
            // "POINTER_EXTRA"; if the extras or that entry are missing, the next lines throw
            // NullPointerException.
            PointerContext oldPointer = (PointerContext)old.getExtras().getSerializable("POINTER_EXTRA");
            FeedPointer oldFeedPointer = oldPointer.getFeedPointer();
            FeedPointer newFeedPointer = pointer.getFeedPointer();
            // The new pointer's target must be non-null, because equals is called on it.
            if (newFeedPointer.getTarget().equals(oldFeedPointer.getTarget()))
            {
                // The flags are added only if the base builds a new intent; if it reuses the
                // current activity instead, it just reacquires data and the flags have no effect.
                future = invoke(pointer, activityBaseDelegate, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            else
            {
                future = super.invoke(pointer, activityBaseDelegate);
            }
            return future;
        }
        else
        {
            return super.invoke(pointer, activityBaseDelegate);
        }
    }
}
