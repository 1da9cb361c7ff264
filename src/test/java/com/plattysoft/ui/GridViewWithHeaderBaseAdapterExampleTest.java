/*
 * Lays out seven titles in three columns inside a ListView in a 900-by-1200 activity, with an
 * insert view, then clicks one cell. Shows supplies only per-item views, the count, items and ids.
 * The base adapter groups these into LinearLayout rows, as the casts show. Idling the main looper
 * lets the list lay out its children before the row structure, widths and click are checked.
 */
package com.plattysoft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Example: seven items in three columns of a ListView, with an insert view below the second row;
 * a click on a cell reports its item.
 * Run: mvn -B -ntp test -Dtest=GridViewWithHeaderBaseAdapterExampleTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridViewWithHeaderBaseAdapterExampleTest {

    /**
     * Ids are 100 plus the position, so E at position 4 reports id 104.
     */
    static class Shows extends GridViewWithHeaderBaseAdapter {
        private final String[] mTitles = {"A", "B", "C", "D", "E", "F", "G"};

        Shows(Context context) {
            super(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled view when the ListView passes one back; the cast assumes only
            // TextViews are recycled here.
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            view.setText(mTitles[position]);
            return view;
        }

        @Override
        public int getItemCount() {
            return mTitles.length;
        }

        @Override
        public String getItem(int position) {
            return mTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return 100 + position;
        }
    }

    /**
     * Written only by the click listener; stays null until a cell is clicked.
     */
    private String mClicked;

    @Test
    public void itemsInColumnsAndAClickReportsTheItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        // A width of 900 over three columns gives the 300-pixel cells checked below.
        activity.setContentView(list, new ViewGroup.LayoutParams(900, 1200));
        Shows shows = new Shows(activity);
        shows.setNumColumns(3);
        TextView insert = new TextView(activity);
        shows.setInsertView(insert);
        // Going by the assertions, this puts the insert view as the third list child, after row D
        // E F.
        shows.showInsertView(4);
        shows.setOnGridClickListener(new GridViewWithHeaderBaseAdapter.GridItemClickListener() {
            @Override
            public void onGridItemClicked(ViewGroup parent, View v, int position, long id) {
                mClicked = ((TextView) v).getText() + " " + position + " " + id;
            }
        });
        list.setAdapter(shows);
        // Runs the pending layout, without which the list would have no children to count.
        shadowOf(Looper.getMainLooper()).idle();

        // Rows A B C, D E F, the insert view, then G with two invisible fillers.
        assertEquals(4, list.getChildCount());
        // Row D E F, whose first cell is 900 divided by 3, which is 300 wide.
        LinearLayout second = (LinearLayout) list.getChildAt(1);
        assertEquals(300, second.getChildAt(0).getWidth());
        assertSame(insert, list.getChildAt(2));
        LinearLayout last = (LinearLayout) list.getChildAt(3);
        assertEquals("G", ((TextView) last.getChildAt(0)).getText());
        // The last row holds G and two fillers, with the filler at index 2 set invisible.
        assertEquals(View.INVISIBLE, last.getChildAt(2).getVisibility());

        // E is the second cell of the second row, so its position is 3 plus 1, which is 4.
        second.getChildAt(1).performClick();
        assertEquals("E 4 104", mClicked);
    }
}
