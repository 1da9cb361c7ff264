package com.amazon.tv.carousel.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.listener.CarouselListener;
import com.sample.amazon.asbuilibrary.R;

import java.text.NumberFormat;

/**
 * This class represents the bread crumb ribbon that goes above the carousel and tells the user what
 * row of the left nav and index within that row the user is at. It also contains the carousel index.
 */
public class BreadcrumbRibbon extends RelativeLayout
{
    /**
     * Log cat TAG
     */
    private static final String TAG = "BreadCrumbRibbon";
    /**
     * Limits for ImageView image alpha, which runs from 0 to 255.
     */
    private static final int IMAGE_ALPHA_CLEAR = 0x00;
    private static final int IMAGE_ALPHA_OPAQUE = 0xFF;
    private TextView mCategoryNameTextView;
    private CarouselListener mBreadcrumbListener;
    private int mCurrentItemNumInCategory;
    private int mTotalItemsInCategory;
    private TextView mCategoryItemNumberViewNumerator;
    private TextView mCategoryItemNumberViewDenominator;
    private String mCategoryName;
    private View mCategoryItemNumberView;
    private ImageView mIconView;
    private Drawable mIconDrawable;
    private float mInvisibleOffset;
    private int mAnimationSegmentDuration;
    private boolean mHasMoreItems;

    private static final int BREADCRUMB_APPEAR_DURATION = 250;

    private static final int BREADCRUMB_VANISH_DURATION = 125;

    private static int sAnimationInMS;
    private static int sAnimationOutMS;
    private static int sDelayInMS;

    public BreadcrumbRibbon(Context context)
    {
        super(context);

        // Every constructor creates the listener, so getCarouselListener never returns null.
        mBreadcrumbListener = new BreadcrumbCarouseListener();
    }

    public BreadcrumbRibbon(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mBreadcrumbListener = new BreadcrumbCarouseListener();
    }

    public BreadcrumbRibbon(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        mBreadcrumbListener = new BreadcrumbCarouseListener();
    }

    private ImageView getIconView()
    {
        // Looked up lazily because it is null until inflation; it stays null if the layout has no
        // such id, so callers must check.
        if (null == mIconView)
        {
            mIconView = (ImageView) findViewById(R.id.ribbon_icon_view_image);
        }

        return mIconView;
    }

    /**
     * Inflates all the children of the breadcrumb ribbon when view is first created
     */

    @Override
    protected void onFinishInflate()
    {
        Resources res = this.getContext().getResources();

        // Static timing fields are rewritten by every ribbon that inflates, so the delay resource
        // read last applies to all ribbons.
        sAnimationInMS = BREADCRUMB_APPEAR_DURATION;
        sAnimationOutMS = BREADCRUMB_VANISH_DURATION;

        sDelayInMS = res.getInteger(R.integer.bread_crumb_animation_delay_ms);

        // Set up title text
        mCategoryNameTextView = ((TextView) findViewById(R.id.ribbon_category_name_view));
        mIconView = (ImageView) findViewById(R.id.ribbon_icon_view_image);

        // Set up item count
        mCategoryItemNumberViewNumerator = ((TextView) findViewById(R.id.ribbon_item_number_view_numerator));
        mCategoryItemNumberViewDenominator = ((TextView) findViewById(R.id.ribbon_item_number_view_denominator));
        mCategoryItemNumberView = findViewById(R.id.ribbon_item_number_view_ll);

        mInvisibleOffset = res.getDimension(R.dimen.breadcrumb_left_invisible_value);
        mAnimationSegmentDuration = res.getInteger(R.integer.global_nav_bar_icon_segment_ms);

        // Starts true, so the denominator carries a "+" until setHasMoreItems(false) reports the
        // full count.
        mHasMoreItems = true;
    }

    /**
     * Sets the name of the ribbon
     */

    public void setCategoryName(String categoryName)
    {
        mCategoryName = categoryName;
    }

    /**
     * Sets the total number of items in the carousel.
     */

    public void setNumTitlesInCategory(int numTitlesInCategory)
    {
        mTotalItemsInCategory = numTitlesInCategory;
    }

    /**
     * Sets the index of the current item in the carousel.
     */

    public void setItemIndexInCategory(int itemIndexInCategory)
    {
        // We want it to typically start from 1, so we add 1 to itemIndexInCategory
        mCurrentItemNumInCategory = itemIndexInCategory + 1;
    }

    /**
     * set how we will represent the category on the Breadcrumb
     * @param iconDrawable
     */
    public void setIconDrawable(Drawable iconDrawable)
    {
        mIconDrawable = iconDrawable;
    }

    /**
     * Update the UI of breadcrumb
     */
    public void displayUiNavigationState()
    {
        // We could be using a different adapter on the same carousel.
        // So, we should check what the carousel is saying the information is.

        boolean isCategoryNameValid = mCategoryNameTextView.getText().equals(mCategoryName);

        // Category Name: Check for correctness before updating
        if (!isCategoryNameValid)
        {
            mCategoryNameTextView.setText(mCategoryName);
        }

        // Positive counts use locale number grouping, e.g. 12345 with more items shows "12,345+"
        // in a US locale. Zero shows 0 over 0 without resizing the number view; a negative count
        // leaves the old text in place.
        if (mTotalItemsInCategory > 0)
        {
            setNumberViewWidth();

            NumberFormat formatter = NumberFormat.getNumberInstance();

            // Update the numerator (item index)
            mCategoryItemNumberViewNumerator.setText(formatter.format(mCurrentItemNumInCategory));

            // Update the denominator (how many)
            if (mHasMoreItems)
            {
                // There are more items than we are currently showing
                mCategoryItemNumberViewDenominator.setText(formatter.format(mTotalItemsInCategory) + "+");
            }
            else
            {
                mCategoryItemNumberViewDenominator.setText(formatter.format(mTotalItemsInCategory));
            }
        }
        else if (mTotalItemsInCategory == 0)
        {
            mCategoryItemNumberViewNumerator.setText("0");
            mCategoryItemNumberViewDenominator.setText("0");
        }

        // The ribbon is made visible whatever the count, even when no text was updated.
        this.setVisibility(View.VISIBLE);

    }

    /**
     * Wrapper to display the ribbon UI.
     *
     * @param shouldAnimate Select whether animation will be shown or not.
     */

    public void display(boolean shouldAnimate)
    {

        mCategoryNameTextView.setText(mCategoryName);
        // Unlike displayUiNavigationState, the width is set here before the count is checked, so
        // zero or negative counts get the small width.
        setNumberViewWidth();

        if (mTotalItemsInCategory > 0)
        {
            NumberFormat formatter = NumberFormat.getNumberInstance();

            mCategoryItemNumberViewNumerator.setText(formatter.format(mCurrentItemNumInCategory));

            if (mHasMoreItems)
            {
                // There are more items than we are currently showing
                mCategoryItemNumberViewDenominator.setText(formatter.format(mTotalItemsInCategory) + "+");
            }
            else
            {
                mCategoryItemNumberViewDenominator.setText(formatter.format(mTotalItemsInCategory));
            }
        }
        else if (mTotalItemsInCategory == 0)
        {
            mCategoryItemNumberViewNumerator.setText("0");
            mCategoryItemNumberViewDenominator.setText("0");
        }

        this.setVisibility(View.VISIBLE);

        if (!shouldAnimate)
        {
            animate().cancel();
            setAlpha(1.0f);
        }
        else
        {
            // Starts transparent so the fade-in begins from nothing once the resource delay has
            // passed.
            setAlpha(0.0f);
            animate().alpha(1.0f).setDuration(sAnimationInMS).setStartDelay(sDelayInMS);
        }
    }

    /**
     * Internal function that hides the breadcrumb.
     *
     * @param isAnimationEnabled True if animation is enabled.
     */

    public void hide(boolean isAnimationEnabled)
    {
        if (!isAnimationEnabled)
        {
            // Alpha drops at once, and cancelling stops any running fade-in from raising it again.
            setAlpha(0.0f);

            if (animate() != null)
            {
                animate().cancel();
            }

        }
        else
        {
            // The icon clears immediately while the ribbon itself fades out.
            hideIcon();
            animate().alpha(0.0f).setDuration(sAnimationOutMS).setStartDelay(0);
        }
    }

    public void hideIcon()
    {
        ImageView iconView = getIconView();
        if (null != iconView)
        {
            iconView.setImageDrawable(null);
        }
    }

    public void animateIcon()
    {
        ImageView iconView = getIconView();
        if (null != iconView)
        {
            // Places the icon below its rest position by the offset plus half its height, e.g. 40
            // tall gives offset + 20. Before layout the height is 0, so only the offset applies.
            iconView.setTranslationY(mInvisibleOffset + iconView.getHeight() / 2);
            iconView.setImageDrawable(mIconDrawable);
            iconView.setImageAlpha(IMAGE_ALPHA_CLEAR);

            // animate in
            AnimatorSet animateIconIn = new AnimatorSet();
            // The translationY target reuses IMAGE_ALPHA_CLEAR, which is 0, the icon's resting
            // position; the alpha rises to 255 at the same time.
            animateIconIn.playTogether(ObjectAnimator.ofFloat(iconView, "translationY",
                            IMAGE_ALPHA_CLEAR),
                    ObjectAnimator.ofInt(iconView, "imageAlpha", IMAGE_ALPHA_OPAQUE));

            animateIconIn.setInterpolator(new DecelerateInterpolator());
            animateIconIn.setDuration(this.mAnimationSegmentDuration);
            animateIconIn.start();
        }
    }

    /**
     * Return the breadcrumb carousel listener.
     *
     * @return The carousellistener.
     */

    public CarouselListener getCarouselListener()
    {
        return mBreadcrumbListener;
    }

    /**
     * Breadcrumb implementation of the carousellistener.
     */

    private class BreadcrumbCarouseListener extends CarouselListener
    {

        /**
         * This is fired when an item is selected in the carousel. This will
         * update our breadcrumb and feed it the new item index, derived from
         * the adapter. The total number of items is also calculated via the
         * adapter.
         * @param cardDisplayObject (not used)
         * @param position The index of the item selected
         */

        @Override
        public void onCarouselItemSelected(CarouselView<?> carousel, View cardDisplayObject, int position)
        {
            // Position is zero-based and becomes the one-based number shown; the total comes from
            // the carousel on every selection.
            setItemIndexInCategory(position);
            setNumTitlesInCategory(carousel.getCount());
            displayUiNavigationState();
        }
    }

    /**
     * This function estimates the width of the item number views and adjust the
     * number view to contain the total item number.
     */
    private void setNumberViewWidth()
    {
        Resources resources = this.getResources();
        float lengthInPixel;

        // Thresholds follow digit count: 9 uses small, 999 large, 1000 xlarge, and five or more
        // digits xxlarge.
        if (mTotalItemsInCategory >= 10000)
        {
            lengthInPixel = resources.getDimension(R.dimen.breadcrumb_xxlarge_number_view_width);
        }
        else if (mTotalItemsInCategory >= 1000)
        {
            lengthInPixel = resources.getDimension(R.dimen.breadcrumb_xlarge_number_view_width);
        }
        else if (mTotalItemsInCategory >= 100)
        {
            lengthInPixel = resources.getDimension(R.dimen.breadcrumb_large_number_view_width);
        }
        else if (mTotalItemsInCategory >= 10)
        {
            lengthInPixel = resources.getDimension(R.dimen.breadcrumb_medium_number_view_width);
        }
        else
        {
            lengthInPixel = resources.getDimension(R.dimen.breadcrumb_small_number_view_width);
        }

        // The number view must sit in a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCategoryItemNumberView
                .getLayoutParams();
        // The pixel dimension is truncated to whole pixels.
        params.width = (int) lengthInPixel;
        mCategoryItemNumberView.setLayoutParams(params);
    }

    public void setHasMoreItems(boolean hasMoreItems)
    {
        this.mHasMoreItems = hasMoreItems;
    }
}
