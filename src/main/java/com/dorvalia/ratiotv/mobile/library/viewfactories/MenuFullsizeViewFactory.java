/*
 * Full-size menu page with two lists: menu entries taken from the page's items, and an optional
 * palette list. initializeView finds the toolbar and both lists and builds the menu adapter before
 * the base initialization runs. refreshView points the menu adapter at the new page on every call.
 * It creates the palette adapter on the first page that has a palette and reuses it after that.
 * Tapping a menu entry that is a FeedPointer invokes that pointer.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPage;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.FeedPivotPage;
import com.dorvalia.schema.FeedPointer;

import java.util.List;

public class MenuFullsizeViewFactory extends ActionBarPageViewFactory<FeedPivotPage> {

    private static final String TAG = MenuFullsizeViewFactory.class.getSimpleName();

    protected ListView mMenuListView;
    protected ManagedViewFactoryAdapter<FeedPageItem, FeedPivotPage, FeedPivotPage> mMenuAdapter;

    protected ListView mPaletteListView;
    protected ManagedViewFactoryAdapter<?, FeedPage, ?> mPaletteAdapter;

    @Override
    protected int getViewResourceId() {
        return R.layout.menu_fullsize_view_factory;
    }

    @Override
    protected void initializeView() {
        Logger.Logd(TAG, "initializeView: " + this);
        // The toolbar is looked up here, and setupActionBar below is left empty.
        mToolBar = (Toolbar) findViewById(R.id.toolbar);

        mMenuListView = (ListView) findViewById(R.id.menu_listview);
        mPaletteListView = (ListView) findViewById(R.id.palette_listview);
        // setupMenu must run before any refreshView, because refreshView calls setRoot on
        // mMenuAdapter without a null check.
        setupMenu();
        super.initializeView();
    }

    @Override
    protected void setupActionBar() {
        //leave this blank
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedPivotPage data) {
        Logger.Logd(TAG, "refreshView: " + this + data);
        mMenuAdapter.setRoot(data);

        if (data.getPalette() != null) {
            // The palette adapter is created once and later only re-rooted. A page without a
            // palette leaves the adapter showing the previous page's palette.
            if (mPaletteAdapter == null) {
                setupPalette(data);
            } else {
                mPaletteAdapter.setRoot(data);
            }
        }

        return super.refreshView(data);
    }

    protected void setupMenu() {
        mMenuAdapter = new ManagedViewFactoryAdapter<FeedPageItem, FeedPivotPage, FeedPivotPage>(getContext()) {
            @Override
            protected List<FeedPageItem> getList(FeedPivotPage parent) {
                return parent.getItems();
            }
        };
        setMenuItemType();
        mMenuListView.setAdapter(mMenuAdapter);

        // A tap moves the selection and notifies the adapter so rows redraw. Entries that are not
        // FeedPointers do nothing further.
        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.Logd(TAG, "onItemClick: " + position);
                mMenuListView.setSelection(position);
                mMenuAdapter.notifyDataSetChanged();
                final FeedPageItem item = mMenuAdapter.getItem(position);
                if (item instanceof FeedPointer) {
                    PointerParser.invokePointer((FeedPointer) item, getPointerActivityDelegate());
                }
            }
        });
    }

    /**
     * Runs before the adapter is attached to the list; overriding it changes the item type the
     * menu rows use.
     */
    protected void setMenuItemType() {
        mMenuAdapter.setItemType("menu");
    }

    protected void setupPalette(FeedPivotPage data) {
        if (data.getPalette() != null) {
            mPaletteAdapter = new ManagedViewFactoryAdapter<FeedGridItem, FeedPage, FeedPage>(getActivity()) {
                @Override
                protected List<FeedGridItem> getList(FeedPage parent) {
                    return parent.getPalette();
                }
            };
            mPaletteAdapter.setRoot(data);
            mPaletteListView.setAdapter(mPaletteAdapter.setItemType("menu"));
        }

    }

}
