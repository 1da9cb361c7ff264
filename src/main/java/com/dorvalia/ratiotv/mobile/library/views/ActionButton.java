/*
 * An ImageView that acts as a menu item. setMenuData binds it to the menu item with the given id,
 * copying the item's icon and title. Clicks are passed back to the menu as if that item had been
 * selected. setMenuData must run before the first click, because the click listener reads both
 * fields.
 */
package com.dorvalia.ratiotv.mobile.library.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.dorvalia.ratiotv.mobile.library.R;

public class ActionButton extends ImageView {

    @SuppressLint("InlinedApi")
    public static final int ATTR_STYLE = R.attr.actionButtonStyle;
    private MenuItem mMenuItem;
    private Menu mMenu;
    private OnClickListener mOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag 0 passes no extra options along with the item's action.
            mMenu.performIdentifierAction(mMenuItem.getItemId(), 0);
        }
    };

    public ActionButton(Context context) {
        this(context, null);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, ATTR_STYLE);
    }

    public ActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(mOnClick);
        // Clearing minimum width and padding lets the icon alone determine the button's size.
        setMinimumWidth(0);
        setPadding(0, 0, 0, 0);
    }

    public void setMenuData(Menu menu, int id) {
        mMenu = menu;
        // The id must name an item in this menu, because the next lines read the item's icon and
        // title.
        mMenuItem = menu.findItem(id);

        // The view takes the item's id, so lookups by that id find this button.
        setId(id);
        setImageDrawable(mMenuItem.getIcon());
        setContentDescription(mMenuItem.getTitle());
    }
}
