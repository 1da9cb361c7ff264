// Stand-in for the support library's android.support.v7.app.MediaRouteButton (mediarouter-v7, which no registry here
// serves): the button that offers the cast devices found. None is ever found here, so it is a plain view that
// offers nothing; it shows what its layout gives it.
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
