/*
 * Runs a one-row carousel screen with a breadcrumb ribbon and a mini-details panel, either on its
 * own, where subclasses fill the carousel through loadServiceData, or nested under a 2D carousel,
 * where NestedData supplies the adapter and title. The ribbon is looked up in onActivityCreated,
 * so loadData and onListLoaded need that step to have run first. Entering registers the
 * mini-details manager and the ribbon's listener on the current adapter, and leaving removes them,
 * so the ribbon tracks selection only while entered. In nested mode, a left press on the first
 * item, or any leave, hands control back to the parent left-nav page.
 */
package com.amazon.tv.carousel.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.amazon.tv.carousel.adapter.CarouselAdapter1D;
import com.amazon.tv.carousel.listener.ICarouselListener;
import com.amazon.tv.carousel.minidetails.MiniDetailsManager;
import com.amazon.tv.leftnav.LeftNavManager;
import com.amazon.tv.view.MiniDetailsView;
import com.sample.amazon.asbuilibrary.R;

public abstract class CarouselFragment1D extends CarouselFragment
{
    protected BreadcrumbRibbon mBreadCrumbRibbon;
    protected MiniDetailsManager<MiniDetailsView> mMiniDetailsManager = null;
    protected ICarouselListener mPalette = null;
    /**
     * Stays null for a standalone fragment; every nested-only branch below keys off this field.
     */
    private CarouselFragment1D.NestedData mNestedData = null;
    public CarouselFragment1D()
    {
        super(R.layout.carousel_fragment_1d);
    }
    /**
     * Bundles what a 2D parent hands to this fragment when drilling into one of its rows.
     */
    public static class NestedData
    {
        /**
         * Page passed to LeftNavManager.switchFragment when the nested fragment returns to its
         * parent.
         */
        public LeftNavManager.LeftNavPage parent;
        public CarouselAdapter1D<?> adapter;
        public CarouselFragment2D parentFragment;
        /**
         * Shown as the breadcrumb title in place of a service-supplied one.
         */
        public String channelName;
        public NestedData (LeftNavManager.LeftNavPage _parent, CarouselAdapter1D<?> _adapter, CarouselFragment2D _parentFragment, String _channelName)
        {
            parent = _parent;
            adapter = _adapter;
            parentFragment = _parentFragment;
            channelName = _channelName;
        }
    }

    public void setNestedData(CarouselFragment1D.NestedData data)
    {
        mNestedData = data;
    }

    public final NestedData getNestedData()
    {
        return mNestedData;
    }

    public abstract void loadServiceData();
    /**
     * Nested data skips the service call: its adapter is installed directly and the list counts as
     * loaded at once, titled with the channel name.
     */
    @Override
    protected void loadData()
    {
        onLoadListStarted();
        if (mNestedData != null) // use client-supplied data
        {
            getCarousel().setAdapter(mNestedData.adapter);
            onListLoaded(mNestedData.channelName);
        }
        else
        {
            loadServiceData();
        }
    }

    public void publicOnListLoaded(String channelName)
    {
        onListLoaded(channelName);
    }

    /**
     * Resets the ribbon for a fresh list; index 0 is stored as 1, so a list of 25 titles reads "1"
     * over "25+" until notifyBreadCrumbFinishedRequesting drops the "+".
     */
    @Override
    protected void onListLoaded(String title)
    {
        mBreadCrumbRibbon.setCategoryName(title);
        mBreadCrumbRibbon.setNumTitlesInCategory(getCarousel().getCount());
        mBreadCrumbRibbon.setItemIndexInCategory(0);
        mBreadCrumbRibbon.setIconDrawable(getBreadcrumbIcon());
        mBreadCrumbRibbon.animateIcon();
        super.onListLoaded(title);
    }

    @Override
    protected void cleanup()
    {
        super.cleanup();
        // Returns the carousel to its first item and left-aligned layout, matching the state
        // onActivityCreated sets up.
        if (getCarousel() != null)
        {
            getCarousel().setSelection(0);
            getCarousel().setKeepLeftAligned(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mBreadCrumbRibbon = (BreadcrumbRibbon) getView().findViewById(R.id.title_ribbon_layout);
        // Hidden until updateBreadcrumbs shows it on entry.
        mBreadCrumbRibbon.setVisibility(View.INVISIBLE);

        getCarousel().setKeepLeftAligned(true);
        initMiniDetailsManager();
        onFragmentShow();

        // A nested fragment takes focus straight away, since the user reached it by drilling in.
        if (mNestedData != null)
        {
            getView().requestFocus(); // pretend it's us
        }
    }

    protected abstract void initMiniDetailsManager();

    @Override
    public void onResume()
    {
        super.onResume();

        // Only refresh the selection when this fragment is not hidden.
        if (!isHidden())
        {
            if (getCarousel() != null)
            {
                mMiniDetailsManager.clearMiniDetails();
                // Re-selecting the current position refreshes the selection after the mini details
                // are cleared.
                getCarousel().setSelection(getCarousel().getSelectedItemPosition());
            }
        }

    }

    @Override
    public void onFragmentEntered()
    {
        super.onFragmentEntered();

        getCarousel().setTranslationX(0);
        getCarousel().setKeepLeftAligned(false);
        updateBreadcrumbs();

        if (mMiniDetailsManager != null)
        {
            mMiniDetailsManager.setIsVisible(true);
        }

        // Listeners are added to whatever adapter is current, which may be the nested one;
        // onFragmentLeave removes the same pair.
        CarouselAdapter1D<?> adapter = getCarouselAdapter();
        if (adapter != null)
        {
            adapter.addListener(mMiniDetailsManager);
            adapter.addListener(mBreadCrumbRibbon.getCarouselListener());
        }
    }

    public void updateBreadcrumbs()
    {
        mBreadCrumbRibbon.setVisibility(View.VISIBLE);
        // Animated display fades the ribbon in after the configured delay.
        mBreadCrumbRibbon.display(true);
    }

    @Override
    public void onFragmentLeave()
    {
        super.onFragmentLeave();

        getCarousel().popTitle();

        CarouselAdapter1D<?> adapter = getCarouselAdapter();
        if (adapter != null)
        {
            adapter.removeListener(mMiniDetailsManager);
            adapter.removeListener(mBreadCrumbRibbon.getCarouselListener());
        }

        super.onFragmentLeave();

        // If this carouselfragment is nested, switch fragments to its parent, whenever it loses "focus".
        if (mNestedData != null)
        {
            switchToParentFragment();
        }
    }

    protected void switchToParentFragment()
    {
        // Uses the stored left-nav page, not the parentFragment field.
        LeftNavManager.switchFragment(getFragmentManager(), mNestedData.parent);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (mNestedData != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Only a fresh press, not a key repeat, on the first item (or an empty
                    // selection at -1) leaves, and only when the mini-details panel does not hold
                    // focus.
                    if (((mMiniDetailsManager == null || !mMiniDetailsManager.isHasFocus()) && event.getRepeatCount() == 0)
                            && (getCarousel().getSelectedItemPosition() <= 0)) {
                        load2DCarousel();
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    protected void notifyBreadCrumbFinishedRequesting()
    {
        // Takes effect on the ribbon's next display; the denominator then drops its "+" suffix.
        mBreadCrumbRibbon.setHasMoreItems(false);
    }

    protected void notifyBreadCrumbNeedsUpdating(int totalCount)
    {
        // The ribbon is null until onActivityCreated runs, so early count updates are skipped.
        if (mBreadCrumbRibbon != null)
        {
            mBreadCrumbRibbon.setNumTitlesInCategory(totalCount);
            mBreadCrumbRibbon.displayUiNavigationState();
        }
    }

    private void load2DCarousel()
    {
        if (this.mNestedData.adapter != null)
        {
            // Restores the dimming that CarouselFragment2D.load1DCarousel switched off before
            // drilling in.
            mNestedData.adapter.setEnableDimming(true);
        }

        // For a nested fragment this ends in switchToParentFragment.
        onFragmentLeave();
    }

    public abstract Drawable getBreadcrumbIcon();

    /**
     * Convenience function for getting the adapter
     * @return the adapter if it is set. Null otherwise.
     */
    private CarouselAdapter1D<?> getCarouselAdapter()
    {
        CarouselAdapter1D<?> adapter = null;
        if(getCarousel() != null)
        {
            adapter = (CarouselAdapter1D<?>)getCarousel().getAdapter();
        }
        return adapter;
    }
}
