// Stand-in for the renderscript support library (android.support.v8.renderscript), which no registry serves:
// the blur script. No blur is rendered here: the output gets the input's pixels unchanged.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private Allocation mInput;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
    }

    public void setInput(Allocation input) {
        mInput = input;
    }

    public void forEach(Allocation output) {
        System.arraycopy(mInput.mPixels, 0, output.mPixels, 0, output.mPixels.length);
    }

    /** Nothing native is held here to free. */
    public void destroy() {
    }
}
