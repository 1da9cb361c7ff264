package com.amazon.tv.leftnav;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.amazon.tv.carousel.fragment.CarouselFragment;
import com.amazon.tv.carousel.fragment.CarouselFragment1D;
import com.amazon.tv.carousel.fragment.CarouselFragment2D;

import java.util.LinkedList;
import java.util.List;

/**
 * {@code LeftNavManager} manages the LeftNavPage objects, which assists in setting up the LeftNav's fragments and
 * its icons. You use LeftNavPage objects to add the LeftNav entries, specifying the name, the fragment, and either
 * its icon using an internet URL or a drawable integer that will be loaded onto the navigation bar.
 */
public class LeftNavManager {
    /**
     * Static and shared by every caller in the process. Insertion order is the order of the nav
     * entries. Adding the same name or fragment twice creates two entries. Pages are never removed
     * one at a time; only clearMenuItems empties the list.
     */
    private static final List<LeftNavPage> mPages = new LinkedList<LeftNavPage>();
    /**
     * Set only by the three-argument switchFragment. It stays 0 until that call, and later
     * two-argument calls replace into whatever id was stored last.
     */
    private static int mContentArea = 0;

    /**
     * Null until the first switchFragment. It holds the fragment most recently requested, which
     * may not be attached yet.
     */
    private static Fragment mCurrentFragment = null;

    /**
     * {@code LeftNavPage} is a class that represents a single page in the nav. It has a name, an icon and a
     * fragment. The name is used for the alternate text, and the icon is shown on the navigation bar.
     */
    public static class LeftNavPage {
        /** Name of this page. */
        private final String mName;
        /** Icon drawable for this page. */
        private final int mIcon;
        /** Icon URL for this page. This is used when an internet icon url is used instead. */
        private final String mDefaultIconUrl;
        /** Icon URL for this page when focused */
        private final String mFocusedIconUrl;
        /** Icon URL for this page when selected */
        private final String mSelectedIconUrl;
        /** Content area this page is associated with. */
        private final Fragment mFragment;

        /**
         * Returns the name of the page as a String, the toString method returns the name of this page. This is
         * required since the ListAdapter class calls the toString() method.
         */
        public String toString() {
            return mName;
        }

        /**
         * Returns the default icon URL for this LeftNavPage object.
         *
         * @return the default icon URL.
         */
        public String getDefaultIconUrl() {
            return mDefaultIconUrl;
        }

        /**
         * Returns the focused icon URL for this LeftNavPage object.
         *
         * @return the focused icon URL.
         */
        public String getFocusedIconUrl() {
            return mFocusedIconUrl;
        }

        /**
         * Returns the selected icon URL for this LeftNavPage object.
         *
         * @return the selected icon URL.
         */
        public String getSelectedIconUrl() {
            return mSelectedIconUrl;
        }

        /**
         * Returns the icon for this LeftNavPage object.
         *
         * @return the icon
         */
        public int getIcon() {
            return mIcon;
        }

        /**
         * Returns the fragment for this LeftNavPage object.
         *
         * @return the Fragment
         */
        private Fragment getFragment() {
            // Private, so a page's fragment can only be shown through switchFragment.
            return mFragment;
        }

        /**
         * Constructor for LeftNavPage using internet urls instead of integers. It takes a name, url for its default
         * icon, focused, and selected icon, a Fragment and an optional child CarouselFragment1D object. If the
         * fragment provided is a CarouselFragment then this Left Nav Page will be assigned to that fragment as its
         * owner. If an optional child CarouselFragment1D object is provided and the provided fragment is a
         * CarouselFragment2D, then the child will be assigned to the CarouselFragment2D.
         *
         * @param name              The name to be displayed for this page
         * @param defaultIconUrl    The internet url to the default page icon
         * @param focusedIconUrl    The internet url to the focused page icon
         * @param selectedIconUrl   The internet url to the selected page icon
         * @param fragment          The Fragment content area for this left nav page
         * @param child             The optional child CarouselFragment1D object
         */
        public LeftNavPage(String name, String defaultIconUrl, String focusedIconUrl, String selectedIconUrl,
                Fragment fragment, CarouselFragment1D child) {
            mName = name;
            // A URL-based page has no drawable, so its icon id is 0. Resource id 0 is never a
            // valid Android resource.
            mIcon = 0;
            mDefaultIconUrl = defaultIconUrl;
            mFocusedIconUrl = focusedIconUrl;
            mSelectedIconUrl = selectedIconUrl;
            mFragment = fragment;
            // Every field is assigned above this point, so the fragment receives a fully populated
            // page even though the constructor has not returned yet.
            if (mFragment instanceof CarouselFragment) {
                ((CarouselFragment)mFragment).setLeftNavPage(this);
            }
            // The child is ignored when it is null or when the fragment is not a
            // CarouselFragment2D.
            if (child != null && fragment instanceof CarouselFragment2D) {
                CarouselFragment2D fragment2D = (CarouselFragment2D)fragment;
                fragment2D.setChild(child);
            }
        }

        /**
         * Constructor for LeftNavPage using drawable integer icons. It takes a name, drawable integer resource id for
         * navigation bar icon, a Fragment and an optional child CarouselFragment1D object. If the fragment provided
         * is a CarouselFragment then this Left Nav Page will be assigned to that fragment as its owner. If an
         * optional child CarouselFragment1D object is provided and the provided fragment is a CarouselFragment2D,
         * then the child will be assigned to the CarouselFragment2D.
         *
         * @param name      The name to be displayed for this page
         * @param icon      The drawable resource id for the navigation bar icon
         * @param fragment  The Fragment content area for this left nav page
         * @param child     The optional child CarouselFragment1D object
         */
        public LeftNavPage(String name, int icon, Fragment fragment, CarouselFragment1D child) {
            mName = name;
            mIcon = icon;
            // Drawable-based pages have no URLs, so all three URL getters return null for them.
            mDefaultIconUrl = null;
            mFocusedIconUrl = null;
            mSelectedIconUrl = null;
            mFragment = fragment;
            if (mFragment instanceof CarouselFragment) {
                ((CarouselFragment)mFragment).setLeftNavPage(this);
            }
            if (child != null && fragment instanceof CarouselFragment2D) {
                CarouselFragment2D fragment2D = (CarouselFragment2D)fragment;
                fragment2D.setChild(child);
            }
        }
    }

    /**
     * Creates the navigation page and adds it as a new entry to the left nav.
     *
     * @param name              The name to be displayed for this page
     * @param defaultIconUrl    The internet url to the default page icon
     * @param focusedIconUrl    The internet url to the focused page icon
     * @param selectedIconUrl   The internet url to the selected page icon
     * @param fragment          The Fragment content area for this left nav page
     */
    public static void addFragment(String name, String defaultIconUrl, String focusedIconUrl, String selectedIconUrl,
            Fragment fragment) {
        addFragment(name, defaultIconUrl, focusedIconUrl, selectedIconUrl, fragment, null);
    }

    /**
     * Creates the navigation page and adds it as a new entry to the left nav. If an optional child CarouselFragment1D
     * object is provided and the parent fragment is a CarouselFragment2D, the child is assigned to the parent
     * CarouselFragment2D.
     *
     * @param name              The name to be displayed for this page
     * @param defaultIconUrl    The internet url to the default page icon
     * @param focusedIconUrl    The internet url to the focused page icon
     * @param selectedIconUrl   The internet url to the selected page icon
     * @param fragment          The Fragment representing the content area for this left nav page
     * @param child             The optional child CarouselFragment1D object
     */
    public static void addFragment(String name, String defaultIconUrl, String focusedIconUrl, String selectedIconUrl,
            Fragment fragment, CarouselFragment1D child) {
        LeftNavPage page = new LeftNavPage(name, defaultIconUrl, focusedIconUrl, selectedIconUrl, fragment, child);
        mPages.add(page);
    }

    /**
     * Creates the navigation page and adds it as a new entry to the left nav.
     *
     * @param name      The name to be displayed for this page
     * @param icon      The drawable resource id for the navigation bar icon
     * @param fragment  The Fragment content area for this left nav page
     */
    public static void addFragment(String name, int icon, Fragment fragment) {
        addFragment(name, icon, fragment, null);
    }

    /**
     * Creates the navigation page and adds it as a new entry to the left nav. If an optional child CarouselFragment1D
     * object is provided and the parent fragment is a CarouselFragment2D, the child is assigned to the parent
     * CarouselFragment2D.
     *
     * @param name      The name to be displayed for this page
     * @param icon      The drawable resource id for the navigation bar icon
     * @param fragment  The Fragment content area for this left nav page
     * @param child     The optional child CarouselFragment1D object
     */
    public static void addFragment(String name, int icon, Fragment fragment, CarouselFragment1D child) {
        LeftNavPage page = new LeftNavPage(name, icon, fragment, child);
        mPages.add(page);
    }

    /**
     * Switches the fragment being displayed in the main frame.
     *
     * @param manager       The FragmentManager for fragment content area
     * @param contentArea   The id of the FrameLayout placeholder in the Activity's XML layout
     * @param page          The new fragment to be displayed in the main frame
     */
    public static void switchFragment(FragmentManager manager, int contentArea, LeftNavPage page) {
        mContentArea = contentArea;
        switchFragment(manager, page);
    }

    /**
     * Switches the Fragment being displayed in the main frame. The id of the fragment content area should
     * already be provided through the {@link #switchFragment(FragmentManager, int, LeftNavPage)} method
     * of this class.
     *
     * @param manager           The FragmentManager for fragment content area
     * @param newFragment       The new fragment to be displayed in the main frame
     */
    public static void switchFragment(FragmentManager manager, LeftNavPage newFragment) {
        // A null page throws NullPointerException here, before any transaction starts.
        switchFragment(manager, newFragment.getFragment());
    }

    /**
     * Switches the Fragment being displayed in the main frame. The id of the fragment content area should
     * already be provided through the {@link #switchFragment(FragmentManager, int, LeftNavPage)} method
     * of this class.
     *
     * @param manager           The FragmentManager for fragment content area
     * @param newFragment       The new fragment to be displayed in the main frame
     */
    public static void switchFragment(FragmentManager manager, Fragment newFragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(mContentArea, newFragment);
        // commit only schedules the transaction, so the new fragment is attached later. If commit
        // throws because the state is already saved, mCurrentFragment keeps its old value.
        transaction.commit();

        mCurrentFragment = newFragment;
    }

    /**
     * Returns the list of LeftNavPage object used by the LeftNav.
     *
     * @return the list of LeftNavPage objects
     */
    public static List<LeftNavPage> getMenuItems() {
        // Returns the live list, not a copy. Changes made through it alter the nav, and
        // clearMenuItems empties a list the caller may still hold.
        return mPages;
    }

    /**
     * Returns the current Fragment being displayed in the content fragment.
     *
     * @return the Fragment being displayed
     */
    public static Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Remove all menu items.
     */
    public static void clearMenuItems() {
        // Leaves mCurrentFragment and mContentArea as they are.
        mPages.clear();
    }

    /**
     * Not instantiable; all members are static.
     */
    private LeftNavManager() {
    }
}
