/*
 * Two-dimensional list view factory that only supplies a detail layout resource; List2DViewFactory
 * does the rest.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import com.dorvalia.ratiotv.mobile.library.viewfactories.List2DViewFactory;
import com.draratro.funimation.R;

public class FunList2DDetailViewFactory extends List2DViewFactory
{
    @Override
    protected int getViewResourceId() { return R.layout.detail_list2d_view_factory; }
}
