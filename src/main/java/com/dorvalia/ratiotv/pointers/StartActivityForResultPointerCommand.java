/*
 * Launches activities as the base class does, but through startActivityForResult, so the result
 * comes back to the calling activity.
 */
package com.dorvalia.ratiotv.pointers;

import android.app.Activity;
import android.content.Intent;

public class StartActivityForResultPointerCommand extends StartActivityPointerCommand
{

    public StartActivityForResultPointerCommand(Class<? extends Activity> activityType)
    {
        super(activityType);
    }

    // Override method based on requesting a result
    @Override
    protected void startActivity(Activity activity, Intent intent)
    {
        // The result arrives with request code 2000. The base reuse path never calls this method,
        // so no result comes back in that case.
        activity.startActivityForResult(intent, 2000);
    }

}
