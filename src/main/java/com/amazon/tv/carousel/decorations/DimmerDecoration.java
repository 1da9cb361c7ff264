/*
 * Dims a cover by filling its bounds with black, whose alpha follows the dim amount given to
 * setDimmedAmount; draw does nothing when given null bounds.
 */
package com.amazon.tv.carousel.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.amazon.tv.carousel.ViewDecoration;

/**
 * Decoration for a cover dimmer
 */
public class DimmerDecoration extends ViewDecoration {
    private final Paint mPaint = new Paint();
    private float mDimAmount = 0f;
    private int mAlpha = 0;

    public DimmerDecoration()
    {
        mPaint.setARGB(0, 0, 0, 0);
    }

    public boolean setDimmedAmount(float dimAmount) {
        boolean changed = false;

        if (dimAmount != mDimAmount) {
            mDimAmount = dimAmount;

            // The product is truncated, so 0.5 gives alpha 127. A change too small to move the
            // integer alpha still updates mDimAmount but returns false.
            int alpha = (int) (255.0 * dimAmount);
            if (alpha != mAlpha) {
                mAlpha = alpha;
                mPaint.setARGB(alpha, 0, 0, 0);
                changed = true;
            }
        }
        return changed;
    }

    public float getDimmedAmount() {
        return mDimAmount;
    }

    @Override
    public Rect getViewPadding(Rect cover) {
        return cover;
    }

    @Override
    public void draw(Canvas canvas, Rect coverBounds) {
        if (coverBounds != null) {
            canvas.drawRect(coverBounds, mPaint);
        }
    }
}
