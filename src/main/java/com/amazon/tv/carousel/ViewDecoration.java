package com.amazon.tv.carousel;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.amazon.tv.util.Releasable;

/**
 * An abstract base for a decoration of a CarouselItem.
 */
public abstract class ViewDecoration implements Releasable {
    /**
     * Set by invalidate and cleared by the next isDecorationInvalidated call.
     */
    private boolean mInvalidated = false;

    @Override
	public void release() {

	}

    /**
     * Mark that this decorator needs to re-draw at the next opportunity.
     */
    public void invalidate() {
        mInvalidated = true;
    }

    /**
     * Returns whether the decoration needs to be redrawn.
     */
    public boolean isDecorationInvalidated() {
        // Reading clears the flag, so a second call returns false until invalidate runs again.
        boolean v = mInvalidated;
        mInvalidated = false;
        return v;
    }

    /**
     * Respond to changes in the select amount.
     */
    public boolean setSelectAmount(float selectAmount) {
        // By default the amount is ignored and false is returned.
        return false;
    }

    /**
     * Draws this carousel item decoration.
     *
     * @param canvas Canvas to draw on
     * @param bounds Bounds of the carousel item.
     */
    public abstract void draw(Canvas canvas, Rect bounds);

    /**
     * Returns the padding this decoration needs on top of the specified rect.
     */
    public abstract Rect getViewPadding(Rect rect);
}
