package com.amazon.tv.carousel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.leftnav.LeftNavManager;
import com.sample.amazon.asbuilibrary.R;

/**
 * Base of the carousel fragments: it inflates the given layout, finds its carousel (id
 * carousel_id), loads the data the first time it is shown and passes the host's show, enter,
 * leave and hide events to the carousel.
 */
public abstract class CarouselFragment extends Fragment
{
    private final int mLayoutResId;
    private CarouselView<?> mCarousel = null;
    private LeftNavManager.LeftNavPage mLeftNavPage = null;
    private boolean mDataLoaded = false;

    public CarouselFragment(int layoutResId)
    {
        mLayoutResId = layoutResId;
    }

    /**
     * Fills the carousel, then reports the loaded list through onListLoaded.
     */
    protected abstract void loadData();

    /**
     * Called when a list starts loading.
     */
    protected void onLoadListStarted()
    {
    }

    /**
     * Called when a list has loaded; its title goes on the carousel's title stack.
     */
    protected void onListLoaded(String title)
    {
        getCarousel().pushTitle(title);
        getCarousel().requestUpdate();
    }

    /**
     * Called when the fragment's view goes away: animations stop and the data is loaded again
     * next time.
     */
    protected void cleanup()
    {
        mDataLoaded = false;
        if (getCarousel() != null)
        {
            getCarousel().stopAnimation();
        }
    }

    public CarouselView<?> getCarousel()
    {
        return mCarousel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(mLayoutResId, container, false);
        mCarousel = (CarouselView<?>) root.findViewById(R.id.carousel_id);
        return root;
    }

    @Override
    public void onDestroyView()
    {
        cleanup();
        mCarousel = null;
        super.onDestroyView();
    }

    /**
     * The fragment became visible: the carousel draws, and the data loads the first time.
     */
    public void onFragmentShow()
    {
        getCarousel().onShow();
        if (!mDataLoaded)
        {
            mDataLoaded = true;
            loadData();
        }
    }

    /**
     * The user moved into the fragment: its carousel takes the focus and the keys.
     */
    public void onFragmentEntered()
    {
        CarouselView<?> carousel = getCarousel();
        carousel.setFocusable(true);
        carousel.requestFocus();
        carousel.onEnter();
    }

    /**
     * The user moved out of the fragment.
     */
    public void onFragmentLeave()
    {
        getCarousel().onLeave();
    }

    /**
     * The fragment is no longer visible: the carousel gives back its views.
     */
    public void onFragmentHide()
    {
        getCarousel().onHide();
    }

    /**
     * Lets the fragment act on a key before the focused view gets it.
     *
     * @return true if the key was consumed
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    public LeftNavManager.LeftNavPage getLeftNavPage()
    {
        return mLeftNavPage;
    }

    public void setLeftNavPage(LeftNavManager.LeftNavPage page)
    {
        mLeftNavPage = page;
    }
}
