/*
 * Lets code register an executor and get back a pointer with target "exec" whose value is the
 * executor's hash code. Invoking such a pointer looks up the executor by that code in a static map
 * shared by all instances. The executor is then run with the pointer and the activity as its
 * context.
 */
package com.dorvalia.ratiotv.pointers;

import android.content.Context;
import android.util.SparseArray;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.schema.FeedPointer;

public class ExecutePointerCommand extends PointerCommand {
    private static SparseArray<PointerExecutor> sExecutors = new SparseArray<>();

    public interface PointerExecutor {
        ListenableFuture<?> execute(PointerContext pointer, Context context);
    }

    @Override
    public ListenableFuture<?> invoke(PointerContext pointer, ActivityBaseDelegate activityBaseDelegate) {
        Context context = activityBaseDelegate.getActivity();
        // The value must be an Integer code that was stored earlier by getPointer.
        Integer code = (Integer) pointer.getFeedPointer().getValue();
        PointerExecutor exec = sExecutors.get(code);
        return exec.execute(pointer, context);
    }

    public static FeedPointer getPointer(PointerExecutor executor) {
        FeedPointer result = new FeedPointer();

        result.setTarget("exec");
        Integer hash = executor.hashCode();
        result.setValue(hash);
        // The hash code is the key, so registering an executor whose hash code equals an earlier
        // one replaces the earlier entry.
        sExecutors.put(hash, executor);

        return result;
    }
}
