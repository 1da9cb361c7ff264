/*
 * Fetches the pointer's data first and only then unregisters through Registration. The fetched
 * data itself is ignored. If the fetch fails, unregister never runs and the returned future fails
 * with that error.
 */
package com.dorvalia.ratiotv.pointers;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.utilities.Registration;

public class UnregisterPointerCommand extends PointerCommand
{

    @Override
    public ListenableFuture<?> invoke(PointerContext pointer, final ActivityBaseDelegate activityBaseDelegate)
    {
        AsyncFunction applyUnregister = new AsyncFunction() {
            @Override
            public ListenableFuture<?> apply(Object input) throws Exception {
                // The returned future settles the one handed back by transformAsync.
                return Registration.unregister(activityBaseDelegate);
            }
        };
        
        return Futures.transformAsync(PointerParser.getPointerData(pointer, activityBaseDelegate), applyUnregister);
    }
}
