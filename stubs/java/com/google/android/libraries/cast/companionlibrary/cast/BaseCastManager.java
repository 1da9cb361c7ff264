// Stand-in for the cast companion library's BaseCastManager (no registry serves that library): the cast session.
// It connects when the media router selects a route (the cast button's chooser selects the device that the router
// found, see MediaRouter) and disconnects when the route is unselected. Its events reach the consumers through the main looper.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

public abstract class BaseCastManager {
    /** This manager never reconnects an earlier session, so every connection is a new one. */
    private static final int RECONNECTION_STATUS_INACTIVE = 4;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MediaRouteSelector mMediaRouteSelector = new MediaRouteSelector();
    private boolean mConnected;

    protected BaseCastManager() {
        MediaRouter.getInstance(null).addCallback(mMediaRouteSelector, new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mConnected) {
                            mConnected = true;
                            onConnected();
                        }
                    }
                });
            }

            // Posted, so that the router's other callbacks still find the session answering.
            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        disconnect();
                    }
                });
            }
        }, 0);
    }

    protected abstract void onConnected();

    protected abstract void onDisconnected();

    /** Hands on to Play services' own check; it shows no dialog. */
    public static boolean checkGooglePlayServices(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** The router's callbacks hear of it first, while the session still answers. */
    public void disconnect() {
        if (mConnected) {
            MediaRouter.getInstance(null).selectRoute(null);
            mConnected = false;
            onDisconnected();
        }
    }

    public void checkConnectivity() throws TransientNetworkDisconnectionException, NoConnectionException {
        if (!mConnected) {
            throw new NoConnectionException();
        }
    }

    public int getReconnectionStatus() {
        return RECONNECTION_STATUS_INACTIVE;
    }

    /** There is no earlier session to reconnect. */
    public void reconnectSessionIfPossible() {
    }

    /** The stand-in shows no notification or lock-screen controls, which are what the count of visible screens is for. */
    public void incrementUiCounter() {
    }

    public void decrementUiCounter() {
    }

    /** The stand-in button asks the media router for its devices itself, so it needs nothing from the manager. */
    public void addMediaRouterButton(MediaRouteButton button) {
    }

    public MediaRouteSelector getMediaRouteSelector() {
        return mMediaRouteSelector;
    }
}
