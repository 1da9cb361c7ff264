/*
 * Runs the left nav's two-level flow in a Robolectric activity on a 1280 by 720 dp mdpi screen.
 * LeftNavManager pairs a CarouselFragment2D page with a CarouselFragment1D page and swaps them
 * inside a FrameLayout, while key presses go straight to the carousels' and fragments' key
 * handlers. Channels fills its vertical carousel with two CarouselRow2D rows built from the other
 * example's ItemAdapter. Channel supplies mini details that write an "About" text for the selected
 * item and store that text when clicked. Each fragment switch is committed before the next check,
 * and frames() advances the paused clock and draws the whole window so animations run out.
 */
package com.amazon.tv.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.tv.animation.Animation;
import com.amazon.tv.carousel.CarouselExampleTest.ItemAdapter;
import com.amazon.tv.carousel.adapter.CarouselAdapter2D;
import com.amazon.tv.carousel.fragment.CarouselFragment1D;
import com.amazon.tv.carousel.fragment.CarouselFragment2D;
import com.amazon.tv.carousel.minidetails.MiniDetailsManager;
import com.amazon.tv.carousel.view.CarouselRow2D;
import com.amazon.tv.carousel.view.ICarouselItemView;
import com.amazon.tv.leftnav.LeftNavManager;
import com.amazon.tv.view.MiniDetailsView;
import com.sample.amazon.asbuilibrary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Example: the 2D carousel fragment, a page of the left nav with two rows; Right drills into the
 * selected row, shown by the 1D fragment with its breadcrumb and mini details.
 * Run: mvn -B -ntp test -Dtest=CarouselFragmentExampleTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1280dp-h720dp-mdpi")
public class CarouselFragmentExampleTest {

    /**
     * Rows are added in order, so Channel A is row 0 and Channel B is row 1; onListLoaded is
     * called once both are in the adapter.
     */
    public static class Channels extends CarouselFragment2D {
        @Override
        protected void loadData() {
            CarouselAdapter2D rows = (CarouselAdapter2D) getCarousel().getAdapter();
            rows.add(new CarouselRow2D(getActivity(), new ItemAdapter("A1", "A2"), "Channel A", getTombstoneController()));
            rows.add(new CarouselRow2D(getActivity(), new ItemAdapter("B1", "B2", "B3"), "Channel B", getTombstoneController()));
            onListLoaded("Channels");
        }
    }

    /**
     * loadServiceData is left empty, so this page loads no data of its own.
     */
    public static class Channel extends CarouselFragment1D {
        /**
         * Description text seen at the click; null until onMiniDetailsClicked runs.
         */
        String clicked;

        @Override
        public void loadServiceData() {
        }

        @Override
        protected void initMiniDetailsManager() {
            // getView() must already be set when this runs, or findViewById fails. The manager is
            // stored in the base class's mMiniDetailsManager, which detailsHaveFocus reads.
            MiniDetailsView details = (MiniDetailsView) getView().findViewById(R.id.mini_details_container);
            mMiniDetailsManager = new MiniDetailsManager<MiniDetailsView>(details) {
                @Override
                protected void showMiniDetails(MiniDetailsView view, CarouselView<?> carousel, View itemView, int position) {
                    // With B2 selected this writes "About B2", the text the page check and the
                    // click later read.
                    view.setMoreInfoButtonEnabled(true);
                    view.setDescriptionText("About " + carousel.getAdapter().getItem(position));
                }

                @Override
                protected void onMiniDetailsClicked(MiniDetailsView view, int id, View item) {
                    // Reads the text back from the view rather than from the item, so the later
                    // check shows that the displayed description was "About B2".
                    clicked = ((TextView) view.findViewById(R.id.description_text)).getText().toString();
                }
            };
        }

        boolean detailsHaveFocus() {
            return mMiniDetailsManager.isHasFocus();
        }

        @Override
        public Drawable getBreadcrumbIcon() {
            return new ColorDrawable(0xff2eb84a);
        }
    }

    /**
     * Set at the start of the test; frames() uses its window, so frames() only works after the
     * activity is built.
     */
    private Activity mActivity;

    @After
    public void unlockFrames() {
        // DEBUG_FORCE_FRAME_LOCK is static, so it is reset to keep later tests in the same process
        // from inheriting it.
        Animation.DEBUG_FORCE_FRAME_LOCK = false;
    }

    @Test
    public void drillIntoARowAndUseItsMiniDetails() {
        // Frames come from the looper's clock, and each animation step is one 1/60 s frame.
        ShadowChoreographer.setPaused(true);
        Animation.DEBUG_FORCE_FRAME_LOCK = true;
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(mActivity);
        // switchFragment places fragments by container id, and a view created in code has no id
        // until one is generated.
        content.setId(View.generateViewId());
        mActivity.setContentView(content);
        FragmentManager fragments = mActivity.getFragmentManager();

        Channels channels = new Channels();
        Channel channel = new Channel();
        // LeftNavManager's menu is static; clearing it makes the page added next the first menu
        // item, which is the one passed to switchFragment below.
        LeftNavManager.clearMenuItems();
        LeftNavManager.addFragment("Channels", 0, channels, channel);
        LeftNavManager.switchFragment(fragments, content.getId(), LeftNavManager.getMenuItems().get(0));
        // Commits the switch now, so Channels has its view and carousel before it is entered.
        fragments.executePendingTransactions();
        channels.onFragmentEntered();
        frames();

        CarouselView<?> rows = channels.getCarousel();
        assertEquals(CarouselView.Orientation.VERTICAL, rows.getOrientation());
        assertEquals(2, rows.getChildCount());
        // Down moves the selection from row A to row B, index 1.
        press(rows, KeyEvent.KEYCODE_DPAD_DOWN);
        frames();
        // The fragment handles Right on the rows by opening Channel for the selected row; the
        // switch is committed right after.
        assertTrue(channels.handleKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, down(KeyEvent.KEYCODE_DPAD_RIGHT)));
        fragments.executePendingTransactions();
        assertSame(channel, LeftNavManager.getCurrentFragment());

        // The 1D fragment shows row B, named after its tombstone data.
        channel.onFragmentEntered();
        CarouselView<?> row = channel.getCarousel();
        // The test's window has no focus; the row scales and dims as in a focused one.
        row.setIgnoreWindowFocusForScale(true);
        // Right moves from B1 to B2, index 1 of row B.
        press(row, KeyEvent.KEYCODE_DPAD_RIGHT);
        frames();
        View page = channel.getView();
        assertEquals("Channel B", text(page, R.id.ribbon_category_name_view));
        // The numerator is the one-based position, so index 1 shows "2"; row B has three items.
        assertEquals("2", text(page, R.id.ribbon_item_number_view_numerator));
        assertEquals("3+", text(page, R.id.ribbon_item_number_view_denominator));
        assertEquals("About B2", text(page, R.id.description_text));
        // Inside the row no item is dimmed, B3 beside the selected B2 included.
        assertEquals(2, row.getChildCount());
        for (int i = 0; i < row.getChildCount(); i++) {
            assertEquals(0f, ((ICarouselItemView) row.getChildAt(i)).getDimmedAmount(), 0f);
        }

        // Down moves into the mini details, Center clicks its button and the focus comes back.
        press(row, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down from the row moves focus into the mini details, and the manager reports that focus.
        assertTrue(channel.detailsHaveFocus());
        // Center goes to the details, and their click handler copies the description; focus then
        // returns to the row with B2 still selected.
        press(row, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("About B2", channel.clicked);
        assertFalse(channel.detailsHaveFocus());
        assertEquals(1, row.getSelectedItemPosition());

        // Left from the first item goes back to the rows.
        press(row, KeyEvent.KEYCODE_DPAD_LEFT);
        // The Left press just before moved the row from B2 to B1, the first item. The fragment
        // then takes this Left and switches back to Channels.
        assertTrue(channel.handleKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, down(KeyEvent.KEYCODE_DPAD_LEFT)));
        fragments.executePendingTransactions();
        assertSame(channels, LeftNavManager.getCurrentFragment());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * A single down with repeat count 0, as for a plain press.
     */
    private static KeyEvent down(int keyCode) {
        long now = SystemClock.uptimeMillis();
        return new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
    }

    /**
     * The down event comes from down(), built at almost the same time as the up.
     */
    private static void press(CarouselView<?> carousel, int keyCode) {
        long now = SystemClock.uptimeMillis();
        carousel.onKeyDown(keyCode, down(keyCode));
        carousel.onKeyUp(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    /** Lets the animations run out, drawing the window. */
    private void frames() {
        // Draws the whole decor view, so the breadcrumb and mini details are drawn as well.
        // Bitmap.createBitmap throws for a zero size, so the window must already be laid out.
        View decor = mActivity.getWindow().getDecorView();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }
}
