/*
 * Resolves the pointer's data and, once that succeeds, refreshes the current activity with no
 * extra parameters. The resolved data is not used. If resolving fails, the refresh is skipped and
 * the returned future fails.
 */
package com.dorvalia.ratiotv.pointers;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;

public class InvokeCommand extends PointerCommand {
    @Override
    public ListenableFuture<?> invoke(PointerContext pointer, final ActivityBaseDelegate activityBaseDelegate) {
        ListenableFuture future = PointerParser.getPointerData(pointer, activityBaseDelegate);
        return Futures.transformAsync(future, new AsyncFunction() {
            @Override
            public ListenableFuture apply(Object input) throws Exception {
                return PointerParser.refreshActivity(activityBaseDelegate, null);
            }
        });
    }
}
