package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import com.dorvalia.schema.FeedGroupedGridParent;

/**
 *
 * ConcreteViewFactory
 *
 * Extends {@link FunLongListGridViewFactory FunLongListGridViewFactory} with a single column.
 *
 */
public class FunLonglistSearchViewFactory extends FunLongListGridViewFactory {


    @Override
    protected void setNumColumns(FeedGroupedGridParent data) {
        // Always one column, whatever the data asks for.
        mGridView.setNumColumns(1);
    }
    
}
