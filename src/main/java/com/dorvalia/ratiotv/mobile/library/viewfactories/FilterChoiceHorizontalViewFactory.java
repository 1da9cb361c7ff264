/*
 * Gives the inherited filter-choice behaviour a horizontal layout and changes nothing else.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.viewfactories.FilterChoiceViewFactory;

public class FilterChoiceHorizontalViewFactory extends FilterChoiceViewFactory {
    @Override
    protected int getViewResourceId() {
        return R.layout.filter_choice_horizontal;
    }
}
