/*
 * Shows a vertical list of rows, each with its own 1D carousel, and drills into a child
 * CarouselFragment1D when the user confirms a row. Drilling in hands the child the selected row's
 * adapter, its tombstone text as title and this fragment's left-nav page, then switches fragments;
 * isInChild records that trip so that focus is reclaimed when this fragment's activity is created
 * again. Rows shown or hidden follow the fragment's own show and hide events.
 */
package com.amazon.tv.carousel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.adapter.CarouselAdapter1D;
import com.amazon.tv.carousel.adapter.CarouselAdapter2D;
import com.amazon.tv.carousel.view.CarouselRow2D;
import com.amazon.tv.leftnav.LeftNavManager;
import com.sample.amazon.asbuilibrary.R;

public abstract class CarouselFragment2D extends CarouselFragment
{
    protected CarouselFragment1D mChild = null;
    private CarouselAdapter2D mCarouselAdapter = null;
    protected boolean isInChild = false;

    /**
     * Sizes each row's tombstone: for a tombstone height of 100 px and a shadow margin of 10 px,
     * the root is 120 px tall, the text view 100 px, and the row carousel's content size 100.
     */
    private CarouselRow2D.TombstoneController mTombstoneController = new CarouselRow2D.TombstoneController()
    {
        @Override
        public void setupTombstone(View tombstoneRootView, View tombstoneStub, Object channel, Object tombstoneData, CarouselView<?> carousel)
        {
            int tombstoneHeight = getResources().getDimensionPixelSize(R.dimen.tombstone_height);
            setupTombstoneRootView(tombstoneRootView, tombstoneHeight);
            setupTombstoneText(tombstoneStub, tombstoneData, tombstoneHeight, carousel);
        }
    };

    public CarouselFragment2D()
    {
        super(R.layout.carousel_fragment_2d);
    }

    public void setChild(CarouselFragment1D child)
    {
        mChild = child;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The adapter is made once per fragment instance and reused when the view is rebuilt.
        if (mCarouselAdapter == null)
        {
            mCarouselAdapter = new CarouselAdapter2D();
        }
        getCarousel().setAdapter(mCarouselAdapter);

        onFragmentShow();

        // True only when returning from a child, so focus comes back to this fragment once and the
        // flag is cleared.
        if (isInChild)
        {
            getView().requestFocus(); // pretend it's us
            isInChild = false;
        }
    }

    @Override
    public void onFragmentShow()
    {
        // Rows are shown before the base class handles the show, and hidden before it handles a
        // hide.
        mCarouselAdapter.showAllRows();
        super.onFragmentShow();
    }

    @Override
    public void onFragmentEntered()
    {
        isInChild = false;
        super.onFragmentEntered();
        getCarousel().setEnabled(true);
    }

    @Override
    public void onFragmentHide()
    {
        mCarouselAdapter.hideAllRows();
        super.onFragmentHide();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        // Keys drill in only while the row list is entered and a child exists; otherwise they are
        // left unhandled.
        if (mChild != null && getCarousel().isEntered())
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    load1DCarousel();
                    return true;
            }
        }

        return false;
    }

    protected void setupTombstoneRootView(View tombstoneRootView, int tombstoneHeight)
    {
        int insetSize = getResources().getDimensionPixelOffset(R.dimen.carousel_shadow_margin);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tombstoneHeight + 2 * insetSize);
        tombstoneRootView.setLayoutParams(params);
    }

    protected void setupTombstoneText(View tombstoneStub, Object tombstoneData, int tombstoneHeight, CarouselView<?> carousel)
    {
        TextView tombstoneTextView = (TextView) tombstoneStub;
        // Tombstone data must be a String; load1DCarousel reads it the same way as the child's
        // title.
        tombstoneTextView.setText((String) tombstoneData);
        ViewGroup.LayoutParams params = tombstoneTextView.getLayoutParams();
        params.height = tombstoneHeight;
        tombstoneTextView.setLayoutParams(params);
        carousel.setContentSize(tombstoneHeight);
    }

    protected void load1DCarousel()
    {
        CarouselAdapter2D adapter = (CarouselAdapter2D) getCarousel().getAdapter();
        // Stop any running carousel animation before drilling in.
        getCarousel().stopAnimation();

        // The selected row decides which nested adapter the child receives.
        CarouselRow2D row = adapter.getItem(getCarousel().getSelectedItemPosition());

        // Drill in only if the row has a carousel and a child fragment is set.
        if (row != null && row.getCarousel() != null &&
                mChild != null)
        {
            String tombstoneData = (String) row.getTombstoneData();

            // now set up the mNestedData.
            CarouselAdapter1D<?> adapter1D = row.getAdapter();
            // A row with no adapter leaves the fragment where it is, with isInChild unchanged.
            if (adapter1D != null)
            {
                // Dimming is off while the child shows this row; the child turns it back on when
                // it returns.
                adapter1D.setEnableDimming(false);
                isInChild = true;
                // Passing getLeftNavPage() lets the child switch back to this page later.
                mChild.setNestedData(new CarouselFragment1D.NestedData(getLeftNavPage(), adapter1D, this, tombstoneData));
                switchFragment(mChild);
            }
        }
    }

    protected void switchFragment(Fragment fragment)
    {
        LeftNavManager.switchFragment(getFragmentManager(), fragment);
    }

    protected boolean getIsInChild() {
        return isInChild;
    }

    protected CarouselFragment1D getChild() {
        return mChild;
    }

    /**
     * The tombstone controller that subclasses hand to the rows they create.
     */
    protected CarouselRow2D.TombstoneController getTombstoneController() {
        return mTombstoneController;
    }
}
