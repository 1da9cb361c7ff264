/*
 * Routes clicks on grid items to pointer execution. Item clicks from either adapter library pass
 * the clicked view to onClick, which calls doClick. doClick acts only when the view's tag is a
 * FeedGridItem. It combines that item's pointer with the parameters given to setParameters, which
 * every click shares. It records the click for analytics and then invokes the pointer through the
 * hosting activity's delegate.
 */
package com.dorvalia.ratiotv.utilities;

import android.view.View;
import android.widget.AdapterView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.IPointerActivity;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.schema.FeedGridItem;

import java.util.HashMap;

/**
 * This class will process clicks for elements that are being presented in a scrolling
 * grid (e.g. ListView or GridView).  On click it will take the clicked view's tag as
 * the item and use its Pointer in a new PointerContext to execute the Pointer
 * object.
 */
public class GridItemClickListener
	implements
	AdapterView.OnItemClickListener,
	View.OnClickListener,
	it.sephiroth.android.library.widget.AdapterView.OnItemClickListener
{
	private static final String TAG = GridItemClickListener.class.getSimpleName();

	private PointerParameters mParameters;

	public static class Complete extends GridItemClickListener
	{
		@Override
		public void onClick(View v)
		{
			super.doClick(v);
		}
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		Logger.Logd(TAG, "onItemClick: " + position);

		onClick(v);
	}

	public void onItemClick(it.sephiroth.android.library.widget.AdapterView parent, View v, int position, long id)
	{
		Logger.Logd(TAG, "onItemClick: " + position);

		onClick(v);
	}

	public void onClick(View v)
	{
		doClick(v);
	}

	private ListenableFuture doClick(View v)
	{
		Logger.Logd(TAG, "doClick");
		ListenableFuture retVal = null;
		Object item = v.getTag();

		if(item instanceof FeedGridItem)
		{
			Logger.Logd(TAG, "Button Click Event");
			PointerContext context = PointerContext.wrap(((FeedGridItem) item).getPointer(), mParameters);

			// The view's context must implement IPointerActivity, or this cast throws a
			// ClassCastException.
			IPointerActivity activity = (IPointerActivity) v.getContext();
			// While the loading spinner shows, the click is swallowed: no analytics is recorded,
			// and an already-completed future holding null is returned.
			if(activity.getPointerActivityDelegate().isLoadingSpinnerVisible())
			{
				retVal = FutureHelpers.value(null);
			}
			else
			{
				trackClickAnalytics((FeedGridItem) item);
				retVal = PointerParser.invokePointer(context, activity.getPointerActivityDelegate());
			}
		}

		// The result is null when the tag is not a FeedGridItem, so non-item views are ignored.
		return retVal;
	}

	public void setParameters(PointerParameters params)
	{
		mParameters = params;
	}

	public PointerParameters getParameters()
	{
		return mParameters;
	}

	protected void trackClickAnalytics(FeedGridItem item)
	{
		Logger.Logd(TAG, "trackClickAnalytics: CLICK: " + item.getAnalytics());
		// Items without analytics data are not tracked; tracked clicks send an empty map of extra
		// properties.
		if(item.getAnalytics() != null)
		{
			AnalyticsService.getInstance().trackAction(item.getAnalytics(), AnalyticsService.CLICK, new HashMap<String, String>());
		}
	}
}
