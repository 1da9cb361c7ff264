package com.dorvalia.ratiotv.pointers;

import android.app.Activity;
import android.content.Context;

/**
 * Starts the activity like its base class, with a cross-fade instead of no animation.
 */
public class FadingStartActivityPointerCommand extends StartActivityPointerCommand
{
    public FadingStartActivityPointerCommand(Class<? extends Activity> activityType)
    {
        super(activityType);
    }

    @Override
    protected void overridePendingTransition(Context context)
    {
        ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
