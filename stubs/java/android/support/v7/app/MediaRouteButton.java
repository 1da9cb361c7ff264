// Stand-in for the support library's android.support.v7.app.MediaRouteButton (mediarouter-v7, which no registry here
// serves): the cast button. It shows a plain placeholder and takes taps itself; tapped, it offers the devices that the
// media router found in a plain list dialog, and choosing one selects its route; tapped while casting, it offers to
// stop, which goes back to this device.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.media.MediaRouter;
import android.support.v7.mediarouter.R;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class MediaRouteButton extends View {

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.mr_button_placeholder);
        setClickable(true);
    }

    /** Wraps its placeholder. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /** The click listener is told first, then the dialog shows. */
    @Override
    public boolean performClick() {
        super.performClick();
        final MediaRouter router = MediaRouter.getInstance(getContext());
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        if (router.getSelectedRoute() != null) {
            dialog.setTitle(router.getSelectedRoute().getName());
            dialog.setPositiveButton(R.string.mr_controller_stop, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    router.selectRoute(null);
                }
            });
        } else {
            final List<MediaRouter.RouteInfo> routes = router.getRoutes();
            String[] names = new String[routes.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = routes.get(i).getName();
            }
            dialog.setTitle(R.string.mr_chooser_title);
            dialog.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    router.selectRoute(routes.get(which));
                }
            });
        }
        dialog.show();
        return true;
    }
}
