/*
 * Drives a screen with a navigation drawer: a menu list, an optional palette list and a content
 * DataView that shows the selected menu item. initializeView finds the views and wires the drawer
 * toggle and the menu and palette adapters. refreshView then roots both adapters on the new pivot
 * page and loads the activated item into the content area. Each menu position keeps its own
 * content factory in a SparseArray, so going back to an item reuses its factory. refresh and
 * refreshView share a flag so that refreshing a child page does not also reload the selected item,
 * and back presses first close the drawer, then return to item 0.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.SharedPrefsHelper;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.PagePointerViewFactory;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPage;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.FeedPagePointer;
import com.dorvalia.schema.FeedPivotPage;
import com.dorvalia.schema.FeedPointer;

import java.io.Serializable;
import java.util.List;

public class MenuViewFactory extends ActionBarPageViewFactory<FeedPivotPage>
{
    private final static String TAG = MenuViewFactory.class.getSimpleName();

    /**
     * Preference key that records whether the user has opened the drawer at least once; while it
     * is false, the drawer opens by itself during setup.
     */
    private final static String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;

    protected DataView mCurrentDataView;
    protected SharedPrefsHelper mPrefs;

    protected ViewGroup mMenuDrawer;
    protected ListView mMenuListView;
    protected ListView mPaletteListView;
    protected ManagedViewFactoryAdapter<FeedPageItem, FeedPivotPage, FeedPivotPage> mMenuAdapter;
    protected ManagedViewFactoryAdapter<?, FeedPage, ?> mPaletteAdapter;
    /**
     * Content factories keyed by menu position and filled by refreshCurrentViewFactory; a pointer
     * received by message is stored under the key equal to the menu item count.
     */
    protected SparseArray<ViewFactoryBase<?>> mViewFactories = new SparseArray<ViewFactoryBase<?>>();
    protected ImageView mMenuDrawerBgView;

    protected boolean mUserLearnedDrawer;
    /**
     * Set by refresh when the current content is a page pointer view that refresh updates itself;
     * refreshView reads it once and clears it.
     */
    protected boolean mIsRefreshingChildPage = false;

    @Override
    protected int getViewResourceId()
    {
        // Marks this view as having an action bar each time the layout id is requested.
        setHasActionBar(true);
        return R.layout.menu_view_factory;
    }

    /**
     * initialize sub views
     */
    @Override
    protected void initializeView()
    {
        Logger.Logd(TAG, "initializeView: " + this);
        getPointerActivityDelegate().showLoadingSpinner();

        // The views are looked up first because the setup steps below use the toolbar, the drawer
        // layout and both list views.
        mCurrentDataView = (DataView) findViewById(R.id.content);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuDrawer = (ViewGroup) findViewById(R.id.menu_drawer);
        mMenuDrawerBgView = (ImageView) findViewById(R.id.menu_drawer_bg);
        mMenuListView = (ListView) findViewById(R.id.menu_listview);
        mPaletteListView = (ListView) findViewById(R.id.palette_listview);

        super.initializeView();
        // mPrefs must exist before setupDrawer, which reads the learned-drawer flag from it.
        mPrefs = new SharedPrefsHelper(mActivity);

        setupActionBar();
        setupDrawer();
        setupMenu();
        setupPalette();
        setupDebugMenuBtn();
    }

    @Override
    protected void setupActionBar()
    {
        super.setupActionBar();
        setActionBarIcon(R.drawable.action_bar_icon);
    }

    private void openDrawer()
    {
        mDrawerLayout.openDrawer(mMenuDrawer);
    }

    private void closeDrawer()
    {
        mDrawerLayout.closeDrawer(mMenuDrawer);
    }

    /**
     * refresh the view
     */
    @Override
    protected ListenableFuture<?> refreshView(FeedPivotPage updatePage)
    {
        Logger.Logd(TAG, "refreshView: " + this + updatePage);
        handlePageNavAnalytics(updatePage);
        handleRefreshTitle(updatePage);
        handleRefreshLogo(updatePage);
        handleRefreshBackground(updatePage);

        // Rebinds the menu to the new page. The palette adapter is created lazily the first time a
        // page carries a palette; after that it is only rebound.
        mMenuAdapter.setRoot(updatePage);
        if (updatePage.getPalette() != null)
        {
            if (mPaletteAdapter == null)
            {
                setupPalette();
            } else
            {
                mPaletteAdapter.setRoot(updatePage);
            }
        }
        // A child page refresh already updates the current content, so only reload the selected item otherwise
        if (!mIsRefreshingChildPage)
        {
            // Math.max guards an activated position below zero, so for example -1 becomes 0 and
            // the first item is loaded.
            int position = Math.max(0, mMenuAdapter.getActivatedItemPos());
            refreshCurrentViewFactory(mMenuAdapter.getItem(position), position);
        } else
        {
            mIsRefreshingChildPage = false;
        }

        return FutureHelpers.value(null);
    }

    @Override
    protected void handleRefreshBackground(FeedPivotPage page)
    {
        // Only a page with a background changes the drawer image; without one, the previous image
        // stays.
        if (page.getBackground() != null)
        {
            String url = FeedImages.getUrl(page.getBackground());
            ImageLoaderHelper.displayImage(url, mMenuDrawerBgView);
        }
    }

    /**
     * setup nav drawer
     */
    private void setupDrawer()
    {
        // read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        mUserLearnedDrawer = mPrefs.getBoolPref(PREF_USER_LEARNED_DRAWER);

        // The toggle ties the toolbar's drawer icon to mDrawerLayout; only the opened callback
        // does any work.
        mDrawerToggle = new ActionBarDrawerToggle(mActivity, mDrawerLayout, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {
            @Override
            public void onDrawerClosed(View drawerView)
            {
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                Logger.Logd(TAG, "onDrawerOpened");
                // Any full opening, including the automatic one in setupDrawer, saves the flag, so
                // later setups no longer open the drawer by themselves.
                if (!mUserLearnedDrawer)
                {
                    mUserLearnedDrawer = true;
                    mPrefs.setSharedPref(PREF_USER_LEARNED_DRAWER, mUserLearnedDrawer);
                }
            }

            public void onDrawerSlide(View drawerView, float slideOffset)
            {
            }

            public void onDrawerStateChanged(int newState)
            {
            }
        };

        // The listener is registered before the automatic opening below so that this opening is
        // recorded as well.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!mUserLearnedDrawer)
        {
            Logger.Logd(TAG, "opening drawer for first time user");
            openDrawer();
        }
    }

    /**
     * setup menu adapter
     */
    private void setupMenu()
    {
        mMenuAdapter = new ManagedViewFactoryAdapter<FeedPageItem, FeedPivotPage, FeedPivotPage>(getContext())
        {
            @Override
            protected List<FeedPageItem> getList(FeedPivotPage parent)
            {
                return parent.getItems();
            }
        };

        // Item 0 starts activated, so the first refreshView loads it and handleBackstack treats it
        // as the home item.
        mMenuAdapter.setActivatedItemPosition(0);
        mMenuListView.setAdapter(mMenuAdapter.setItemType("menu"));
        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                Logger.Logd(TAG, "onItemClick: " + position);

                handleItemSelection(position);
            }
        });
    }

    /**
     * setup palette adapter
     */
    private void setupPalette()
    {
        // The palette is built only when the current feed page has one; refreshView calls this
        // again once a page brings a palette.
        FeedPivotPage parent = (FeedPivotPage) getPointerActivityDelegate().getFeedPage();
        if (parent.getPalette() != null)
        {
            mPaletteAdapter = new ManagedViewFactoryAdapter<FeedGridItem, FeedPage, FeedPage>(getActivity())
            {
                @Override
                protected List<FeedGridItem> getList(FeedPage parent)
                {
                    return parent.getPalette();
                }
            };

            mPaletteAdapter.setRoot((FeedPivotPage) getPointerActivityDelegate().getFeedPage());
            mPaletteListView.setAdapter(mPaletteAdapter.setItemType("menu"));
        }
    }

    /**
     * Returns true when the back press was consumed. An open drawer is closed first, and otherwise
     * a non-home item returns to item 0. It returns false only when the drawer is closed on item
     * 0, leaving the back press to the caller.
     */
    public boolean handleBackstack()
    {
        Logger.Logd(TAG, "handleBackstack: " + mMenuAdapter.getActivatedItemPos());
        boolean handled = true;

        if (isMenuOpen())
        {
            closeDrawer();
        } else if (mMenuAdapter.getActivatedItemPos() != 0)
        {
            handleItemSelection(0);
        } else
        {
            handled = false;
        }

        return handled;
    }

    /**
     * Applies a menu tap at position. A page button, or a pointer that shouldInvokePointer
     * accepts, is handed to PointerParser; only the second case returns early, leaving the
     * selection and the drawer unchanged. Otherwise the content reloads when a different item is
     * chosen or no factory exists yet. For example, tapping the active item 2 after it has loaded
     * only marks it and closes the drawer.
     */
    protected void handleItemSelection(int position)
    {
        FeedPageItem data = mMenuAdapter.getItem(position);

        if (data.getPageButton() != null)
        {
            PointerParser.invokePointer(data.getPageButton().getPointer(), getPointerActivityDelegate());
        } else
        {
            if (shouldInvokePointer(data))
            {
                PointerParser.invokePointer((FeedPagePointer) data, getPointerActivityDelegate());
                return;
            } else if (mMenuAdapter.getActivatedItemPos() != position || mViewFactories.size() == 0)
            {
                refreshCurrentViewFactory(data, position);
            }
        }

        mMenuListView.setSelection(position);
        mMenuAdapter.setActivatedItemPosition(position);
        mMenuAdapter.notifyDataSetChanged();
        closeDrawer();
    }

    /**
     * Shows the spinner and gives data to the content DataView with any factory cached for
     * position. The factory that setData returns is stored back under that position so the next
     * visit reuses it, and then the menu marks position as activated.
     */
    protected void refreshCurrentViewFactory(FeedPageItem data, int position)
    {
        getPointerActivityDelegate().showLoadingSpinner();
        ViewFactoryBase<?> factory = mViewFactories.get(position);
        factory = mCurrentDataView.setData(data, null, factory, false);
        mViewFactories.put(position, factory);
        mMenuListView.setSelection(position);
        mMenuAdapter.setActivatedItemPosition(position);
        mMenuAdapter.notifyDataSetChanged();
    }

    protected boolean shouldInvokePointer(FeedPageItem data)
    {
        // Returns true for page pointers that open elsewhere instead of in the content area: the
        // register and ratethisapp targets always, and the menu target unless its themes contain
        // fullsizeMenu. Every other item or target returns false.
        if (data instanceof FeedPagePointer)
        {
            String target = ((FeedPagePointer) data).getTarget();
            String themes = data.getThemes();

            if (target.equals("register"))
            {
                return true;
            } else if (target.equals("menu"))
            {
                if (themes == null || !themes.contains("fullsizeMenu"))
                {
                    return true;
                }
            } else if (target.equals("ratethisapp"))
            {
                return true;
            }
        }
        return false;
    }

    protected boolean isMenuOpen()
    {
        return mDrawerLayout.isDrawerOpen(mMenuDrawer);
    }

    protected void setupDebugMenuBtn()
    {
        Logger.Logd(TAG, "setupDebugMenuBtn");
        // The debug button appears only when the bootstrap picker is enabled and the feed base URI
        // equals one of two fixed values.
        if (RatioTVApplication.shouldShowBootstrapPicker() &&
                (PointerParser.getBaseUri().equals("http://api.example/api/feed/firetv$US$release/") ||
                        PointerParser.getBaseUri().equals("http://devreflector.example/xml/app/ooyala/")))
        {
            Button fakeMenuBtn = (Button) findViewById(R.id.fake_menu_btn);
            fakeMenuBtn.setVisibility(View.VISIBLE);
            fakeMenuBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Logger.Logd(TAG, "fakeMenuBtn clicked");
                    // Simulate a hardware menu key press
                    getPointerActivityDelegate().onKeyDown(KeyEvent.KEYCODE_MENU, null);
                }
            });
        }
    }

    @Override
    public ListenableFuture refresh(PointerParameters parameters)
    {
        Logger.Logd(TAG, "refresh: " + parameters);
        // Sometimes the page pointer has filters on it to keep track of it's context
        // In order to properly support filter context it should be passed along otherwise
        // you may lost selected filters (like region) and reload the page with stale data
        if (mCurrentDataView.getViewFactory() instanceof PagePointerViewFactory)
        {
            // Marks this as a child refresh so that refreshView skips reloading the selected item,
            // because the child page is refreshed here with the pointer's filters combined in.
            mIsRefreshingChildPage = true;
            FeedPointer pointer = (FeedPointer) mCurrentDataView.getViewFactory().getData();
            getPointerActivityDelegate().showLoadingSpinner();
            PointerContext newPointerContext = combineFilters(PointerContext.wrap(pointer, parameters));
            ((PagePointerViewFactory) mCurrentDataView.getViewFactory()).refreshView(newPointerContext);
        }
        // The pivot page itself is refreshed too, whatever the current content is.
        return super.refresh(parameters);
    }

    @Override
    public void onReceiveMessage(Bundle bundle)
    {
        super.onReceiveMessage(bundle);
        Serializable extra = bundle.getSerializable("POINTER_EXTRA");
        FeedPointer pointer = (extra != null) ? (FeedPointer) extra : null;
        if (pointer != null)
        {
            // The pointer is shown under a position equal to the menu item count, one past the
            // last index (5 when there are five items), so it gets its own cached factory and does
            // not replace a menu item's factory.
            refreshCurrentViewFactory(pointer, mMenuAdapter.getCount());
        }
    }

}
