/*
 * Menu item view factory that only supplies its own layout resource; all binding is inherited from
 * MenuItemViewFactory.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import com.dorvalia.ratiotv.mobile.library.viewfactories.MenuItemViewFactory;
import com.draratro.funimation.R;

public class FunFullMenuItemViewFactory extends MenuItemViewFactory {

    @Override
    protected int getViewResourceId() {
        return R.layout.full_menu_item_view_factory;
    }
}
