/*
 * Styles a menu item's text view from the item's themes after the base refresh. "smallText"
 * shrinks the text and the row height, and "settings" adds a top gap. A pointer whose target is
 * "register" adds a bottom gap. Items with a null theme list keep the base layout.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MenuItemViewFactory;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.FeedPagePointer;
import com.draratro.funimation.R;

public class FunMenuItemViewFactory extends MenuItemViewFactory {
    @Override
    protected ListenableFuture<?> refreshView(FeedPageItem data) {
        ListenableFuture<?> refreshViewFuture = super.refreshView(data);
        updateThemes(data);
        return(refreshViewFuture);
    }
    protected void updateThemes(FeedPageItem data) {
        if(data.getThemes() != null) {
            int height = getResources().getDimensionPixelSize(R.dimen.menu_item_height);
            if(data.getThemes().contains("smallText")) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.menu_item_text_size_small));
                height = getResources().getDimensionPixelSize(R.dimen.small_menu_item_height);
            }
            // New params replace the text view's existing ones, so the only margins are those set
            // below.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            if(data.getThemes().contains("settings")) {
                int topMargin = 2 * getResources().getDimensionPixelSize(R.dimen.menu_item_margin_top);
                layoutParams.setMargins(0, topMargin, 0, 0);
            }
            if (data instanceof FeedPagePointer && ((FeedPagePointer)data).getTarget() != null && ((FeedPagePointer)data).getTarget().equals("register")) {
                int topMargin = 2 * getResources().getDimensionPixelSize(R.dimen.menu_item_margin_top);
                // setMargins sets all four sides, so an item with both the settings theme and a
                // register target keeps only this bottom margin.
                layoutParams.setMargins(0, 0, 0, topMargin);
            }
            mTextView.setLayoutParams(layoutParams);
        }
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = (getContext()).getResources().getDisplayMetrics();
        // Scales by the screen's horizontal dpi, not the density bucket. Example: at xdpi 320, 10
        // dp gives 10 * 320 / 160 = 20 px.
        return Math.round(dp * (displayMetrics.xdpi/DisplayMetrics.DENSITY_DEFAULT));
    }

}
