package com.dorvalia.ratiotv.mobile.library.pointercommands;

import android.content.Intent;
import android.text.TextUtils;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.pointers.DynamicPointerCommand;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedShareData;

import java.util.ArrayList;
import java.util.List;

/**
 * "share" pointers: offers the pointer's share data (title, description, url) as text to the apps
 * that can send it.
 */
public class SharePointerCommand extends DynamicPointerCommand<FeedShareData> {

    @Override
    protected ListenableFuture<?> invoke(FeedShareData data, PointerContext pointer, ActivityBaseDelegate activityBaseDelegate) {
        List<String> lines = new ArrayList<String>();
        for (String line : new String[] { data.getDescription(), data.getUrl() }) {
            if (line != null) {
                lines.add(line);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", lines));
        activityBaseDelegate.getActivity().startActivity(Intent.createChooser(send, data.getTitle()));
        return FutureHelpers.value(null);
    }

    @Override
    protected ListenableFuture<List<FeedGridItem>> updateGridItem(FeedShareData data, List<FeedGridItem> items, PointerActivityDelegate pointerActivityDelegate) {
        return FutureHelpers.value(items);
    }
}
