/*
 * Chooses between a registered and an unregistered feed entry depending on whether a login token
 * exists. Invoking the command runs the chosen entry's pointer. Refreshing the grid appends the
 * chosen entry to the item list.
 */
package com.dorvalia.ratiotv.pointers;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.utilities.Registration;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedToggleRegistrationData;

import java.util.List;

public class RegisterPointerCommand extends DynamicPointerCommand<FeedToggleRegistrationData>
{

    @Override
    protected ListenableFuture<?> invoke(FeedToggleRegistrationData data, PointerContext context, ActivityBaseDelegate activityBaseDelegate)
    {
        FeedPointer pointer = null;

        // The login token alone decides the branch, so the state is read again on every invoke.
        if (Registration.hasLoginToken())
        {
            pointer = data.getRegistered().getPointer();
        }
        else
        {
            pointer = data.getUnregistered().getPointer();
        }

        return PointerParser.invokePointer(pointer, activityBaseDelegate);
    }

    @Override
    protected ListenableFuture<List<FeedGridItem>> updateGridItem(FeedToggleRegistrationData data, List<FeedGridItem> gridItems, PointerActivityDelegate pointerActivityDelegate)
    {
        // fill in the "unregister" pointer if empty
        if (Registration.hasLoginToken())
        {
            // A registered entry without a pointer is given one targeting "unregister", so tapping
            // it runs unregistration. This changes the shared data object, and a later invoke
            // therefore sees that pointer too.
            if (data.getRegistered() != null && data.getRegistered().getPointer() == null)
            {
                data.getRegistered().setPointer(new FeedPointer());
                data.getRegistered().getPointer().setTarget("unregister");
            }
            // Appends to the caller's list and returns that same list inside a completed future.
            gridItems.add(data.getRegistered());
        }
        else
        {
            gridItems.add(data.getUnregistered());
        }

        return FutureHelpers.value(gridItems);
    }
}
