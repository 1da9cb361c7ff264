/*
 * Tags every menu item with the "menuFull" item type, on top of the base full-size menu.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import com.dorvalia.ratiotv.mobile.library.viewfactories.MenuFullsizeViewFactory;

/**
 * ConcreteViewFactory
 * <p>
 * Extends {@link MenuFullsizeViewFactory MenuFullsizeViewFactory}.
 */
public class FunMenuFullsizeViewFactory extends MenuFullsizeViewFactory {
    @Override
    protected void setMenuItemType() {
        mMenuAdapter.setItemType("menuFull");
    }
}
