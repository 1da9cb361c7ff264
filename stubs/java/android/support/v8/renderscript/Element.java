// Stand-in for the renderscript support library (android.support.v8.renderscript), which no registry serves:
// the kind of a cell of an allocation (four 8-bit channels, as an ARGB_8888 bitmap has).
package android.support.v8.renderscript;

public class Element {

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
