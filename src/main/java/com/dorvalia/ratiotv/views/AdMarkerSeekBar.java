/*
 * A SeekBar that paints ad markers into one layer of its progress drawable. After the first global
 * layout, a one-shot listener builds a bitmap the size of the progress drawable's bounds. The
 * bitmap holds a vertical bar for each position, scaled against the duration, and replaces the
 * ad_markers layer. Markers are drawn only that once, so setDuration and setPositions need to be
 * called before the first layout.
 */
package com.dorvalia.ratiotv.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.dorvalia.ratiotv.library.R;

import java.util.List;

public class AdMarkerSeekBar extends SeekBar {
    public AdMarkerSeekBar(Context context) {
        super(context);
        init(null, 0);
    }

    public AdMarkerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AdMarkerSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        this.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener inside its own callback makes the marker drawing
                        // happen once.
                        AdMarkerSeekBar.this.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);

                        setAdMarkers();
                    }
                });
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setPositions(List<Integer> positions) {
        mPositions = positions;
    }

    private void setAdMarkers() {
        try {
            // This expects a LayerDrawable whose layer 0 is itself a LayerDrawable holding an
            // ad_markers layer. Any exception is swallowed, which leaves the bar without markers.
            LayerDrawable progressDrawable = (LayerDrawable) getProgressDrawable();
            LayerDrawable seekbarProgressDrawable = (LayerDrawable) progressDrawable
                    .getDrawable(0);
            seekbarProgressDrawable.setDrawableByLayerId(R.id.ad_markers,
                    getAdMarkersDrawable(progressDrawable));

            // Setting the drawable again makes the bar take up the replaced layer.
            setProgressDrawable(progressDrawable);
        } catch (Exception e) {
        }
    }

    private Drawable getAdMarkersDrawable(LayerDrawable progressDrawable) {
        float drawablewidth = progressDrawable.getBounds().width();
        float drawableheight = progressDrawable.getBounds().height();

        float strokeWidth = getResources().getDimension(
                R.dimen.seekbar_progress_stroke);

        float markerwidth = getResources()
                .getDimension(R.dimen.admarker_width);

        Bitmap renderedFrame = null;
        // With zero-sized bounds the bitmap stays null, and the layer becomes a BitmapDrawable
        // with no bitmap.
        if (drawablewidth > 0 && drawableheight > 0) {
            renderedFrame = Bitmap.createBitmap((int) drawablewidth,
                    (int) drawableheight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(renderedFrame);

            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.admarker_color));

            // A duration of zero skips drawing, so the division below never divides by zero.
            if (mPositions != null && mDuration != 0) {
                for (Integer point : mPositions) {

                    // Casting to float first avoids integer division. Example: point 30000,
                    // duration 120000 and width 400 give 0.25 × 400 = 100 px. Positions and
                    // duration must use the same unit.
                    float x = (float) point / mDuration * drawablewidth;

                    // Each bar is centred on x and is markerwidth wide. It is inset by half the
                    // stroke width at both top and bottom.
                    canvas.drawRect(x - markerwidth / 2, strokeWidth / 2, x
                            + markerwidth / 2, drawableheight - strokeWidth / 2,
                            paint);
                }
            }
        }
        return new BitmapDrawable(getResources(),
                renderedFrame);
    }

    private void Log(String msg) {
        Log.d(TAG, msg);
    }

    private static final String TAG = AdMarkerSeekBar.class.getSimpleName();

    private int mDuration;
    private List<Integer> mPositions;


}
