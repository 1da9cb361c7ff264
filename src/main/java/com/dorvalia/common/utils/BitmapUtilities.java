/*
 * Bitmap helpers: a RenderScript blur that writes its result back into the given bitmap, and a
 * scale that fits a bitmap inside given bounds while keeping its aspect ratio.
 */
package com.dorvalia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BitmapUtilities {

    public static Bitmap getBlurredBitmapRenderscript(Context context, Bitmap inBitmap, float radius) {
        RenderScript rs = RenderScript.create(context);

        // The blur reads from input into a separate output allocation of the same type; every
        // RenderScript object is destroyed after the copy back, so each call builds them anew.
        Allocation input = Allocation.createFromBitmap(rs, inBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());

        ScriptIntrinsicBlur func = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        func.setRadius(radius);
        func.setInput(input);
        func.forEach(output);

        output.copyTo(inBitmap);
        input.destroy();
        output.destroy();
        func.destroy();
        rs.destroy();
        return inBitmap;

        // TODO: consider try/catch or some other sort of error handling for RenderScript
    }

    public static Bitmap createScaledToBoundsBitmap(Bitmap bitmap, int bitmapW, int bitmapH, boolean recycleOriginal) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratioX = ((float) bitmapW) / w;
        float ratioY = ((float) bitmapH) / h;
        // The smaller ratio keeps both sides within bounds: 400x200 into 100x100 gives ratios 0.25
        // and 0.5, so the result is 100x50; a bitmap smaller than the bounds is scaled up.
        float ratio = Math.min(ratioX, ratioY);
        Bitmap outBitmap = Bitmap.createScaledBitmap(bitmap, (int) (w * ratio), (int) (h * ratio), true);
        // createScaledBitmap may return the same bitmap when the size is unchanged, so the
        // original is recycled only when a new one was made.
        if (outBitmap != bitmap && recycleOriginal) bitmap.recycle();

        return outBitmap;
    }

}
