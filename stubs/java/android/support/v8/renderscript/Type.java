// Stand-in for the renderscript support library (android.support.v8.renderscript), which no registry serves:
// the size of an allocation.
package android.support.v8.renderscript;

public class Type {
    final int mWidth;
    final int mHeight;

    Type(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
