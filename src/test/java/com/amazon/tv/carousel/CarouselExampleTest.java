package com.amazon.tv.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.animation.Animation;
import com.amazon.tv.carousel.adapter.CarouselAdapter1D;
import com.amazon.tv.carousel.listener.CarouselListener;
import com.amazon.tv.carousel.view.CarouselItemView;
import com.amazon.tv.carousel.view.CarouselView2D;

import org.junit.After;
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
 * Example: a horizontal carousel of five items with an adapter, scrolled with the D-pad and an
 * item picked with Enter. Run: mvn -B -ntp test -Dtest=CarouselExampleTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarouselExampleTest {

    /** Items of 100 px, each a plain carousel item view. */
    static class ItemAdapter extends CarouselAdapter1D<CarouselItemView> {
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
            return mTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarouselItemView view = convertView != null ? (CarouselItemView) convertView : new CarouselItemView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
            view.setContentDescription(mTitles[position]);
            return view;
        }
    }

    private final List<String> mEvents = new ArrayList<String>();
    private CarouselView2D mCarousel;

    @After
    public void unlockFrames() {
        Animation.DEBUG_FORCE_FRAME_LOCK = false;
    }

    @Test
    public void scrollWithDpadAndPickAnItem() {
        // Frames come from the looper's clock, and each animation step is one 1/60 s frame.
        ShadowChoreographer.setPaused(true);
        Animation.DEBUG_FORCE_FRAME_LOCK = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mCarousel = new CarouselView2D(activity, null);
        activity.setContentView(mCarousel, new ViewGroup.LayoutParams(400, 100));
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
        mCarousel.setSpacing(10);
        mCarousel.setSelectedFlexPaddingStart(50);
        mCarousel.setIgnoreWindowFocusForScale(true);
        mCarousel.setAdapter(adapter);
        mCarousel.onShow();
        mCarousel.onEnter();
        frames();

        // Items sit side by side from the selection spot; those past the right edge have no view.
        assertEquals(50f, mCarousel.getSelectedView().getTranslationX(), 0.5f);
        assertEquals("A", mCarousel.getSelectedView().getContentDescription());
        assertEquals(4, mCarousel.getChildCount());
        assertEquals(0f, ((CarouselItemView) mCarousel.getSelectedView()).getDimmedAmount(), 0f);

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        frames();

        // B is now at the selection spot, A scrolled to its left, the other items dimmed.
        assertEquals(1, mCarousel.getSelectedItemPosition());
        View selected = mCarousel.getSelectedView();
        assertEquals("B", selected.getContentDescription());
        assertEquals(50f, selected.getTranslationX(), 0.5f);
        assertEquals(-60f, mCarousel.getChildAt(0).getTranslationX(), 0.5f);
        assertTrue(((CarouselItemView) mCarousel.getChildAt(0)).getDimmedAmount() > 0f);

        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(List.of("selected B", "selected C", "selected B", "clicked B"), mEvents);

        // The first item can not be passed.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(mCarousel.tapScroll(-1));
        assertSame(0, mCarousel.getSelectedItemPosition());
    }

    private void press(int keyCode) {
        long now = SystemClock.uptimeMillis();
        mCarousel.onKeyDown(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        mCarousel.onKeyUp(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    /** Lets the animations run out, drawing the carousel as the window would. */
    private void frames() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            mCarousel.draw(canvas);
        }
    }
}
