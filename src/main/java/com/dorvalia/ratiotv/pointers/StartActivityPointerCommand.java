package com.dorvalia.ratiotv.pointers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.PointerContext;

/**
 * Start Activity pointer command
 * This pointer explicitly starts an activity based on the type of activity specified by the base type
 */
public class StartActivityPointerCommand extends PointerCommand
{
    private static final String TAG = StartActivityPointerCommand.class.getSimpleName();

    // The type of android activity
    protected Class<? extends Activity> mActivityType;

    // By default, tell the Android os to NOT clear the activity stack
    protected static boolean sFlagClearActivityStack = false;

    /**
     * Creating any instance resets the shared static clear-stack flag. setFlagClearActivityStack
     * must therefore be called after the command is constructed to take effect.
     */
    public StartActivityPointerCommand(Class<? extends Activity> activityType)
    {
        mActivityType = activityType;
        sFlagClearActivityStack = false;
    }

    // override the interface method to give a hook to the caller to clear the stack, yet still maintain the base
    // class behavior of just reusing the calling activity if the caller and base class are of the same type
    @Override
    public <T> ListenableFuture<? extends T> invoke(PointerContext pointer, ActivityBaseDelegate activityBaseDelegate)
    {
        return invoke(pointer, activityBaseDelegate, 0);
    }

    protected <T> ListenableFuture<? extends T> invoke(PointerContext pointer, ActivityBaseDelegate activityBaseDelegate, int flags)
    {
        Logger.Logd(TAG, "invoke");
        Activity activity = activityBaseDelegate.getActivity();
        // Reuse happens only when the current activity's class is mActivityType or a superclass of
        // it, the delegate allows reuse, and no clear-stack request is pending. Reuse reloads data
        // in place instead of launching.
        if (activity.getClass().isAssignableFrom(mActivityType) && activityBaseDelegate.isActivityReusable() && !sFlagClearActivityStack)
        {
            return activityBaseDelegate.acquireData(pointer, null, false);
        }
        else
        {
            Intent intent = new Intent(activity, mActivityType);

            // Caller flags (0 by default) are added first, so clear-stack flags below combine with
            // them.
            intent.addFlags(flags);

            Bundle extras = new Bundle();
            extras.putSerializable("POINTER_EXTRA", pointer);
            intent.putExtras(extras);

            // Clear the activity stack if requested
            if (sFlagClearActivityStack)
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // One-shot: only the first launch after the flag is set clears the stack.
                sFlagClearActivityStack = false;
            }
            startActivity(activity, intent);
            // 0, 0 turns off the enter and exit animations.
            overridePendingTransition(activity);
            return FutureHelpers.value(null);
        }
    }

    protected void startActivity(Activity activity, Intent intent)
    {
        activity.startActivity(intent);
    }

    protected void overridePendingTransition(Context context)
    {
        ((Activity)context).overridePendingTransition(0, 0);
    }

    /**
     * The flag is static, so it applies to the next launch from any instance of this class or its
     * subclasses.
     */
    public static void setFlagClearActivityStack(boolean flag)
    {
        sFlagClearActivityStack = flag;
    }
}
