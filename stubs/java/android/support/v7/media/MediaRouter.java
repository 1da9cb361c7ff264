// Stand-in for the support library's android.support.v7.media.MediaRouter (mediarouter-v7, which no registry here
// serves): the routes that media can play on. An active scan finds one device, the receiver that the cast stand-ins
// play to; selectRoute(null) goes back to this device. Callbacks are told at once.
package android.support.v7.media;

import android.content.Context;
import android.support.v7.mediarouter.R;

import java.util.ArrayList;
import java.util.List;

public class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;

    private static MediaRouter sInstance;

    private final List<Callback> mCallbacks = new ArrayList<Callback>();
    private final List<RouteInfo> mRoutes = new ArrayList<RouteInfo>();
    private RouteInfo mSelectedRoute;
    private Context mContext;

    /** One router per process, which keeps the first context that it is given for its texts. */
    public static synchronized MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        if (sInstance.mContext == null && context != null) {
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    /** Adding a callback again keeps it once. An active scan finds the stand-in receiver, once. */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
        if ((flags & CALLBACK_FLAG_PERFORM_ACTIVE_SCAN) != 0 && mRoutes.isEmpty()) {
            mRoutes.add(new RouteInfo(mContext.getString(R.string.mr_stand_in_receiver)));
        }
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /** The devices found; this device is not among them. */
    public List<RouteInfo> getRoutes() {
        return mRoutes;
    }

    /** The device that media plays on, null for this device. */
    public RouteInfo getSelectedRoute() {
        return mSelectedRoute;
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
        private final String mName;

        RouteInfo(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }
}
