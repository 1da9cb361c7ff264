/*
 * Shows a short "Reset Password" toast and returns an already-completed null future; it does
 * nothing else.
 */
package com.dorvalia.ratiotv.pointers;

import android.widget.Toast;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.PointerContext;

public class ResetPasswordPointerCommand extends PointerCommand
{

    @Override
    public <T> ListenableFuture<? extends T> invoke(PointerContext pointer, ActivityBaseDelegate activityBaseDelegate)
    {
        Toast.makeText(activityBaseDelegate.getActivity(), "Reset Password", Toast.LENGTH_SHORT).show();
        return FutureHelpers.value(null);
    }
}
