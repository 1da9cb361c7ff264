package com.amazon.tv.carousel.decorations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.amazon.tv.carousel.ViewDecoration;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.sample.amazon.asbuilibrary.R;

/**
 * Draws a focused shadow that fades in over a default shadow that fades out. Bitmaps, drawables
 * and sizes are static, so every instance shares one copy, loaded on first use.
 */
public class ShadowDecoration extends ViewDecoration {

    public enum State {
        DEFAULT, HOME
    }

    //The bitmaps used for the shadows.  The non-focused shadow is always drawn, the focused just
    //fades in on focus.
    private static Bitmap sShadowBrowseBitmap;
    private static Bitmap sShadowBrowseFocusedBitmap;
    private static Bitmap sShadowHomeBitmap;

    //The nine patche drawable for the shadows.  These use the above bitmaps.
    private static NinePatchDrawable sDefaultShadow;
    private static NinePatchDrawable sFocusedShadow;
    private static NinePatchDrawable sDefaultHomeShadow;

    //Width and height of the normal shadow (draw lengths)
    private static float sDefaultShadowWidth;
    private static float sDefaultShadowHeight;

    //Width of the focused shadow (draw length)
    private static float sFocusedShadowWidth;

    private static float sDefaultHomeShadowWidth;
    private static float sDefaultHomeShadowHeight;

    private State mState;

    private final Context mContext;
    private final Rect mBounds;

    private int mAlpha;
    private float mSelectedAmount;

    /**
     * Constructor
     * @param context The context this drawable will be rendered in.
     */
    public ShadowDecoration(Context context) {
        super();
        mSelectedAmount = 0;
        mAlpha = 0;
        mState = State.DEFAULT;
        mContext = context;
        mBounds = new Rect();

        // Loads the shared shadows now, since draw and getViewPadding read the statics without
        // checking them.
        ensureBitmapsAndDrawables(mContext, mState);
    }

    /**
     * Set the state of this shadow drawable
     */
    public void setState(State state) {
        mState = state;
        ensureBitmapsAndDrawables(mContext, mState);
    }

    /**
     * Set the selected amount of this cover rendering
     * @param amount
     * @return True if invalidate should be called
     */
    @Override
    public boolean setSelectAmount(float amount) {
        // Exact float comparison; an identical amount changes nothing and asks for no redraw.
        if (mSelectedAmount == amount) {
            return false;
        }

        mSelectedAmount = amount;

        // Maps 0..1 onto 0..255 with truncation, e.g. 0.5 gives 127. A change smaller than one
        // alpha step, such as 0.001 from 0, is stored but returns false.
        int scaledSelectedAmount = (int) (255.0 * amount);

        if (scaledSelectedAmount != mAlpha) {
            mAlpha = scaledSelectedAmount;
            return true;
        }

        return false;
    }

    /**
     * Get the current select amount for this drawable
     */
    public float getSelectedAmount() {
        return mSelectedAmount;
    }

    /**
     *
     * @param boundsToAdjust an already allocated bounds instance we can be modify to avoiding
     *                       stomping on allocation twice
     * @return returns the pre-allocated bounds parameter after modifying it in place
     */
    @Override
    public Rect getViewPadding(Rect boundsToAdjust) {
        // Grow the view space on every side by the focused shadow width
        boundsToAdjust.top -= sFocusedShadowWidth;
        // Each compound assignment narrows the float back to int, so fractional pixels are
        // dropped. With a width of 10, a 100x100 rect becomes 120x120.
        boundsToAdjust.left -= sFocusedShadowWidth;
        boundsToAdjust.right += sFocusedShadowWidth;
        boundsToAdjust.bottom += sFocusedShadowWidth;

        return boundsToAdjust;
    }

    /**
     * Draw the drop shadows for the box art
     */
    @Override
    public void draw(Canvas the_canvas, Rect bounds) {
        if (bounds != null) {
            mBounds.set(bounds);
            // The focused shadow fills the whole clip area, and mAlpha sets how much of it shows.
            the_canvas.getClipBounds(sFocusedShadow.getBounds());
            sFocusedShadow.setAlpha(mAlpha);
            sFocusedShadow.draw(the_canvas);

            // The default shadow grows only to the right and bottom, so it sits below and to the
            // right of the art.
            boolean home = mState == State.HOME;
            NinePatchDrawable defaultShadow = home ? sDefaultHomeShadow : sDefaultShadow;
            mBounds.right += home ? sDefaultHomeShadowWidth : sDefaultShadowWidth;
            mBounds.bottom += home ? sDefaultHomeShadowHeight : sDefaultShadowHeight;

            defaultShadow.setBounds(mBounds);
            // The two alphas always sum to 255, a cross-fade; fully selected hides the default
            // shadow.
            defaultShadow.setAlpha(255 - mAlpha);
            defaultShadow.draw(the_canvas);

        }
    }

    /**
     * Create the bitmaps, drawables and lookups if they haven't already been created
     * @param context The context used for resource fetching
     */
    private static void ensureBitmapsAndDrawables(Context context, State state) {

        // Each bitmap is the guard for its group: its drawable and dimensions are set in the same
        // block, so a non-null bitmap means the group is ready.
        Resources res = context.getResources();

        //Look for the bitmaps that still need to be turned into drawables.
        if (sShadowBrowseFocusedBitmap == null) {
            sShadowBrowseFocusedBitmap = BitmapFactoryInstrumentation.decodeResource(res, R.drawable.box_art_shadow_browse_focused);
            sFocusedShadow = new NinePatchDrawable(res, sShadowBrowseFocusedBitmap, sShadowBrowseFocusedBitmap.getNinePatchChunk(), new Rect(), null);
            sFocusedShadowWidth = res.getDimension(R.dimen.cover_focused_drop_shadow_width);
        }

        if (sShadowBrowseBitmap == null) {
            sShadowBrowseBitmap = BitmapFactoryInstrumentation.decodeResource(res, R.drawable.box_art_shadow_browse);
            sDefaultShadow = new NinePatchDrawable(res, sShadowBrowseBitmap, sShadowBrowseBitmap.getNinePatchChunk(), new Rect(), null);
            sDefaultShadowWidth = res.getDimension(R.dimen.cover_default_drop_shadow_width);
            sDefaultShadowHeight = res.getDimension(R.dimen.cover_default_drop_shadow_height);
        }

        if (sShadowHomeBitmap == null) {
            sShadowHomeBitmap = BitmapFactoryInstrumentation.decodeResource(res, R.drawable.box_art_shadow_home);
            sDefaultHomeShadow = new NinePatchDrawable(res, sShadowHomeBitmap, sShadowHomeBitmap.getNinePatchChunk(), new Rect(), null);
            sDefaultHomeShadowWidth = res.getDimension(R.dimen.cover_default_home_drop_shadow_width);
            sDefaultHomeShadowHeight = res.getDimension(R.dimen.cover_default_home_drop_shadow_height);
        }
    }
}
