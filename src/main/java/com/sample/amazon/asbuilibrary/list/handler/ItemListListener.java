package com.sample.amazon.asbuilibrary.list.handler;

import android.widget.AdapterView;

/**
 * Callback interface for changes of the items backing a list view.
 *
 */
public interface ItemListListener {
    /**
     * Called when the item list has changed.
     *
     * @param view The view whose items changed.
     */
    public void onItemListChanged(AdapterView<?> view);
}
