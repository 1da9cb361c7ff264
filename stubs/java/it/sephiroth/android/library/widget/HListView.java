// Stand-in for the HListView library's it.sephiroth.android.library.widget.HListView, which no registry serves: a
// horizontal list. The working parts are in AbsHListView.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HListView extends AbsHListView {

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
