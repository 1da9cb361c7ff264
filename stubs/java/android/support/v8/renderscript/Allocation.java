// Stand-in for the renderscript support library (android.support.v8.renderscript), which no registry serves:
// the pixels that a script reads or writes, kept in memory.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    public static final int USAGE_SCRIPT = 1;

    public enum MipmapControl { MIPMAP_NONE }

    private final Type mType;
    final int[] mPixels;

    private Allocation(Type type) {
        mType = type;
        mPixels = new int[type.mWidth * type.mHeight];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(allocation.mPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return mType;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(mPixels, 0, mType.mWidth, 0, 0, mType.mWidth, mType.mHeight);
    }

    /** Nothing native is held here to free. */
    public void destroy() {
    }
}
