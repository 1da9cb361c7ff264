/*
 * Handles star ratings for feed items. Invoking the command opens a dialog with a whole-star
 * rating bar. Confirming it posts the chosen rating as a RateMessage to update the rating views,
 * then stores the rating through Watchlists. When grid items are refreshed, the stored rating is
 * fetched asynchronously and posted the same way, and the item list is returned unchanged.
 * Attaching or detaching a view factory also registers or unregisters it with Watchlists for
 * change notifications.
 */
package com.dorvalia.ratiotv.pointers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RatingBar;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.message.MessageHelper;
import com.dorvalia.ratiotv.message.RateMessage;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedStarRatingData;

import java.util.List;

public class RatePointerCommand extends DynamicPointerCommand<FeedStarRatingData> {
    private static final String TAG = RatePointerCommand.class.getSimpleName();

    @Override
    protected ListenableFuture<?> invoke(FeedStarRatingData data, PointerContext pointer, final ActivityBaseDelegate activityBaseDelegate) {
        showRatingDialog(data, activityBaseDelegate);
        return FutureHelpers.value(null);
    }

    @Override
    protected ListenableFuture<List<FeedGridItem>> updateGridItem(final FeedStarRatingData data, final List<FeedGridItem> gridItems, final PointerActivityDelegate pointerActivityDelegate) {
        // fetch the stored rating; the result is posted as a message to update the rating views
        getStarRating(data, pointerActivityDelegate);
        // The list is returned untouched; the rating reaches the views separately, through the
        // message posted when the fetch succeeds.
        return FutureHelpers.value(gridItems);
    }

    protected void getStarRating(final FeedStarRatingData data, final PointerActivityDelegate pointerActivityDelegate) {
        if (data != null) {
            // Nothing is fetched for null data. A failed fetch is ignored, so no message is posted
            // and the views keep their current rating.
            Futures.addCallback(Watchlists.getStarRating(data, pointerActivityDelegate), new FutureCallback<Float>() {

                @Override
                public void onSuccess(Float rating) {
                    setStarRatingUI(data, rating);
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }

    protected void setStarRatingUI(final FeedStarRatingData data, float rating) {
        // Both stored ratings and newly chosen ones pass through here. The message carries the
        // item's params so that listeners can tell which item the rating belongs to.
        RateMessage rateMessage = new RateMessage(data.getData().getParams(), rating);
        MessageHelper.getInstance().post(rateMessage);
    }

    protected void showRatingDialog(final FeedStarRatingData data, final ActivityBaseDelegate activityBaseDelegate) {

        View ratingView = activityBaseDelegate.getActivity().getLayoutInflater().inflate(R.layout.rating_view, null);
        final RatingBar dialogRatingBar = (RatingBar) ratingView.findViewById(R.id.rating_bar);
        // Max and star count both take getMaxRating truncated to an int. For example, 5.0 gives
        // five stars with a max of 5, and step size 1 limits the bar to whole stars.
        dialogRatingBar.setMax((int)data.getMaxRating());
        dialogRatingBar.setNumStars((int)data.getMaxRating());
        dialogRatingBar.setStepSize(1);
        // The dialog always opens showing one star, not the stored rating.
        dialogRatingBar.setRating(1);

        dialogRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Keeps a floor of one star: a change that drops below 1 snaps back to 1, so the
                // positive button never sends 0.
                if (rating < 1.0f) {
                    ratingBar.setRating(1);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activityBaseDelegate.getActivity());
        builder.setMessage(activityBaseDelegate.getActivity().getResources().getString(R.string.rate_this));
        builder.setView(ratingView);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // cancel
            }
        });

        // The positive button passes the bar's current rating at click time; the negative button
        // does nothing beyond closing the dialog.
        builder.setPositiveButton(activityBaseDelegate.getActivity().getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialogRatingBar != null) {
                    setStarRating(data, activityBaseDelegate, dialogRatingBar.getRating());
                }
            }
        });
        builder.show();
    }

    protected void setStarRating(final FeedStarRatingData data, final ActivityBaseDelegate activityBaseDelegate, float rating) {
        // The UI message goes out before the store call, so views show the new rating even before
        // Watchlists has saved it.
        setStarRatingUI(data, rating);
        Watchlists.setStarRating(data, rating, activityBaseDelegate);
    }

    @Override
    public <T> void attachViewFactory(ViewFactoryBase<T> viewFactory) {
        super.attachViewFactory(viewFactory);
        // After the base attach, the factory also receives Watchlists change notifications; detach
        // undoes both in the same order.
        Watchlists.registerForChanges(viewFactory);
    }

    @Override
    public <T> void detachViewFactory(ViewFactoryBase<T> viewFactory) {
        super.detachViewFactory(viewFactory);
        Watchlists.unregisterForChanges(viewFactory);
    }
}
