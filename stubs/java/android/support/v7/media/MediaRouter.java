// Stand-in for the support library's android.support.v7.media.MediaRouter (mediarouter-v7, which no registry here
// serves): the routes that media can play on. No device is ever found here; a test chooses one with
// selectRoute(new MediaRouter.RouteInfo()), and selectRoute(null) goes back to this device. Callbacks are told at once.
package android.support.v7.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;

    private static MediaRouter sInstance;

    private final List<Callback> mCallbacks = new ArrayList<Callback>();
    private RouteInfo mSelectedRoute;

    /** One router per process: the context is not needed. */
    public static synchronized MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    /** Adding a callback again keeps it once. */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void selectRoute(RouteInfo route) {
        if (route == mSelectedRoute) {
            return;
        }
        RouteInfo old = mSelectedRoute;
        mSelectedRoute = route;
        List<Callback> callbacks = new ArrayList<Callback>(mCallbacks);
        if (old != null) {
            for (Callback callback : callbacks) {
                callback.onRouteUnselected(this, old);
            }
        }
        if (route != null) {
            for (Callback callback : callbacks) {
                callback.onRouteSelected(this, route);
            }
        }
    }

    /** A device that media can be sent to. */
    public static class RouteInfo {
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }
}
