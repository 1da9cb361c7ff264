package com.amazon.tv.carousel;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import com.amazon.tv.animation.AccelerateAndCoast;
import com.amazon.tv.animation.Animation;
import com.amazon.tv.animation.Arrive;
import com.amazon.tv.carousel.adapter.CarouselAdapter;
import com.amazon.tv.util.RegionOfInterestListener;
import com.sample.amazon.asbuilibrary.R;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Lays out and animates the items of a {@link CarouselView}.
 * <br><br>
 * Positions are in item indices along the scroll axis (U). The scroll position, a float, is the
 * index that stands at the selection spot: the start edge plus the flex padding, which moves from
 * its unselected to its selected value as the carousel gains focus. Items are placed one after the
 * other from there, each at its scaled size with the spacing between them, and only the items
 * between the start edge and the end edge (less the end flex padding) get views; the others go
 * back to a recycle queue. Tap scrolls move the scroll position to the new index with an
 * {@link Arrive} animation; long scrolls run an {@link AccelerateAndCoast} until they end, then
 * arrive at the nearest index ahead.
 */
class CarouselScroller {
    /**
     * Share of the unselected start flex padding at which the selection stands (0 to 1).
     */
    float mSelectionOffset;
    /**
     * Pixels between neighbouring items.
     */
    float mSpacing;
    float mSelectedFlexPaddingStart;
    float mUnselectedFlexPaddingStart;
    float mSelectedFlexPaddingEnd;
    float mUnselectedFlexPaddingEnd;
    float mUnselectedItemScale;
    /**
     * When set, a focused carousel scales its selected item even while its window has no focus.
     */
    boolean mIgnoreWindowFocusForScale;
    /**
     * When set, the first item stays at the selection spot whatever is selected.
     */
    boolean mKeepLeftAligned;

    private final CarouselView<?> mCarousel;
    private final float mSelectedItemScale;
    private final float mTapScrollDuration;
    private final boolean mEnableLongScroll;
    private final float mLongScrollSpeed;
    private final float mLongScrollTransitionDuration;
    private final float mVScaleOrigin;
    private float mScaleOrigin = 0.5f;

    private CarouselAdapter mAdapter = null;
    private SparseArray<CarouselItem> mItems = new SparseArray<CarouselItem>();
    private final Queue<View> mRecycledViews = new LinkedList<View>();
    private final Set<RegionOfInterestListener> mRegionOfInterestListeners = new HashSet<RegionOfInterestListener>();

    private int mSelectedIndex = 0;
    private float mPosition = 0;
    private Animation mAnimation = null;
    private float mAnimationTarget = 0;
    private boolean mLongScrolling = false;
    private int mLongScrollDirection = 0;
    private float mLongScrollStart = 0;

    private int mLeft, mTop, mRight, mBottom;
    private int mFirstVisible = 0;
    private int mLastVisible = -1;
    private int mRegionOfInterestSize = 0;

    CarouselScroller(CarouselView<?> carousel, TypedArray a) {
        mCarousel = carousel;
        mTapScrollDuration = a.getFloat(R.styleable.CarouselView_tap_scroll_duration, 0.25f);
        mEnableLongScroll = a.getBoolean(R.styleable.CarouselView_enable_long_scroll, true);
        mLongScrollSpeed = a.getFloat(R.styleable.CarouselView_long_scroll_speed, 8f);
        mLongScrollTransitionDuration = a.getFloat(R.styleable.CarouselView_long_scroll_transition_duration, 0.5f);
        mSelectedFlexPaddingStart = a.getDimension(R.styleable.CarouselView_flex_padding_start_selected, 0f);
        mSelectedFlexPaddingEnd = a.getDimension(R.styleable.CarouselView_flex_padding_end_selected, 0f);
        mUnselectedFlexPaddingStart = a.getDimension(R.styleable.CarouselView_flex_padding_start_unselected, 0f);
        mUnselectedFlexPaddingEnd = a.getDimension(R.styleable.CarouselView_flex_padding_end_unselected, 0f);
        mVScaleOrigin = a.getFloat(R.styleable.CarouselView_v_scale_origin, 0.5f);
        mSpacing = a.getDimension(R.styleable.CarouselView_spacing, 0f);
        mSelectedItemScale = a.getFloat(R.styleable.CarouselView_selected_item_scale, 1f);
        mUnselectedItemScale = a.getFloat(R.styleable.CarouselView_unselected_item_scale, 1f);
        mSelectionOffset = a.getFloat(R.styleable.CarouselView_selection_offset, 1f);
        mIgnoreWindowFocusForScale = a.getBoolean(R.styleable.CarouselView_ignore_focus_scale, false);
        mKeepLeftAligned = a.getBoolean(R.styleable.CarouselView_keep_left_aligned, false);
    }

    //*****************************************************
    //  Selection and scrolling
    //*****************************************************

    int getSelectedIndex() {
        return mSelectedIndex;
    }

    View getSelectedView() {
        return getViewByIndex(mSelectedIndex);
    }

    View getViewByIndex(int index) {
        CarouselItem item = mItems.get(index);
        return item == null ? null : item.getView();
    }

    /**
     * @return the scroll position: the index, possibly between two items, at the selection spot
     */
    float getSelectionFloat() {
        return mPosition;
    }

    /**
     * Selects an index (clamped to the adapter's items) without moving; snapScroll or the next
     * draw moves there.
     */
    void setSelection(int index) {
        mSelectedIndex = clampIndex(index);
    }

    /**
     * Jumps to the target position at once, ending any animation.
     */
    void snapScroll() {
        stopAnimation();
        mPosition = getTargetPosition();
    }

    /**
     * Stops all movement where it is targeted to end.
     */
    void clear() {
        snapScroll();
    }

    boolean isAnimating() {
        return mAnimation != null;
    }

    void setScaleOrigin(float origin) {
        mScaleOrigin = origin;
    }

    /**
     * Moves the selection one item in the direction (1 forward, -1 back) and reports it.
     *
     * @return false if the selection is already at that end
     */
    boolean tapScroll(int direction) {
        int index = clampIndex(mSelectedIndex + direction);
        if (index == mSelectedIndex) {
            return false;
        }
        mLongScrolling = false;
        mSelectedIndex = index;
        animateTo(getTargetPosition());
        notifySelection();
        return true;
    }

    /**
     * Starts scrolling continuously in the direction until endLongScroll.
     */
    void longScroll(int direction) {
        if (!mEnableLongScroll || mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        Animation previous = mAnimation;
        mAnimation = AccelerateAndCoast.transition(mLongScrollTransitionDuration, direction * mLongScrollSpeed, previous);
        if (previous != null) {
            previous.release();
        }
        mLongScrolling = true;
        mLongScrollDirection = direction;
        mLongScrollStart = mPosition;
    }

    boolean isLongScrolling() {
        return mLongScrolling;
    }

    /**
     * Ends a long scroll: the carousel arrives at the next item ahead and reports it as selected.
     */
    void endLongScroll() {
        if (!mLongScrolling) {
            return;
        }
        mLongScrolling = false;
        float ahead = mLongScrollDirection > 0 ? (float) Math.ceil(mPosition) : (float) Math.floor(mPosition);
        mSelectedIndex = clampIndex((int) ahead);
        animateTo(getTargetPosition());
        notifySelection();
    }

    private float getTargetPosition() {
        return mKeepLeftAligned ? 0 : mSelectedIndex;
    }

    private void animateTo(float target) {
        Animation previous = mAnimation;
        // Starts from the current position with the velocity of the previous motion.
        mAnimation = Arrive.transition(mTapScrollDuration, mPosition, target, previous, previous);
        mAnimationTarget = target;
    }

    private void stopAnimation() {
        if (mAnimation != null) {
            mAnimation.release();
            mAnimation = null;
        }
        mLongScrolling = false;
    }

    private void advanceAnimation() {
        if (mLongScrolling) {
            float last = mAdapter == null ? 0 : Math.max(0, mAdapter.getCount() - 1);
            mPosition = Math.max(0, Math.min(last, mLongScrollStart + mAnimation.update()));
            mSelectedIndex = clampIndex(Math.round(mPosition));
            if (mLongScrollDirection < 0 ? mPosition == 0 : mPosition == last) {
                endLongScroll();
            }
        } else if (mAnimation != null) {
            mPosition = mAnimation.update();
            if (mAnimation.isComplete()) {
                stopAnimation();
                mPosition = mAnimationTarget;
            }
        } else if (mPosition != getTargetPosition()) {
            // The target moved without a scroll, e.g. left alignment was switched.
            animateTo(getTargetPosition());
        }
    }

    /**
     * Reports the selection through the carousel, which tells its adapter and listeners.
     */
    private void notifySelection() {
        mCarousel.setSelection(mSelectedIndex);
    }

    private int clampIndex(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        return Math.max(0, Math.min(count - 1, index));
    }

    //*****************************************************
    //  Layout
    //*****************************************************

    void setEdges(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    /**
     * Advances the animation, then creates, places and scales the views of the items in sight and
     * recycles the others.
     */
    void drawItems() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (mCarousel.getContentSize() < 0) {
            // Not measured yet: items can not be measured against the content size.
            return;
        }
        if (count == 0) {
            recycleAll();
            stopAnimation();
            mPosition = 0;
            updateRegionOfInterest(0, -1);
            return;
        }
        advanceAnimation();

        final boolean horizontal = mCarousel.isHorizontal();
        final Rect childPadding = mCarousel.getChildPadding();
        final float padding0 = horizontal ? childPadding.left : childPadding.top;
        final int uStart = horizontal ? mLeft : mTop;
        final int uEnd = horizontal ? mRight : mBottom;
        final int v0 = horizontal ? mTop : mLeft;
        final float focus = getFocusAmount();
        final float flexStart = focus * mSelectedFlexPaddingStart + (1 - focus) * mUnselectedFlexPaddingStart * mSelectionOffset;
        final float flexEnd = focus * mSelectedFlexPaddingEnd + (1 - focus) * mUnselectedFlexPaddingEnd;
        final float selection = mKeepLeftAligned ? mSelectedIndex : mPosition;

        // The item at the anchor index stands at the selection spot, pushed back by the part of
        // the way already scrolled towards the next item.
        final int anchor = Math.max(0, Math.min(count - 1, (int) Math.floor(mPosition)));
        CarouselItem anchorItem = setupItem(anchor, selection, focus);
        final float anchorSize = anchorItem.getScaledSize(scaleOf(anchor, selection, focus));
        final float anchorU = uStart + flexStart - (mPosition - anchor) * (anchorSize + mSpacing);

        int first = anchor;
        int last = anchor;
        placeItem(anchorItem, anchorU, anchor, selection, focus, padding0, v0);
        float u = anchorU + anchorSize + mSpacing;
        for (int i = anchor + 1; i < count && u < uEnd - flexEnd; i++) {
            CarouselItem item = setupItem(i, selection, focus);
            placeItem(item, u, i, selection, focus, padding0, v0);
            u += item.getScaledSize(scaleOf(i, selection, focus)) + mSpacing;
            last = i;
        }
        u = anchorU;
        for (int i = anchor - 1; i >= 0 && u - mSpacing > uStart; i--) {
            CarouselItem item = setupItem(i, selection, focus);
            u -= mSpacing + item.getScaledSize(scaleOf(i, selection, focus));
            placeItem(item, u, i, selection, focus, padding0, v0);
            first = i;
        }

        // Items out of sight give their views back.
        SparseArray<CarouselItem> kept = new SparseArray<CarouselItem>();
        for (int i = 0; i < mItems.size(); i++) {
            int index = mItems.keyAt(i);
            if (index < first || index > last) {
                mItems.valueAt(i).recycleView(mRecycledViews);
            } else {
                kept.put(index, mItems.valueAt(i));
            }
        }
        mItems = kept;
        updateRegionOfInterest(first, last);
    }

    /**
     * How focused the carousel is: 1 while it is entered or has the focus (and its window has the
     * focus, unless that is ignored), else 0.
     */
    private float getFocusAmount() {
        boolean focused = mCarousel.isEntered() || mCarousel.hasFocus();
        return focused && (mIgnoreWindowFocusForScale || mCarousel.hasWindowFocus()) ? 1f : 0f;
    }

    private float selectAmountOf(int index, float selection) {
        return Math.max(0f, 1f - Math.abs(index - selection));
    }

    private float scaleOf(int index, float selection, float focus) {
        float select = selectAmountOf(index, selection) * focus;
        return mUnselectedItemScale + (mSelectedItemScale - mUnselectedItemScale) * select;
    }

    private CarouselItem setupItem(int index, float selection, float focus) {
        CarouselItem item = mItems.get(index);
        if (item == null) {
            item = new CarouselItem(mCarousel, mAdapter, index, mSelectedItemScale, mUnselectedItemScale);
            mItems.put(index, item);
        }
        item.createView(index, mRecycledViews, index == mSelectedIndex, selectAmountOf(index, selection), focus);
        return item;
    }

    /**
     * Places an item so that its scaled content (without padding) starts at u.
     */
    private void placeItem(CarouselItem item, float u, int index, float selection, float focus, float padding0, int v0) {
        View view = item.getView();
        float scale = scaleOf(index, selection, focus);
        int uSize = item.getMeasuredUSize();
        int vSize = mCarousel.isHorizontal() ? view.getMeasuredHeight() : view.getMeasuredWidth();
        int u0 = Math.round(u - uSize * mScaleOrigin * (1 - scale) - padding0 * scale);
        item.positionView(u0, u0 + uSize, v0, v0 + vSize);
        item.scaleView(scale, mScaleOrigin, mVScaleOrigin);
        item.layoutView();
    }

    //*****************************************************
    //  Items
    //*****************************************************

    /**
     * Tells the adapter to update every item in sight; sizes are measured again on the next draw.
     */
    void updateVisibleItems() {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.valueAt(i).updateView(mItems.keyAt(i));
        }
    }

    /**
     * @return true if the item is in sight and was updated
     */
    boolean updateItem(int index) {
        CarouselItem item = mItems.get(index);
        if (item == null) {
            return false;
        }
        item.updateView(index);
        return true;
    }

    /**
     * Shows another adapter, keeping the selected index as far as the new adapter has items.
     */
    void setAdapter(CarouselAdapter adapter, boolean loadVisible) {
        recycleAll();
        // Views of the old adapter do not suit the new one.
        mRecycledViews.clear();
        stopAnimation();
        mAdapter = adapter;
        mSelectedIndex = clampIndex(mSelectedIndex);
        mPosition = getTargetPosition();
        if (loadVisible) {
            drawItems();
        }
    }

    /**
     * The adapter's data changed: items in sight are updated and the selection is kept in range.
     */
    void onAdapterChanged(CarouselAdapter adapter, boolean loadVisible) {
        mAdapter = adapter;
        mSelectedIndex = clampIndex(mSelectedIndex);
        updateVisibleItems();
        if (loadVisible) {
            drawItems();
        }
    }

    /**
     * An item was inserted at position: the items after it move up one index, and the selected
     * item stays selected.
     */
    void handleItemAdded(CarouselAdapter adapter, int position) {
        SparseArray<CarouselItem> moved = new SparseArray<CarouselItem>();
        for (int i = 0; i < mItems.size(); i++) {
            int index = mItems.keyAt(i);
            moved.put(index >= position ? index + 1 : index, mItems.valueAt(i));
        }
        mItems = moved;
        if (position <= mSelectedIndex && adapter.getCount() > 1) {
            mSelectedIndex++;
            if (!mKeepLeftAligned) {
                mPosition++;
                mAnimationTarget++;
                mLongScrollStart++;
            }
        }
    }

    void handleAdapterCleared() {
        recycleAll();
        stopAnimation();
        mSelectedIndex = 0;
        mPosition = 0;
        updateRegionOfInterest(0, -1);
    }

    /**
     * Takes over the other scroller's views for this carousel's items.
     */
    void claimViews(CarouselScroller other) {
        other.recycleAll();
        mRecycledViews.addAll(other.mRecycledViews);
        other.mRecycledViews.clear();
    }

    /**
     * Gives back every view and stops moving; the next draw creates the views again.
     */
    void release() {
        recycleAll();
        stopAnimation();
        mPosition = getTargetPosition();
    }

    private void recycleAll() {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.valueAt(i).recycleView(mRecycledViews);
        }
        mItems.clear();
    }

    //*****************************************************
    //  Region of interest
    //*****************************************************

    /**
     * @return the first index in sight and the index after the last one
     */
    Pair<Integer, Integer> getRegionOfInterest() {
        return new Pair<Integer, Integer>(mFirstVisible, mLastVisible + 1);
    }

    void addRegionOfInterestListener(RegionOfInterestListener listener) {
        mRegionOfInterestListeners.add(listener);
    }

    void removeRegionOfInterestListener(RegionOfInterestListener listener) {
        mRegionOfInterestListeners.remove(listener);
    }

    /**
     * Records the items in sight; listeners hear when the size of the region they span (along the
     * scroll axis, in pixels) changes.
     */
    private void updateRegionOfInterest(int first, int last) {
        mFirstVisible = first;
        mLastVisible = last;
        int size = 0;
        if (last >= first) {
            CarouselItem firstItem = mItems.get(first);
            CarouselItem lastItem = mItems.get(last);
            size = Math.round(lastItem.getU1() - firstItem.getU0());
        }
        if (size != mRegionOfInterestSize) {
            int previous = mRegionOfInterestSize;
            mRegionOfInterestSize = size;
            for (RegionOfInterestListener listener : mRegionOfInterestListeners) {
                listener.onRegionOfInterestChanged(previous, size);
            }
        }
    }
}
