/*
 * Builds the welcome page either by passing the current feed page to the existing data view or by
 * creating a fresh DataViewFragment. The fresh fragment receives the feed page, style name and
 * pointer context as arguments and replaces the contents of the fragment host. It reports back
 * once its view exists, so that mFeedPage and mCurrentFragment follow it. The loading spinner is
 * hidden on both paths.
 */
package com.dorvalia.ratiotv.mobile.funimation.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.fragments.DataViewFragment;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.draratro.funimation.R;

import java.io.Serializable;

public class FunWelcomeActivityDelegate extends FunMobilePointerActivityDelegate {

	private static final String TAG = FunWelcomeActivityDelegate.class.getSimpleName();
	
	@Override
	protected void buildPage(boolean reuseUI, PointerContext pointerContext) {
		Logger.Logd(TAG, "buildPage");
		DataView dataView = getDataView();
		// Reuse needs both an existing data view and the caller's reuseUI flag. Without a view
		// there is nothing to update, so a new fragment is built even when reuseUI is true.
		if (dataView != null && reuseUI == true) {
			Logger.Logd(TAG, "reuseUI: " + mFeedPage);
			dataView.setData(mFeedPage, getMainContentStyle(pointerContext), null);
		} else {
			Logger.Logd(TAG, "NOT reuseUI: " + pointerContext);
			FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
			final DataViewFragment dataViewFragment = DataViewFragment.newInstance();

			// The callback runs later, when the fragment's view is created, so mFeedPage and
			// mCurrentFragment change only after the transaction has taken effect.
			dataViewFragment.setDataViewFragmentListener(new DataViewFragment.IDataViewFragmentListener() {
				@Override
				public void onViewCreated(Object data, DataViewFragment updatedFragment) {

					if (dataViewFragment.getDataView() != null) {
						mFeedPage = updatedFragment.getDataView().getData();
					}
					mCurrentFragment = updatedFragment;
				}
			});

			Bundle dataViewArgs = new Bundle();
			// mFeedPage must implement Serializable, otherwise this cast throws
			// ClassCastException.
			dataViewArgs.putSerializable("KEY_DATA", (Serializable) mFeedPage);
			dataViewArgs.putString("KEY_STYLE_NAME", getMainContentStyle(pointerContext));
			dataViewArgs.putSerializable("KEY_POINTER_CONTEXT", pointerContext);
			dataViewFragment.setArguments(dataViewArgs);
			ft.replace(R.id.fragment_host, dataViewFragment);

			if (shouldAddToBackStack(reuseUI) == true) {
				ft.addToBackStack(null);
			}

			// commitAllowingStateLoss lets the replacement commit even after the activity has
			// saved its state, at the cost that the change may be lost if that state is restored.
			ft.commitAllowingStateLoss();

		}

		hideLoadingSpinner();
	}
}
