/*
 * Pivot page variant with a left-aligned layout that also hides the activity loading spinner after
 * every tab selection, including ones made from the tab list.
 */
package com.dorvalia.ratiotv.viewfactories;

import com.dorvalia.ratiotv.library.R;

public class PivotPageLeftAlignViewFactory extends PivotPageViewFactory {

    @Override
    protected int getViewResourceId() {
        return R.layout.page_pivot_left_align;
    }

    @Override
    protected void handlePivotItemSelection(int position) {
        super.handlePivotItemSelection(position);
        getPointerActivityDelegate().hideLoadingSpinner();
    }
}
