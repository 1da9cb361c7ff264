/*
 * Makes a rating bar that only shows a rating and opens a dialog to change it. setStarRatingData
 * gives the bar its data and sets the star count from the feed's maximum rating. On each touch
 * release, a dialog with a fresh rating bar of the same size is shown. Confirming a rating above
 * zero saves it through Watchlists and mirrors it on this bar. A zero rating shows a toast
 * instead.
 */
package com.draratro.funimation.shared.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedStarRatingData;
import com.draratro.funimation.shared.R;

public class FunRatingBar extends RatingBar {
    private static final String TAG = FunRatingBar.class.getSimpleName();

	protected FeedStarRatingData mFeedStarRatingData;
	protected ActivityBaseDelegate mActivityBaseDelegate;
	protected RatingBar mDialogRatingBar;

	public FunRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FunRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FunRatingBar(Context context) {
		super(context);
	}

	public void setStarRatingData(FeedStarRatingData starRatingData, ActivityBaseDelegate activityBaseDelegate) {
		mFeedStarRatingData = starRatingData;
		mActivityBaseDelegate = activityBaseDelegate;
		// The maximum rating is cut to an int, so 5.0 gives five stars and 4.9 gives four. Both
		// max and numStars get the same value, making one step equal one star.
		setMax((int)mFeedStarRatingData.getMaxRating());
		setNumStars((int)mFeedStarRatingData.getMaxRating());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// show a rating dialog when the star rating is tapped
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mFeedStarRatingData != null) {
						// present the rate this dialog
						View view = View.inflate(getContext(), R.layout.rating_view, null);
						// A new dialog bar is inflated for each tap. The field always refers to
						// the most recent dialog, and the positive button reads from that bar.
						mDialogRatingBar = (RatingBar)view.findViewById(R.id.rating_bar);
						mDialogRatingBar.setMax((int)mFeedStarRatingData.getMaxRating());
						mDialogRatingBar.setNumStars((int)mFeedStarRatingData.getMaxRating());
	
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setMessage(getResources().getString(R.string.rate_this));
						builder.setView(view);
						builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// nothing to do
							}
						});
						builder.setPositiveButton(getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if(mDialogRatingBar != null) {
									// A zero rating is rejected with a toast, so it is never saved
									// and this bar keeps its old value.
									if(mDialogRatingBar.getRating() > 0) {
										Watchlists.setStarRating(mFeedStarRatingData, mDialogRatingBar.getRating(), mActivityBaseDelegate);
										setRating(mDialogRatingBar.getRating()); 
									} else {
										Toast.makeText(getContext(), R.string.rating_message, Toast.LENGTH_LONG).show();
									}
								}
							}
						});
						builder.show();
					}
					else {
						Logger.Logw(TAG, "Dialog not shown because FeedStarRatingData is null", true);
					}
			   }
		       // Every event is consumed, not just ACTION_UP. The RatingBar's own drag-to-rate
		       // handling never runs, so the value changes only through the dialog.
		       return true; // consume event for ACTION_DOWN, to be able to detect ACTION_UP
			}
		
		});
	}
}
