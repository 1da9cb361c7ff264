package com.amazon.tv.carousel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.amazon.tv.animation.Animation;
import com.amazon.tv.carousel.adapter.CarouselAdapter;
import com.amazon.tv.util.RegionOfInterestListener;
import com.dorvalia.ratiotv.firetv.interfaces.IDirectionalKeyListener;
import com.sample.amazon.asbuilibrary.R;
import com.sample.amazon.asbuilibrary.list.handler.ItemListListener;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

/**
 * A view which handles horizontal scrolling and item selection.
 * <br><br>
 * To summarize the main features:
 * <br><br>
 * <ul>
 * <li> Provides a strip of things, similar to a {@link HorizontalListView}.
 * <li> Selection of items happens in one specific fixed spot of the carousel.
 * <li> See {@link CarouselAdapter} for details of supported features such as:
 * <ul>
 * <li>Item scaling.
 * <li>Item fading.
 * <li>Item clipping.
 * <li>Item spacing.
 * <li>Focus and intersection highlights.
 * <ul>
 * </ul>
 *
 * @param <AdapterType> the object that was adapted
 */
public abstract class CarouselView<AdapterType extends CarouselAdapter> extends AdapterView<AdapterType> implements View.OnLongClickListener {
    /**
     * Debug flag to debug draw operations.
     */
    private static final boolean DEBUG_DRAW = false;

    private static final String TAG = CarouselView.class.getSimpleName();

    private static final String SAVE_STACK = TAG + "_STACK";

    /**
     * Nanoseconds in a millisecond.
     */
    private static final long NANOS_PER_MILLI = 1000000;

    /**
     * The scroller in change of the layout and animation of views.
     */
    private final CarouselScroller mScroller;

    private boolean mHorizontal = true;
    private boolean mIsShown = false;
    private boolean mIsEntered = false;

    /**
     * The data set listener to attach to the adapter when it is set.
     */
    private final DataSetObserver mDataSetObserver = new CarouselDataSetObserver();

    /**
     * Any padding that should be included around the carousel items.
     */
    private Rect mChildPadding = new Rect();

    /**
     * Flag to indicate a pending request to update the views and animation of the carousel.
     * <br><br>
     * If set, the carousel will run a layout upon drawing itself and then clear the flag.
     */
    private boolean mUpdateRequested = false;

    /**
     * Flag indicating that the item list has changed and require the structure to be updated.
     */
    private boolean mListChanged = false;

    /**
     * These are hash sets: a listener added twice is called once, and notification order is
     * unspecified.
     */
    private final Set<OnItemSelectedListener> mItemSelectedListeners = new HashSet<OnItemSelectedListener>();
    private final Set<ItemListListener> mItemListListeners = new HashSet<ItemListListener>();

    /**
     * Class to store a saved state of one level of a carousel, which includes
     * the adapter and the item that was selected in the adapter.
     */
    private class NestedState {
        public CarouselAdapter adapter;
        public int selectedItem;

        public NestedState(CarouselAdapter _adapter, int _selectedItem) {
            adapter = _adapter;
            selectedItem = _selectedItem;
        }
    }

    /**
     * Stack keeping track of nested adapters and selection states.
     * <br><br>
     * Root level for the carousel is always first and on top if this stack is empty.
     */
    private final Stack<NestedState> mAdapterStack = new Stack<NestedState>();

    /**
     * Stack keeping track of Titles.
     */
    private final Stack<String> mTitleStack = new Stack<String>();
    /**
     * The key down map
     */
    private final SparseArray<Long> mKeyDown = new SparseArray<Long>();

    private final Set<IDirectionalKeyListener> mDirectionalKeyListeners = new HashSet<IDirectionalKeyListener>();
    /**
     * Consumed flag for gesture events.
     */
    private boolean mClickConsumed = false;
    private boolean mIsCarouselRefreshNeeded = false;

    /**
     * Content size in pixels.
     * <br><br>
     * Represents the size that the carousel should layout the items it draws. I.e. width or height.
     */
    private float mContentSize = -1f;

    /**
     * Minimum hold duration before invoking long scrolling.
     */
    private float mLongScrollThreshold = 0.75f;

    /**
     * The enum indicating the scroll orientation of the carousel.
     */
    public enum Orientation {
        /**
         * Indicates a horizontal axis of scrolling.
         */
        HORIZONTAL,
        /**
         * Indicates a vertical axis of scrolling.
         */
        VERTICAL
    }

    /**
     * Create a CarouselView
     *
     * @param context the context
     */
    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CarouselView);
        // -1 means unset. The first onMeasure then adopts the cross-axis size.
        mContentSize = a.getDimension(R.styleable.CarouselView_content_size, mContentSize);
        mLongScrollThreshold = a.getFloat(R.styleable.CarouselView_long_scroll_threshold, mLongScrollThreshold);
        // The attribute holds an Orientation ordinal and must be 0 or 1. It defaults to HORIZONTAL
        // because mHorizontal is still true here.
        setOrientation(Orientation.values()[a.getInteger(R.styleable.CarouselView_orientation, mHorizontal ? Orientation.HORIZONTAL.ordinal() : Orientation.VERTICAL.ordinal())]);
        mScroller = new CarouselScroller(this, a);
        setOnLongClickListener(this);
        // ViewGroups skip onDraw by default, and positionViews runs from onDraw.
        setWillNotDraw(false);
        // Without this, Android does not call getChildDrawingOrder, and the centered item would
        // not be drawn on top.
        setChildrenDrawingOrderEnabled(true);
        Animation.init();
    }

    /**
     * Forces the scroller to update all visible items immediately.
     */
    public void updateVisibleItems() {
        mScroller.updateVisibleItems();
    }

    /**
     * Stops all animations that the carousel knows about and cancels any movement of items.
     */
    public void stopAnimation() {
        mScroller.clear();
    }

    /**
     * Saves the current selections of the entire stack
     *
     * @param outState
     */
    public void saveStack(Bundle outState) {
        // Order is root first: index 0 is the bottom of the stack.
        int[] selectedItems = new int[mAdapterStack.size()];
        for (int i = 0; i < mAdapterStack.size(); i++) {
            selectedItems[i] = mAdapterStack.get(i).selectedItem;
        }

        outState.putIntArray(SAVE_STACK, selectedItems);
    }

    /**
     * Restores the selections of the entire stack and the top level.
     *
     * @param inState
     */
    public void restoreStack(Bundle inState) {
        // The bundle must hold the array written by saveStack, root level first. A missing key
        // gives null here.
        int[] selectedItems = inState.getIntArray(SAVE_STACK);

        for (int i = 0; i < selectedItems.length; i++) {
            setSelection(selectedItems[i]);
            // Every level except the last is clicked after its selection is restored, replaying
            // the navigation into the next level. The last level is only selected.
            if (i != selectedItems.length - 1) {
                getAdapter().onCarouselItemClicked(this, getSelectedView(), getSelectedItemPosition());
            }
        }
    }

    /**
     * Explicitly request an asynchronous update of this carousel.
     *
     * @see #requestUpdateItem(int)
     */
    public void requestUpdate() {
        if (isShown()) {
            invalidate();
            mUpdateRequested = true;
        }
    }

    /**
     * Explicitly request an asynchronous update of a specific item in the list.
     * <br><br>
     * When the item is visible, it will be redrawn asynchronously on the next draw update.
     * If the item is not visible, this method does nothing.
     *
     * @param index the index into the adapter
     * @see #requestUpdate()
     */
    public void requestUpdateItem(int index) {
        // The list is marked changed only when the scroller reports that the index is one of its
        // items.
        if (isShown() && mScroller.updateItem(index)) {
            mListChanged = true;
            requestUpdate();
        }
    }

    /**
     * Notifies the carousel that the item list has changed and requires re-computation of visible
     * items, regions-of-interest, tab-sequences and rendering order.
     */
    public void notifyListChanged() {
        mListChanged = true;
        mScroller.updateVisibleItems();
    }

    /**
     * Set the selection offset ranging from 0 to 1.
     *
     * @param offset the percentage of the unselected flex padding to apply
     */
    public void setSelectionOffset(float offset) {
        mScroller.mSelectionOffset = offset;
    }

    public void setScaleOrigin(float origin) {
        mScroller.setScaleOrigin(origin);
    }

    /**
     * Returns the amount by which the selected item is offset.
     *
     * @return The offset ranges from 0 to 1 and is fraction relative to the
     *         unselected flex padding.
     */
    public float getSelectionOffset() {
        return mScroller.mSelectionOffset;
    }

    /**
     * Returns how long a key should be held before triggering a long scroll.
     *
     * @return The threshold.
     */
    public float getLongScrollThreshold() {
        return mLongScrollThreshold;
    }

    public float getSpacing() {
        return mScroller.mSpacing;
    }

    //*****************************************************
    //  Start Overrides!
    //*****************************************************

    @TargetApi(17)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always lay out left-to-right.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        // U is the scroll axis and V is the cross axis, swapped when vertical.
        final int uMeasureSpec = mHorizontal ? widthMeasureSpec : heightMeasureSpec;
        final int vMeasureSpec = mHorizontal ? heightMeasureSpec : widthMeasureSpec;
        final int vMode = MeasureSpec.getMode(vMeasureSpec);
        final int uSize = MeasureSpec.getSize(uMeasureSpec);
        int vSize = MeasureSpec.getSize(vMeasureSpec);

        // Only the first measure with no content size fills it in. Later measures keep that value.
        if (mContentSize < 0) {
            mContentSize = vSize;
        }

        // Without an exact cross size, the content size plus child padding is used. Example: a
        // content size of 200 with top and bottom padding of 10 each gives 220, raised to the
        // suggested minimum and clamped to an AT_MOST limit.
        if (vMode != MeasureSpec.EXACTLY) {
            vSize = (int) mContentSize + getPaddingV(mChildPadding);
            vSize = Math.max(vSize, mHorizontal ? getSuggestedMinimumHeight() : getSuggestedMinimumWidth());
            if (vMode == MeasureSpec.AT_MOST) {
                vSize = Math.min(vSize, MeasureSpec.getSize(vMeasureSpec));
            }
        }

        final int widthSize = mHorizontal ? uSize : vSize;
        final int heightSize = mHorizontal ? vSize : uSize;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Update the edges used by the scroller
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Edges are local to this view. Example: l=100, r=1100 and right padding 20 give
        // right=980.
        int right = (r - l) - getPaddingRight();
        int bottom = (b - t) - getPaddingBottom();
        mScroller.setEdges(left, top, right, bottom);

        requestUpdate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final long start = System.nanoTime();

        // Draw the views in the carousel.
        positionViews();

        super.onDraw(canvas);
        if (DEBUG_DRAW) {
            final long drawTime = System.nanoTime() - start;
            final double drawTimeMs = drawTime / (double) NANOS_PER_MILLI;

            String elapsedString = String.format(Locale.ENGLISH, "Elapsed : %2.02f ms", drawTimeMs);
            Paint fontPaint = new Paint();
            fontPaint.setColor(0xffffffff);
            fontPaint.setShadowLayer(2.0f, 2.0f, 2.0f, 0xff000000);
            canvas.drawText(elapsedString, 20, 20, fontPaint);
        }
    }

    /**
     * Arrange the views in this layout with animation.
     */
    private void positionViews() {
        // Item-list listeners are notified on the next draw, once per batch of changes, before
        // items are drawn.
        if (mListChanged) {
            for (ItemListListener l : mItemListListeners) {
                l.onItemListChanged(this);
            }
            // Clear the flag.
            mListChanged = false;
        }

        if (mUpdateRequested || mScroller.isAnimating()) {
            // Clear the flag and perform the layout update
            mUpdateRequested = false;

            mScroller.drawItems();
            // Invalidating every frame while the scroller animates keeps onDraw, and so drawItems,
            // running until the animation stops.
            invalidate();
        }
    }

    /**
     * Handle child draw ordering.
     * Here, we want the most recently centered element to always be
     * drawn last. This allows it to draw over items that it may be overlapping during
     * the scroll animation.
     * If the most recently centered element is not valid, we just
     * draw the item as if the ordering feature was not enabled.
     *
     * @param childCount the count of the children
     * @param positionInLayout the position of the drawing
     * @return the position to draw
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int positionInLayout) {
        // Get current center
        float center = mScroller.getSelectionFloat();
        // The center item is drawn last and the items after it are drawn in reverse. Example with
        // 5 children and the center at 1: positions 0,1,2,3,4 draw children 0,4,3,2,1.
        int currCenterIdx = Math.round(center);
        View currCenterView = mScroller.getViewByIndex(currCenterIdx);
        if (currCenterView != null) {
            int currCenterFullIdx = indexOfChild(currCenterView);
            // Make sure we got a valid orderingIdx
            if (currCenterFullIdx >= 0 && currCenterFullIdx < childCount) {
                // Make sure the original draw position
                // hasn't hit the centerIdx yet.

                // Easiest case
                if (positionInLayout < currCenterFullIdx) {
                    return positionInLayout;
                }

                // The currCenterIdx has been hit,
                // but items still need to be drawn beneath it.
                if (positionInLayout < childCount - 1) {
                    // Calculate the distance past the centerIdx
                    int distPastCenter = positionInLayout - currCenterFullIdx;
                    return childCount - 1 - distPastCenter;
                }

                // All items have been drawn, so just draw the currCenter
                return currCenterFullIdx;
            }
        }

        // Default to drawing as if the carousel
        // had not specifically requested ordering.
        return super.getChildDrawingOrder(childCount, positionInLayout);
    }

    @Override
    protected void onFocusChanged(boolean gained, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gained, direction, previouslyFocusedRect);

        mKeyDown.clear(); // When focus changes, clear all keys as they'll never get their key-up events anyway.
        // mScroller is assigned only after super() returns, so callbacks arriving before that see
        // null.
        if (mScroller != null) {
            mScroller.endLongScroll();
        }

        // A pending refresh is applied once, on the next focus change, by resetting the selection
        // to 0.
        if (mIsCarouselRefreshNeeded) {
            setSelection(0);
            mIsCarouselRefreshNeeded = false;
        }

        requestUpdate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && isEntered()) {
            if (mScroller != null) {
                // Reapplying the scroller's own index takes the reselect path in setSelection, so
                // the selection callbacks fire again when window focus returns.
                setSelection(mScroller.getSelectedIndex());
            }
        }

        if (mScroller != null) {
            mScroller.endLongScroll();
        }

        if (hasWindowFocus) {
            requestUpdate();
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setAdapter(CarouselAdapter newRootAdapter) {
        AdapterType oldAdapter = getAdapter();
        // The same adapter is not re-registered. The carousel only refreshes.
        if (oldAdapter == newRootAdapter) {
            notifyListChanged();
            requestUpdate();
        } else {
            // A different root adapter discards all nested levels. The root keeps the scroller's
            // current index as its selection.
            mAdapterStack.clear();
            mAdapterStack.push(new NestedState(newRootAdapter, getSelectedItemPosition()));
            setAdapterInternal(oldAdapter, newRootAdapter, true);
        }
    }

    @Override
    public AdapterType getAdapter() {
        // The displayed adapter is always the top of the stack. It is null only before any adapter
        // is set.
        return mAdapterStack.isEmpty() ? null : (AdapterType) mAdapterStack.peek().adapter;
    }

    @Override
    public int getSelectedItemPosition() {
        return mScroller.getSelectedIndex();
    }

    @Override
    public View getSelectedView() {
        return mScroller.getSelectedView();
    }

    @Override
    public void setSelection(int newPosition) {
        // Moving to a different index only moves and snaps the scroller. No selection callbacks
        // fire from here.
        if (newPosition != mScroller.getSelectedIndex()) {
            mScroller.setSelection(newPosition);
            mScroller.snapScroll();
        } else {
            // Reselecting the current index does not move the scroller. It records the index on
            // the current stack level and notifies the adapter and the listeners, and it also
            // suppresses the next click.
            mClickConsumed = true;
            if (getAdapter() != null) {
                View v = getSelectedView();
                mAdapterStack.peek().selectedItem = newPosition;
                getAdapter().onCarouselItemSelected(this, v, newPosition);
                for (OnItemSelectedListener i : mItemSelectedListeners) {
                    i.onItemSelected(this, v, newPosition, getAdapter().getItemId(newPosition));
                }
            }
        }
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        // Selection listeners are kept in a set. This single-listener setter always throws.
        throw new RuntimeException("setOnItemSelectedListener not supported. Use addItemSelectedListener instead.");
    }

    public void addItemSelectedListener(OnItemSelectedListener item) {
        mItemSelectedListeners.add(item);
    }

    public void removeItemSelectedListener(OnItemSelectedListener item) {
        mItemSelectedListeners.remove(item);
    }

    @Override
    public int getCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    @Override
    public int getFirstVisiblePosition() {
        return mScroller.getRegionOfInterest().first;
    }

    @Override
    public int getLastVisiblePosition() {
        // The region's second value is exclusive. Example: a region of (3, 8) gives visible
        // positions 3 through 7.
        return mScroller.getRegionOfInterest().second - 1;
    }

    /**
     * Convenience getter to determine the current orientation
     *
     * @return {@code true} when not {@link Orientation#VERTICAL VERTICAL}
     */
    boolean isHorizontal() {
        return mHorizontal;
    }

    /**
     * Get the child padding
     *
     * @return The padding that should be applied to each item in addition to its standard padding.
     */
    Rect getChildPadding() {
        return mChildPadding;
    }

    /**
     * Get the amount of padding that should be applied to items in the "direction" of the carousel.
     *
     * @param rect A rectangle using either the top and bottom or left and right values to return
     *            either U or V
     * @return {@code u} understood for the current orientation
     */
    int getPaddingU(Rect rect) {
        // Example: left 4 and right 6 give 10 when horizontal. Top 2 and bottom 3 give 5 when
        // vertical.
        return mHorizontal ? rect.left + rect.right : rect.top + rect.bottom;
    }

    /**
     * Get the amount of padding that should be applied to items in the "direction" of the carousel.
     *
     * @param rect A rectangle using either the top and bottom or left and right values to return
     *            either V or U
     * @return {@code v} understood for the current orientation
     */
    int getPaddingV(Rect rect) {
        return mHorizontal ? rect.top + rect.bottom : rect.left + rect.right;
    }

    /**
     * A utility method for ensuring that layout parameters on a newly added child are set.
     *
     * @param view the child to set
     * @return the layout parameters that were created or found for the child
     */
    ViewGroup.LayoutParams setChildLayoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
            view.setLayoutParams(params);
        }
        return params;
    }

    /**
     * A utility method for measuring the child views to determine the most
     * their size. This leverages the logic the layout has such that the header will be
     * sized according to the layout params that are set in XML.
     *
     * @param view View to measure
     */
    void measureChild(View view) {
        final ViewGroup.LayoutParams params = setChildLayoutParams(view);

        final int uSize = mHorizontal ? params.width : params.height;
        final int uSpec;

        switch (uSize) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                uSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                break;
            case ViewGroup.LayoutParams.MATCH_PARENT:
                uSpec = MeasureSpec.makeMeasureSpec(mHorizontal ? getWidth() : getHeight(), MeasureSpec.EXACTLY);
                break;
            default:
                // A fixed size is exclusive of child padding. Example: width 300 with 10 on each
                // side measures at exactly 320.
                uSpec = MeasureSpec.makeMeasureSpec(getPaddingU(mChildPadding) + uSize, MeasureSpec.EXACTLY);
                break;
        }
        // The cross axis is always measured exactly at the content size plus child padding.
        final int vSize = (int) mContentSize + getPaddingV(mChildPadding);
        final int vSpec = MeasureSpec.makeMeasureSpec(vSize, MeasureSpec.EXACTLY);
        view.measure(mHorizontal ? uSpec : vSpec, mHorizontal ? vSpec : uSpec);
    }

    /**
     * Add a view to this layout so that it is registered to be drawn.
     *
     * @param view the view to add
     */
    void addViewInLayout(View view) {
        // Index -1 appends the view after the existing children.
        addViewInLayout(view, -1, view.getLayoutParams());
    }

    public Orientation getOrientation() {
        return mHorizontal ? Orientation.HORIZONTAL : Orientation.VERTICAL;
    }

    public void setOrientation(Orientation orientation) {
        mHorizontal = (orientation == Orientation.HORIZONTAL);
    }

    public void setContentSize(int pixelSize) {
        mContentSize = pixelSize;
        requestUpdate();
    }

    /**
     * Get the content size. Content size is defined as the size of the carousel
     * along the axis not pertaining to the carousel's orientation.
     * <br><br>
     * <i>Example:</i>
     * <ul>
     * <li>A horizontal carousel will return the height.
     * <li>A verical carousel will return the width.
     * </ul>
     *
     * @return the content size
     */
    public float getContentSize() {
        return mContentSize;
    }

    public void setSpacing(float spacing) {
        mScroller.mSpacing = spacing;
        requestUpdate();
    }

    public void setSelectedFlexPaddingStart(float padding) {
        mScroller.mSelectedFlexPaddingStart = padding;
        requestUpdate();
    }

    public float getSelectedFlexPaddingStart() {
        return mScroller.mSelectedFlexPaddingStart;
    }

    public void setUnselectedFlexPaddingStart(float padding) {
        mScroller.mUnselectedFlexPaddingStart = padding;
        requestUpdate();
    }

    public float getUnselectedFlexPaddingStart() {
        return mScroller.mUnselectedFlexPaddingStart;
    }

    public void setSelectedFlexPaddingEnd(float padding) {
        mScroller.mSelectedFlexPaddingEnd = padding;
        requestUpdate();
    }

    public float getSelectedFlexPaddingEnd() {
        return mScroller.mSelectedFlexPaddingEnd;
    }

    public void setUnselectedFlexPaddingEnd(float padding) {
        mScroller.mUnselectedFlexPaddingEnd = padding;
        requestUpdate();
    }

    public float getUnselectedFlexPaddingEnd() {
        return mScroller.mUnselectedFlexPaddingEnd;
    }

    public void setUnselectedItemScale(float scale) {
        mScroller.mUnselectedItemScale = scale;
        requestUpdate();
    }

    public float getUnselectedItemScale() {
        return mScroller.mUnselectedItemScale;
    }

    public void setIgnoreWindowFocusForScale(boolean ignore) {
        mScroller.mIgnoreWindowFocusForScale = ignore;
    }

    public void setKeepLeftAligned(boolean enable) {
        mScroller.mKeepLeftAligned = enable;
        requestUpdate();
    }

    public boolean tapScroll(int direction) {
        boolean scrolled = mScroller.tapScroll(direction);
        if (scrolled) {
            requestUpdate();
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return scrolled;
    }

    public boolean isLongScrolling() {
        return mScroller.isLongScrolling();
    }

    public void claimViews(CarouselView<?> other) {
        mScroller.claimViews(other.mScroller);
    }

    //*****************************************************
    //  Start View Event Methods
    //*****************************************************

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getAdapter() != null) {
            getAdapter().detachFromView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getAdapter() != null) {
            getAdapter().attachToView(this);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // GONE neither attaches nor detaches the adapter.
        if (visibility == View.INVISIBLE && getAdapter() != null) {
            getAdapter().detachFromView(this);
        } else if (visibility == View.VISIBLE && getAdapter() != null) {
            getAdapter().attachToView(this);
        }
    }

    //*****************************************************
    //  Start Adapter and Stack Push/Pop
    //*****************************************************

    private void setAdapterInternal(CarouselAdapter oldAdapter, CarouselAdapter newAdapter, boolean loadVisible) {
        // The observer is moved from the old adapter to the new one, so only the displayed
        // adapter's changes reach it.
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(mDataSetObserver);
            oldAdapter.detachFromView(this);
        }

        // Update the padding information from the adapter
        mChildPadding.setEmpty();
        if (newAdapter != null) {
            newAdapter.attachToView(this);
            newAdapter.registerDataSetObserver(mDataSetObserver);
            // Update the padding information from the adapter
            int width = mHorizontal ? ViewGroup.LayoutParams.MATCH_PARENT : (int) mContentSize;
            int height = mHorizontal ? (int) mContentSize : ViewGroup.LayoutParams.MATCH_PARENT;
            mChildPadding = new Rect(newAdapter.getViewPadding(width, height));
        }

        notifyListChanged();
        // and set the list.
        mScroller.setAdapter(newAdapter, loadVisible);
        requestUpdate();
    }

    /**
     * Display a new adapter of items and add the current adapter to the stack.
     *
     * The current adapter is detached and replaced by the new one.
     *
     * @param adapter the render adapter to use
     */
    public void pushAdapter(CarouselAdapter adapter) {

        AdapterType oldAdapter = getAdapter();
        // The old adapter is read before the push, because the push changes what getAdapter
        // returns. New levels always start at selection 0.
        mAdapterStack.push(new NestedState(adapter, 0));

        setAdapterInternal(oldAdapter, adapter, true);

        // Cancel any pending long press.
        cancelLongPress();
    }

    /**
     * Pop the currently adapted stack, returning to the previous adapter in the stack.
     *
     * @return the adapter that was replaced
     */
    public CarouselAdapter popAdapter() {
        // This throws EmptyStackException on an empty stack. The key handlers call it only when
        // more than one level exists.
        NestedState oldState = mAdapterStack.pop();
        NestedState newState = mAdapterStack.isEmpty() ? null : mAdapterStack.peek();
        // The parent level's saved selection is restored, or 0 when no level is left.
        int selection = newState == null ? 0 : newState.selectedItem;

        // After the pop, getAdapter already returns the parent level's adapter, or null.
        setAdapterInternal(oldState.adapter, getAdapter(), true);

        setSelection(selection);
        return oldState.adapter;
    }

    //*****************************************************
    //  Push/pop title to carousel
    //*****************************************************

    /**
     * Contract: Never push empty or null sting.
     *
     * @param title example Movies or TVShows
     * @return title string
     */
    public String pushTitle(String title) {
        // A title already on the stack is not pushed again. null is stored as an empty string, but
        // the duplicate check uses the raw argument.
        return mTitleStack.contains(title) ? title : mTitleStack.push(title != null ? title : "");
    }

    /**
     * Pop the currently title stack, returning to the previous title in the stack.
     *
     * @return the title now on top of the stack, or an empty string
     */
    public String popTitle() {
        String retTitle = "";
        if (!mTitleStack.isEmpty()) {
            mTitleStack.pop();
            // This returns the title now on top after the pop, or an empty string when the stack
            // is emptied.
            retTitle = mTitleStack.size() == 0 ? "" : mTitleStack.peek();
        }
        return retTitle;
    }

    /**
     * Return the directional key to navigate forward
     *
     * @return the current forward direction key
     */
    protected int getForwardKeyCode() {
        return mHorizontal ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN;
    }

    /**
     * Return the directional key to navigate backward
     *
     * @return the current backward direction key
     */
    protected int getBackwardKeyCode() {
        return mHorizontal ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_UP;
    }

    /**
     * Return if the given key is the key for forwarding
     *
     * @param keyCode the key
     * @return {@code true}
     */
    protected boolean isForwardKey(int keyCode) {
        return keyCode == getForwardKeyCode();
    }

    /**
     * Return if the given key is the key for backward
     *
     * @param keyCode the key
     * @return {@code true}
     */
    protected boolean isBackwardKey(int keyCode) {
        return keyCode == getBackwardKeyCode();
    }

    protected boolean handleDirectionalKeyDown(int keyCode, KeyEvent event) {
        // Only the two keys along the scroll axis are handled. Perpendicular keys return false and
        // fall through to super.onKeyDown.
        if (!isEnabled() || (!isForwardKey(keyCode) && !isBackwardKey(keyCode))) {
            return false;
        }

        boolean handled = true;
        // A first press of the backward key on item 0 of a nested level returns to the parent
        // level instead of scrolling.
        if (isBackwardKey(keyCode) && event.getRepeatCount() == 0 && getSelectedItemPosition() == 0 && mAdapterStack.size() > 1) {
            popAdapter();
        } else {
            boolean holdingBackward = isKeyPressed(getBackwardKeyCode());
            boolean holdingForward = isKeyPressed(getForwardKeyCode());
            // Exactly one of the two axis keys must be held. If both or neither are held, any long
            // scroll is ended instead.
            if (holdingBackward ^ holdingForward) {
                if (event.getRepeatCount() == 0) {
                    int direction = holdingForward ? 1 : -1;
                    handled = tapScroll(direction);
                } else if (!mScroller.isLongScrolling()) {
                    // A long scroll starts at most once per hold. While one is running, further
                    // repeats do nothing here.
                    float holdingSeconds = getKeyHoldDuration(event) / 1000f;
                    if (holdingSeconds > mLongScrollThreshold) {
                        int direction = holdingForward ? 1 : -1;
                        mScroller.longScroll(direction);
                        requestUpdate();
                    }
                }
            } else {
                mScroller.endLongScroll();
            }
        }
        return handled;
    }

    protected boolean handleDirectionalKeyUp(int keyCode, KeyEvent event) {
        if (!isEnabled() || (!isForwardKey(keyCode) && !isBackwardKey(keyCode))) {
            return false;
        }

        boolean handled;
        boolean holdingBackward = isKeyPressed(getBackwardKeyCode());
        boolean holdingForward = isKeyPressed(getForwardKeyCode());
        // If the other axis key is still held on release, the carousel taps one step toward it.
        // Otherwise any long scroll ends.
        if (holdingBackward || holdingForward) {
            int direction = holdingForward ? 1 : -1;
            handled = tapScroll(direction);
        } else {
            handled = true;
            mScroller.endLongScroll();
        }

        return handled;
    }

    //*****************************************************
    //  Start Key Logic
    //*****************************************************

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            if (event.getRepeatCount() == 0) {
                // The down time is recorded only on the first press, not on repeats, so the hold
                // duration is measured from the initial press.
                mKeyDown.put(event.getKeyCode(), event.getEventTime());
            }
            // The adapter gets the key first. If it consumes Enter or Center, the matching key-up
            // will not fire a click.
            if (getSelectedView() != null && getAdapter() != null && getAdapter().onCarouselKeyDown(this, getSelectedView(), getSelectedItemPosition(), keyCode, event)) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        mClickConsumed = true;
                        break;
                }
                return true;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Dispatch key event notification to any listeners
                    notifyDirectionalKeyListenersDown(keyCode, event);

                    if (handleDirectionalKeyDown(keyCode, event)) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // A fresh Enter or Center press re-arms the click. Repeats leave the flag as
                    // it is.
                    if (event.getRepeatCount() == 0) {
                        mClickConsumed = false;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    // Back and Escape pop one nested level on the first press only. At the root
                    // level they fall through to super.
                    if (mAdapterStack.size() > 1 && event.getRepeatCount() == 0) {
                        popAdapter();
                        return true;
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            // The key is removed from mKeyDown before handleDirectionalKeyUp runs, so isKeyPressed
            // there reports only the keys still held, not the one being released.
            mKeyDown.delete(event.getKeyCode());
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Dispatch key event notification to any listeners
                    notifyDirectionalKeyListenersUp(keyCode, event);
                    if (handleDirectionalKeyUp(keyCode, event)) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // No click fires if the press was consumed by the adapter, by a long click, by
                    // reselecting the current item, or by onEnter, or if no down was seen after
                    // that.
                    if (!mClickConsumed && getSelectedView() != null) {
                        AdapterType adapter = getAdapter();
                        View selectedView = getSelectedView();
                        int position = getSelectedItemPosition();
                        adapter.onCarouselItemClicked(this, selectedView, position);

                        OnItemClickListener list = getOnItemClickListener();
                        if (list != null) {
                            list.onItemClick(this, selectedView, position, adapter.getItemId(position));
                        }

                        mScroller.endLongScroll();
                    }

                    // The flag is reset after every Enter or Center key-up, so each press is
                    // judged on its own.
                    mClickConsumed = false;
                    return true;

                case KeyEvent.KEYCODE_MENU:
                    return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onLongClick(View view) {
        boolean handled;
        CarouselAdapter adapter = getAdapter();
        // Setting mClickConsumed stops the key-up that ends this long press from also firing a
        // click.
        if (adapter != null && adapter.onCarouselItemLongClicked(this, getSelectedView(), getSelectedItemPosition())) {
            mClickConsumed = true;
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Helper method for retrieving information about whether the given key is held.
     *
     * @param keyCode to check
     * @return {@code true} if the key is currently being held
     */
    private boolean isKeyPressed(int keyCode) {
        // An entry exists from a first key-down until its key-up, or until focus change, onEnter,
        // onLeave or onHide clears them all.
        return mKeyDown.get(keyCode) != null;
    }

    private long getKeyHoldDuration(KeyEvent event) {
        int keyCode = event.getKeyCode();
        Long keyDownTimeMilli = mKeyDown.get(keyCode);
        // A key with no recorded down time reads as a hold of 0, which never passes the default
        // positive threshold.
        return keyDownTimeMilli == null ? 0 : (event.getEventTime() - mKeyDown.get(keyCode));
    }

    //*****************************************************
    //  Region of Interest
    //*****************************************************

    /**
     * Add an ROI listener and receive callbacks when the region of interest changes.
     *
     * @param listener the listener
     */
    public void addRegionOfInterestListener(RegionOfInterestListener listener) {
        mScroller.addRegionOfInterestListener(listener);
    }

    /**
     * Remove a region of interest listener.
     *
     * @param listener the listener
     */
    public void removeRegionOfInterestListener(RegionOfInterestListener listener) {
        mScroller.removeRegionOfInterestListener(listener);
    }

    /**
     * Return the latest calculation of the interest looped region
     * in the form of first and last indices of the visible region.
     * <br/>
     * First may be greater than last, which indicates wrapping of
     * the buffer.
     *
     * @return the region of interest
     */
    public Pair<Integer, Integer> getRegionOfInterest() {
        return mScroller.getRegionOfInterest();
    }

    //*****************************************************
    //  Take/release
    //*****************************************************

    public void onAdapterItemAdded(int position) {
        mScroller.handleItemAdded(getAdapter(), position);
        notifyListChanged();
        requestUpdate();
    }

    public void onAdapterCleared() {
        mScroller.handleAdapterCleared();
    }

    public int[] getStackSaveState() {
        Stack<NestedState> copyOfMAdapterStack = (Stack<NestedState>) mAdapterStack.clone();
        int[] states = new int[mAdapterStack.size()];
        int i = 0;
        // Popping a clone yields the top level first, the reverse of the order saveStack writes.
        // The clone is shallow, but only the ints are read.
        while (copyOfMAdapterStack.size() != 0) {
            states[i++] = copyOfMAdapterStack.pop().selectedItem;
        }
        return states;
    }

    public void resolveRtlPropertiesIfNeeded_2() {
    }
    //*****************************************************
    //  Shown/hide and Enter/leave
    //*****************************************************

    public void onShow() {
        mIsShown = true;
        requestUpdate();
    }

    public void onHide() {
        mIsShown = false;
        // Held keys are forgotten so their missing key-ups cannot leave a stale hold.
        // requestUpdate is ignored from here until onShow.
        mKeyDown.clear();
        mScroller.release();
    }

    @Override
    public boolean isShown() {
        return mIsShown;
    }

    public void onEnter() {
        mIsEntered = true;
        mKeyDown.clear();
        // This marks the click consumed, so an Enter key-up whose down happened before entering
        // does not fire a click.
        mClickConsumed = true;
    }

    public void onLeave() {
        mIsEntered = false;
        mKeyDown.clear();
    }

    public boolean isEntered() {
        return mIsEntered;
    }

    /**
     * Always reports that the layout direction can be resolved.
     */
    @Override
    @SuppressLint("Override")
    public boolean canResolveLayoutDirection() {
        return true;
    }

    /**
     * Forces a left-to-right layout direction on the view and all of its descendants.
     */
    @TargetApi(17)
    void setRtlLayoutDirection(View view) {
        view.setLayoutDirection(LAYOUT_DIRECTION_LTR);

        // Children are walked recursively so that every descendant is forced to left-to-right.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int size = viewGroup.getChildCount();
            for (int count = 0; count < size; count++) {
                setRtlLayoutDirection(viewGroup.getChildAt(count));
            }
        }
    }

    /**
     * Return the layout direction for this view.
     *
     * @return always {@code View.LAYOUT_DIRECTION_LTR}
     */
    @Override
    public int getLayoutDirection() {
        // This always reports left-to-right, matching the direction forced in onMeasure.
        return LAYOUT_DIRECTION_LTR;
    }

    //*****************************************************
    //  Dynamic modification of CarouselController
    //*****************************************************

    public void setRefreshCarouselNeeded(boolean flag) {
        mIsCarouselRefreshNeeded = flag;
    }

    //*****************************************************
    //  Directional Listener Methods
    //*****************************************************

    public void addDirectionalKeyListener(IDirectionalKeyListener consumedKeyListener) {
        mDirectionalKeyListeners.add(consumedKeyListener);
    }

    public void removeDirectionalKeyListener(IDirectionalKeyListener consumedKeyListener) {
        mDirectionalKeyListeners.remove(consumedKeyListener);
    }

    protected void notifyDirectionalKeyListenersUp(int keyCode, KeyEvent event) {
        for (IDirectionalKeyListener listener: mDirectionalKeyListeners) {
            listener.onKeyUp(keyCode, event);
        }
    }

    protected void notifyDirectionalKeyListenersDown(int keyCode, KeyEvent event) {
        for (IDirectionalKeyListener listener: mDirectionalKeyListeners) {
            listener.onKeyDown(keyCode, event);
        }
    }

    //*****************************************************
    //  Adapter data set observer
    //*****************************************************

    /**
     * Listener to help keep our model up-to-date.
     * <br><br>
     * Since the UI and logic of this class depends so tightly on the adapter, we
     * do our best to stay in sync with what is actually in the adapter by listening
     * to events that are relevant to the logical layout of this class.
     */
    private class CarouselDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // The observer is only ever registered on the top adapter, so getAdapter here is the
            // adapter that raised the change.
            requestUpdate();
            mScroller.onAdapterChanged(CarouselView.this.getAdapter(), true);
            CarouselView.this.getAdapter().onCarouselItemUpdate(CarouselView.this, getSelectedView(), getSelectedItemPosition());
        }

        @Override
        public void onInvalidated() {
            // Invalidation is handled the same way as a change.
            onChanged();
        }
    }
}
