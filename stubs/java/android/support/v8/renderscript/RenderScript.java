// Stand-in for the renderscript support library (android.support.v8.renderscript), which no registry serves:
// a context for scripts. No script runs here.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Nothing native is held here to free. */
    public void destroy() {
    }
}
