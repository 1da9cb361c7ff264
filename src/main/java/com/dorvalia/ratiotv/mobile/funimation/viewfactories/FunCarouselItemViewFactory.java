/*
 * Adds timed auto-advance to the carousel: a Runnable moves to the next page and reposts itself
 * every mTimerInterval ms. Posting stops while the view is detached and restarts on reattach only
 * while auto-advance is still on; the first drag on the pager turns it off for good.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.MotionEvent;
import android.view.View;

import com.dorvalia.ratiotv.viewfactories.CarouselItemViewFactory;

public class FunCarouselItemViewFactory  extends CarouselItemViewFactory{

    private static String TAG = FunCarouselItemViewFactory.class.getSimpleName();

    /**
     * Milliseconds between automatic page changes.
     */
    long mTimerInterval = 5000;

    private boolean mAutoAdvance = true;

    @Override
    protected void initializeView(){
      super.initializeView();

      Runnable timer = new Runnable() {
        @Override
        public void run() {
          nextPage();
          getView().postDelayed(this, mTimerInterval);
        }
      };
      getView().postDelayed(timer, mTimerInterval);

      // Pause while detached; resume on reattach unless the user dragged.
      getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          // Removing before posting keeps a single copy of the timer queued.
          v.removeCallbacks(timer);
          if (mAutoAdvance)
            v.postDelayed(timer, mTimerInterval);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
          v.removeCallbacks(timer);
        }
      });

      // Stop auto-advancing once the user drags the pager
      mViewPager.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
              mAutoAdvance = false;
              getView().removeCallbacks(timer);
              break;
          }
          // Returning false lets the pager still handle the touch.
          return false;
        }
      });
    }

  /**
   * Wraps from the last page to the first, e.g. with 4 pages at index 3 the next index 4 exceeds 3
   * and becomes 0.
   */
  protected void nextPage() {
      int nextItem = mViewPager.getCurrentItem()+1;
      if( nextItem > mViewPager.getAdapter().getCount()-1)
        nextItem = 0;
      mViewPager.setCurrentItem(nextItem, true);
    }
}
