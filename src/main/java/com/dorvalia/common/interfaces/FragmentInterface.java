/*
 * Contract for framework fragments that run their own add, replace, remove, show and hide
 * transactions in an ActivityInterface host, plus an animation hook and state queries.
 */
package com.dorvalia.common.interfaces;

import android.app.FragmentTransaction;

public interface FragmentInterface {
    void onAdd(ActivityInterface activity, String tag);

    void onRemove(ActivityInterface activity);

    void onHide(ActivityInterface activity);

    void onShow(ActivityInterface activity);

    void onReplace(ActivityInterface activity, String tag);

    void setCustomAnimations(ActivityInterface activity, FragmentTransaction trans);

    boolean added();

    boolean visible();

    String getFragmentTag();
}
