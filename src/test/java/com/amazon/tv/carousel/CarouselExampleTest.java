/*
 * Drives a CarouselView2D in a Robolectric activity by calling its key handlers directly, then
 * checks positions, dimming and listener events. The choreographer is paused and Animation's frame
 * lock is on, so animations move only when frames() advances the main looper's clock and draws the
 * carousel; each check of a translation or dimmed amount therefore comes after frames(). The
 * adapter's listener appends each selection and click to mEvents, and the tests compare that list
 * in order. Each CoverItemView gets a Cover of one blank 100 px bitmap, and its default width of
 * 100 px sets the item pitch that the translation checks expect.
 */
package com.amazon.tv.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.animation.Animation;
import com.amazon.tv.carousel.adapter.CarouselAdapter1D;
import com.amazon.tv.carousel.listener.CarouselListener;
import com.amazon.tv.carousel.view.CarouselView2D;
import com.amazon.tv.carousel.view.CoverItemView;
import com.amazon.tv.carousel.view.ICoverItemProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Example: a horizontal carousel of five cover items with an adapter, scrolled with the D-pad and an
 * item picked with Enter. Run: mvn -B -ntp test -Dtest=CarouselExampleTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarouselExampleTest {

    /** A cover of one 100 px square image. */
    static class Cover implements ICoverItemProvider {
        /**
         * One drawable serves every index, and getNumberOfImages reports a single image.
         */
        private final Drawable mImage;
        /**
         * Focused size is kept only for the carousel: it is 0 until setFocusedWidth and
         * setFocusedHeight are called, and the Cover does nothing else with it.
         */
        private int mWidth;
        private int mHeight;

        Cover(Resources res) {
            // A 100 by 100 px ARGB bitmap, the same width that getDefaultWidth reports.
            mImage = new BitmapDrawable(res, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public Drawable getDrawable(int index) {
            return mImage;
        }

        @Override
        public int getNumberOfImages() {
            return 1;
        }

        @Override
        public int getFocusedWidth() {
            return mWidth;
        }

        @Override
        public int getFocusedHeight() {
            return mHeight;
        }

        @Override
        public void setFocusedWidth(int width) {
            mWidth = width;
        }

        @Override
        public void setFocusedHeight(int height) {
            mHeight = height;
        }

        @Override
        public int getDefaultWidth() {
            return 100;
        }
    }

    /** Cover items, each with its title. */
    static class ItemAdapter extends CarouselAdapter1D<CoverItemView> {
        /**
         * Titles in display order; a title's index is both the item's adapter position and its id.
         */
        private final String[] mTitles;

        ItemAdapter(String... titles) {
            mTitles = titles;
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public String getItem(int position) {
            // The title is what the listeners write into mEvents.
            return mTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is cast, which holds as long as this adapter only gets back
            // its own CoverItemViews; each call still sets a fresh Cover.
            CoverItemView view = convertView != null ? (CoverItemView) convertView : new CoverItemView(parent.getContext());
            view.setCoverItem(new Cover(parent.getResources()));
            // The title goes into the content description, which is how the tests tell which item
            // a view shows.
            view.setContentDescription(mTitles[position]);
            return view;
        }
    }

    /**
     * Events in the order the listener got them; JUnit makes a new instance for each test, so each
     * test starts with an empty list.
     */
    private final List<String> mEvents = new ArrayList<String>();
    /**
     * showCarousel builds a new one before each test, so spacing or padding set in one test does
     * not carry into the other.
     */
    private CarouselView2D mCarousel;

    /**
     * A carousel of 400 by 100 px in an activity. Frames come from the looper's clock, and each
     * animation step is one 1/60 s frame.
     */
    @Before
    public void showCarousel() {
        ShadowChoreographer.setPaused(true);
        Animation.DEBUG_FORCE_FRAME_LOCK = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mCarousel = new CarouselView2D(activity, null);
        // A fixed 400 by 100 px: the size that frames() draws into, and the width that decides how
        // many items get views.
        activity.setContentView(mCarousel, new ViewGroup.LayoutParams(400, 100));
    }

    @After
    public void unlockFrames() {
        // DEBUG_FORCE_FRAME_LOCK is a static flag, so it is reset after each test to keep other
        // tests in the same process from running with it.
        Animation.DEBUG_FORCE_FRAME_LOCK = false;
    }

    @Test
    public void scrollWithDpadAndPickAnItem() {
        final ItemAdapter adapter = new ItemAdapter("A", "B", "C", "D", "E");
        adapter.addListener(new CarouselListener() {
            @Override
            public void onCarouselItemSelected(CarouselView<?> carouselView, View view, int index) {
                mEvents.add("selected " + adapter.getItem(index));
            }

            @Override
            public boolean onCarouselItemClicked(CarouselView<?> carouselView, View view, int position) {
                mEvents.add("clicked " + adapter.getItem(position));
                return true;
            }
        });
        // With 10 px spacing, 100 px items and the selection spot at 50 px, items stand 110 px
        // apart: A at 50, B at 160, C at 270, D at 380, and E at 490, past the 400 px edge. That
        // is why four children are expected.
        mCarousel.setSpacing(10);
        mCarousel.setSelectedFlexPaddingStart(50);
        // Lets the carousel scale and dim even though the Robolectric window has no focus, which
        // the dimmed-amount checks rely on.
        mCarousel.setIgnoreWindowFocusForScale(true);
        mCarousel.setAdapter(adapter);
        mCarousel.onShow();
        mCarousel.onEnter();
        // Runs the first layout animations out before any position is read.
        frames();

        // Items sit side by side from the selection spot; those past the right edge have no view.
        assertEquals(50f, mCarousel.getSelectedView().getTranslationX(), 0.5f);
        assertEquals("A", mCarousel.getSelectedView().getContentDescription());
        assertEquals(4, mCarousel.getChildCount());
        assertEquals(0f, ((CoverItemView) mCarousel.getSelectedView()).getDimmedAmount(), 0f);

        // Each press sends a down and an up with no repeat. Right, Right, Left steps from A to B
        // to C and back to B, one selection event per step.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        frames();

        // B is now at the selection spot, A scrolled to its left, the other items dimmed.
        assertEquals(1, mCarousel.getSelectedItemPosition());
        View selected = mCarousel.getSelectedView();
        assertEquals("B", selected.getContentDescription());
        assertEquals(50f, selected.getTranslationX(), 0.5f);
        // Worked: the selection spot of 50, minus one 100 px item and the 10 px spacing, puts A at
        // -60, partly off the left edge.
        assertEquals(-60f, mCarousel.getChildAt(0).getTranslationX(), 0.5f);
        assertTrue(((CoverItemView) mCarousel.getChildAt(0)).getDimmedAmount() > 0f);

        // Enter clicks the selected B; the click handler records it and returns true.
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(List.of("selected B", "selected C", "selected B", "clicked B"), mEvents);

        // The first item can not be passed.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        // The Left press just before moved the selection from B to A; tapScroll(-1) then reports
        // false because no item comes before it, and the position stays 0.
        assertFalse(mCarousel.tapScroll(-1));
        assertEquals(0, mCarousel.getSelectedItemPosition());
    }

    @Test
    public void holdingAKeyLongScrollsThenSettlesOnTheItemAhead() {
        // Thirty items, far more than fit in 400 px, so a long scroll has room to run without
        // reaching the end.
        String[] titles = new String[30];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = "T" + i;
        }
        final ItemAdapter adapter = new ItemAdapter(titles);
        adapter.addListener(new CarouselListener() {
            @Override
            public void onCarouselItemSelected(CarouselView<?> carouselView, View view, int index) {
                mEvents.add(adapter.getItem(index));
            }
        });
        // No spacing or selection padding is set in this test, so the selected item is expected at
        // translation 0 at the end.
        mCarousel.setAdapter(adapter);
        mCarousel.onShow();
        frames();

        long down = SystemClock.uptimeMillis();
        int right = KeyEvent.KEYCODE_DPAD_RIGHT;
        // A held key as Android reports it: a first down with repeat count 0, then a repeat with
        // count 1 that keeps the same down time and comes 800 ms later. This switches the carousel
        // to long scrolling.
        mCarousel.onKeyDown(right, new KeyEvent(down, down, KeyEvent.ACTION_DOWN, right, 0));
        mCarousel.onKeyDown(right, new KeyEvent(down, down + 800, KeyEvent.ACTION_DOWN, right, 1));
        assertTrue(mCarousel.isLongScrolling());
        frames();
        // Position after 600 ms of long scrolling: expected past T1 but short of the last item.
        float travelled = mCarousel.getSelectedItemPosition();
        assertTrue(travelled > 1 && travelled < titles.length - 1);
        // While the long scroll runs, only the first step's selection, T1, reaches the listener;
        // the items passed along the way are not reported.
        assertEquals(List.of("T1"), mEvents);

        // Releasing the key ends the long scroll. The carousel then settles on an item at or ahead
        // of where it had got to, and reports only that item.
        mCarousel.onKeyUp(right, new KeyEvent(down, down + 1500, KeyEvent.ACTION_UP, right, 0));
        frames();
        assertFalse(mCarousel.isLongScrolling());
        int settled = mCarousel.getSelectedItemPosition();
        assertTrue(settled >= travelled);
        assertEquals(List.of("T1", "T" + settled), mEvents);
        assertEquals(0f, mCarousel.getSelectedView().getTranslationX(), 0.5f);
    }

    /**
     * Down and up carry the same time and a repeat count of 0: a tap, not a hold.
     */
    private void press(int keyCode) {
        long now = SystemClock.uptimeMillis();
        mCarousel.onKeyDown(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        mCarousel.onKeyUp(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    /** Lets the animations run out, drawing the carousel as the window would. */
    private void frames() {
        // Same size as the carousel's layout, and reused across all 30 steps.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        // Thirty steps of 20 ms advance the looper clock by 600 ms, with a draw after each step so
        // the carousel renders every frame.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            mCarousel.draw(canvas);
        }
    }
}
