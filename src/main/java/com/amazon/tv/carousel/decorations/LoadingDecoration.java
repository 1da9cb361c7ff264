/*
 * Draws a loading placeholder: a background tile scaled into the cover bounds, with a foreground
 * diamond centered on it and clipped to the cover. Both bitmaps and the paint are static, loaded
 * once by ensureBitmaps and shared by every instance until freeBitmaps clears them. The
 * constructor, setItemData and draw each reload them if needed. An optional background animation
 * widens the diamond horizontally while it runs. That animation is released once it completes or
 * when release is called.
 */
package com.amazon.tv.carousel.decorations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.amazon.tv.animation.Animation;
import com.amazon.tv.animation.Arrive;
import com.amazon.tv.carousel.ViewDecoration;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.sample.amazon.asbuilibrary.R;
import com.sample.amazon.asbuilibrary.list.CoverItemProvider;

/**
 * Decoration for the loading icon
 */
public class LoadingDecoration extends ViewDecoration {
    /**
     * Duration handed to Arrive.transition in startAnimations.
     */
    private static final float BACKGROUND_DURATION  = 0.3f;
    private static final float ICON_DURATION        = 0.5f;

    private final Context mContext;
    private final Matrix mMatrix = new Matrix();
    private float mScale = 0.8f;
    private Animation mBackgroundAnimation = null;

    private static Paint                sPaint = null;
    private static Bitmap               sBackground = null;
    private static Bitmap               sDiamond = null;

    public LoadingDecoration(Context context) {
        mContext = context;
        ensureBitmaps(context);
    }

    @Override
    public void release() {
        if (mBackgroundAnimation != null) {
            mBackgroundAnimation.release();
            mBackgroundAnimation = null;
        }
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setItemData(CoverItemProvider<?> item) {
        ensureBitmaps(mContext);
    }

    @Override
    public Rect getViewPadding(Rect cover) {
        return cover;
    }

    @Override
    public void draw(Canvas canvas, Rect coverBounds) {
        ensureBitmaps(mContext);

        if (coverBounds == null) {
            return;
        }

        float bgScale = 1.0f;

        float coverScale = (float)coverBounds.height() / sBackground.getHeight();

        // While the animation is incomplete, its current value replaces the default bgScale of 1.
        // Once complete it is released and cleared, so later draws use 1.
        if (mBackgroundAnimation != null) {
            if (!mBackgroundAnimation.isComplete()) {
                invalidate();
                bgScale = mBackgroundAnimation.update();
            } else {
                mBackgroundAnimation.release();
                mBackgroundAnimation = null;
            }
        }

        canvas.save();
        // The background is stretched to fill the cover, then the clip keeps a widened diamond
        // from drawing outside it.
        canvas.drawBitmap(sBackground, null, coverBounds, sPaint);
        canvas.clipRect(coverBounds);

        // Center the diamond on the cover, stretched to its bounds
        mMatrix.reset();
        mMatrix.postTranslate(-sDiamond.getScaledWidth(canvas) * 0.5f, -sDiamond.getScaledHeight(canvas) * 0.5f);
        // Dividing by the bitmap's own width and height normalizes it, so the following scale is
        // expressed directly in cover pixels.
        mMatrix.postScale(1.0f / sDiamond.getWidth(), 1.0f / sDiamond.getHeight());
        // The width factor is 2 - bgScale: at bgScale 0 the diamond is twice the cover width, and
        // at the default of 1 it matches the cover.
        mMatrix.postScale(coverBounds.width() * ((1.0f - bgScale) + 1), coverBounds.height());
        mMatrix.postTranslate(coverBounds.width() * 0.5f + coverBounds.left, coverBounds.height() * 0.5f + coverBounds.top);

        canvas.drawBitmap(sDiamond, mMatrix, sPaint);

        // Restores the canvas state saved above, removing the clip for later drawing.
        canvas.restore();
    }

    private void startAnimations() {
        mBackgroundAnimation = Arrive.transition(BACKGROUND_DURATION, 0.0f, 1.0f, mBackgroundAnimation);
    }

    private static void ensureBitmaps(Context context) {
        // sBackground acts as the loaded flag for all three shared fields.
        if (sBackground == null) {

            Resources res = context.getResources();

            sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            sBackground = BitmapFactoryInstrumentation.decodeResource(res, R.drawable.loading_tile_bg);
            sDiamond = BitmapFactoryInstrumentation.decodeResource(res, R.drawable.loading_tile_fg);
        }
    }

    /**
     * Clears the shared references; the next draw or setItemData reloads them through
     * ensureBitmaps.
     */
    static public void freeBitmaps() {
        sPaint = null;
        sBackground = null;
        sDiamond = null;
    }
}
