/*
 * Support-library counterpart of the framework fragment contract: the same add, replace, remove,
 * show and hide operations against an ActivityInterface host, with the animation hook taking a
 * support FragmentTransaction.
 */
package com.dorvalia.common.interfaces;

import android.support.v4.app.FragmentTransaction;

public interface SupportFragmentInterface {
	public void onAdd(ActivityInterface activity, String tag);
	public void onRemove(ActivityInterface activity);
	public void onHide(ActivityInterface activity);
	public void onShow(ActivityInterface activity);
	public void onReplace(ActivityInterface activity, String tag);
	void setCustomAnimations(ActivityInterface activity, FragmentTransaction trans);
	public boolean added();
	public boolean visible();
	public String getFragmentTag();
}
