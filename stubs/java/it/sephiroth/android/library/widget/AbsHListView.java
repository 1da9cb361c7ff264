// Stand-in for the HListView library's it.sephiroth.android.library.widget.AbsHListView, which no registry serves:
// a working horizontal list. It makes a view for each of the adapter's items and lays them side by side, scrolls
// them by drag and fling, tells its scroll listener after each layout and scroll, hands a tap on an item to the
// item click listener, and moves the selection with the left and right keys. The selection listener hears of the
// first selection and of each change after a layout, through the main looper.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private ListAdapter mAdapter;
    private final List<Integer> mChildTypes = new ArrayList<Integer>();
    private OnScrollListener mOnScrollListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private int mSelectedPosition = INVALID_POSITION;
    private int mNotifiedPosition = INVALID_POSITION;
    private boolean mScrollToSelection;
    private int mContentWidth;
    private VelocityTracker mVelocityTracker;
    private boolean mDragging;
    private float mDownX;
    private float mLastX;

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
        setFocusable(true);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        removeAllViewsInLayout();
        mChildTypes.clear();
        mSelectedPosition = INVALID_POSITION;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        scrollTo(0, 0);
        fillChildren();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** Makes a view for each item, handing the old view at the same place back to the adapter when it fits. */
    private void fillChildren() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        List<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        List<Integer> oldTypes = new ArrayList<Integer>(mChildTypes);
        removeAllViewsInLayout();
        mChildTypes.clear();
        // A child is made for every item at once, where the library's list has children only for
        // the items on screen and reuses views through a recycler; here an old view goes back to
        // the adapter only when the same position had a view of the same type.
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            View convertView = i < old.size() && oldTypes.get(i) == type ? old.get(i) : null;
            View child = mAdapter.getView(i, convertView, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            mChildTypes.add(type);
        }
        if (count == 0) {
            mSelectedPosition = INVALID_POSITION;
        } else if (mSelectedPosition == INVALID_POSITION) {
            mSelectedPosition = 0;
        } else if (mSelectedPosition >= count) {
            mSelectedPosition = count - 1;
        }
        requestLayout();
        invalidate();
    }

    /** The item is scrolled to the start of the list, as far as the list goes. */
    @Override
    public void setSelection(int position) {
        if (mAdapter != null && position >= 0 && position < mAdapter.getCount()) {
            mSelectedPosition = position;
            mScrollToSelection = true;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : params.width == LayoutParams.MATCH_PARENT
                            ? MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        contentWidth += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec),
                resolveSize(maxHeight + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mContentWidth = x + getPaddingRight();
        if (mScrollToSelection && mSelectedPosition < getChildCount()) {
            mScrollToSelection = false;
            scrollTo(clampScroll(getChildAt(mSelectedPosition).getLeft() - getPaddingLeft()), 0);
        } else {
            scrollTo(clampScroll(getScrollX()), 0);
        }
        reportScroll();
        if (mSelectedPosition != mNotifiedPosition) {
            mNotifiedPosition = mSelectedPosition;
            final int position = mSelectedPosition;
            post(new Runnable() {
                @Override
                public void run() {
                    dispatchSelection(position, position == INVALID_POSITION ? 0 : mAdapter.getItemId(position));
                }
            });
        }
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(x, mContentWidth - getWidth()));
    }

    private void reportScroll() {
        if (mOnScrollListener == null) {
            return;
        }
        int first = INVALID_POSITION;
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getRight() > getScrollX() && child.getLeft() < getScrollX() + getWidth()) {
                if (first == INVALID_POSITION) {
                    first = i;
                }
                visible++;
            }
        }
        mOnScrollListener.onScroll(this, Math.max(first, 0), visible, mAdapter == null ? 0 : mAdapter.getCount());
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(clampScroll(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        } else if (mScrollState == OnScrollListener.SCROLL_STATE_FLING) {
            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    /** A drag past the touch slop is the list's, even when it began on an item. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mLastX = mDownX;
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging
                && Math.abs(event.getX() - mDownX) > mTouchSlop) {
            startDrag(event.getX());
        }
        return mDragging;
    }

    private void startDrag(float x) {
        mDragging = true;
        mLastX = x;
        mScroller.forceFinished(true);
        setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mLastX = x;
                mDragging = false;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    startDrag(x);
                }
                if (mDragging) {
                    scrollTo(clampScroll(getScrollX() + (int) (mLastX - x)), 0);
                    mLastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mScroller.fling(getScrollX(), 0, -velocity, 0, 0, Math.max(0, mContentWidth - getWidth()), 0, 0);
                        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                        postInvalidateOnAnimation();
                    } else {
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else {
                    // A tap clicks the item as soon as the finger lifts, with no pressed state and
                    // no long press, unlike the library's list, which shows the press and can hand
                    // a long press to a long-click listener.
                    int position = positionAt((int) x + getScrollX());
                    if (position != INVALID_POSITION) {
                        performItemClick(getChildAt(position), position, mAdapter.getItemId(position));
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        mDragging = false;
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int positionAt(int x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && mAdapter.isEnabled(i)) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the left and right keys are handled here; the library's list also takes the centre
        // and enter keys, which click the selected item.
        int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 0;
        if (step != 0 && mSelectedPosition != INVALID_POSITION
                && mSelectedPosition + step >= 0 && mSelectedPosition + step < getChildCount()) {
            setSelection(mSelectedPosition + step);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
