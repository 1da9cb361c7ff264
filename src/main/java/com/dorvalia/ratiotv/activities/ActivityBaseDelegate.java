package com.dorvalia.ratiotv.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.google.common.base.Function;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.schema.FeedFlexGridPage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Does the work of an activity that shows feed data: it loads the data of the pointer that
 * started the activity, builds the page from it, and passes its own activity's lifecycle on to the
 * view factories that asked for it. The activity calls onCreate, and forwards its results,
 * configuration changes and keys.
 */
public class ActivityBaseDelegate<T> {
    private static final String TAG = ActivityBaseDelegate.class.getSimpleName();

    /* set by Watchlists.requestRefreshResultActivity on an activity started for a result */
    private static final String ACTION_REFRESH_ON_RESUME = "ACTION_REFRESH_ON_RESUME";

    public interface ConfigurationChangeListener {
        void onConfigurationChange(Configuration configuration);
    }

    protected Activity mActivity;
    protected T mFeedPage;

    private boolean mIsActivityReusable = true;
    private boolean mRefreshOnResume;
    private final List<Application.ActivityLifecycleCallbacks> mLifecycleCallbacks = new ArrayList<>();
    private final List<ConfigurationChangeListener> mConfigurationChangeListeners = new ArrayList<>();

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        mActivity.getApplication().registerActivityLifecycleCallbacks(mOwnActivityLifecycle);
        initializeWindow();
        if (getViewResourceID() != 0) {
            mActivity.setContentView(getViewResourceID());
        }
        onInitialize(savedInstanceState);
    }

    /**
     * Loads the page of the pointer the activity was started with. An activity started without a
     * pointer, such as the launcher, loads nothing.
     */
    protected void onInitialize(Bundle savedInstanceState) {
        if (mActivity.getIntent().hasExtra("POINTER_EXTRA")) {
            acquireData(PointerParser.getPointer(mActivity), null, false);
        }
    }

    protected void initializeWindow() {
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The layout set as the activity's content; 0 sets none.
     */
    protected int getViewResourceID() {
        return 0;
    }

    /**
     * Gets the pointer's data, from the server when reuseUI asks for a refresh, and builds the
     * page from it on the UI thread, after the caller has returned. A failure shows the network
     * error dialog; when the user cancels it, the activity finishes if
     * shouldFinishOnCancelErrorDialog() says so.
     */
    public ListenableFuture<? extends T> acquireData(PointerContext pointerContext, PointerParameters pointerParams, final boolean reuseUI) {
        Logger.Logd(TAG, "acquireData");
        final PointerContext pointer = pointerContext.wrap(pointerParams);
        ListenableFuture<T> data = FutureHelpers.wrapWithError(new Callable<ListenableFuture<T>>() {
            @Override
            public ListenableFuture<T> call() throws Exception {
                return PointerParser.getPointerData(pointer, reuseUI, ActivityBaseDelegate.this);
            }
        }, mActivity);

        ListenableFuture<T> built = Futures.transform(data, new Function<T, T>() {
            @Override
            public T apply(T page) {
                mFeedPage = page;
                buildPage(reuseUI, pointer);
                return page;
            }
        }, FutureHelpers.getUI());

        Futures.addCallback(data, new FutureCallback<T>() {
            @Override
            public void onSuccess(T page) {
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (shouldFinishOnCancelErrorDialog()) {
                    mActivity.finish();
                }
            }
        });
        return built;
    }

    /**
     * Reloads the activity's pointer from the server with the given parameters, in place.
     */
    public ListenableFuture refresh(PointerParameters pointerParams) {
        return acquireData(PointerParser.getPointer(mActivity), pointerParams, true);
    }

    protected void buildPage(boolean reuseUI, PointerContext pointerContext) {
    }

    protected FeedFlexGridPage getMenuPage() {
        return null;
    }

    protected boolean shouldFinishOnCancelErrorDialog() {
        return false;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public T getFeedPage() {
        return mFeedPage;
    }

    public boolean isActivityReusable() {
        return mIsActivityReusable;
    }

    public void setIsActivityReusable(boolean isActivityReusable) {
        mIsActivityReusable = isActivityReusable;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (!mLifecycleCallbacks.contains(callback)) {
            mLifecycleCallbacks.add(callback);
        }
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        mLifecycleCallbacks.remove(callback);
    }

    /**
     * View factories add themselves each time their view is created; each is kept once.
     */
    public void addOnConfigurationChangeListener(ConfigurationChangeListener listener) {
        if (!mConfigurationChangeListeners.contains(listener)) {
            mConfigurationChangeListeners.add(listener);
        }
    }

    /* Passes the lifecycle of the delegate's own activity on to the view factories' callbacks. */
    private final Application.ActivityLifecycleCallbacks mOwnActivityLifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (Application.ActivityLifecycleCallbacks callback : viewFactoryCallbacks(activity)) {
                callback.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == mActivity) {
                onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (Application.ActivityLifecycleCallbacks callback : viewFactoryCallbacks(activity)) {
                callback.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (Application.ActivityLifecycleCallbacks callback : viewFactoryCallbacks(activity)) {
                callback.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (Application.ActivityLifecycleCallbacks callback : viewFactoryCallbacks(activity)) {
                callback.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (Application.ActivityLifecycleCallbacks callback : viewFactoryCallbacks(activity)) {
                callback.onActivityDestroyed(activity);
            }
            if (activity == mActivity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                mLifecycleCallbacks.clear();
                mConfigurationChangeListeners.clear();
            }
        }
    };

    /**
     * The view factories' callbacks when the activity is the delegate's own, else none; a copy,
     * because a callback may unregister itself.
     */
    private List<Application.ActivityLifecycleCallbacks> viewFactoryCallbacks(Activity activity) {
        return (activity == mActivity) ? new ArrayList<>(mLifecycleCallbacks) : new ArrayList<Application.ActivityLifecycleCallbacks>();
    }

    /**
     * Runs when the activity resumes, and again when a logout asks the page to show itself anew.
     * A pending refresh request reloads the page.
     */
    public void onResume() {
        for (Application.ActivityLifecycleCallbacks callback : viewFactoryCallbacks(mActivity)) {
            callback.onActivityResumed(mActivity);
        }
        if (mRefreshOnResume) {
            mRefreshOnResume = false;
            PointerParser.refreshActivity(this, null);
        }
    }

    /**
     * An activity started for a result that asks for a refresh makes this one reload its page
     * when it resumes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getBooleanExtra(ACTION_REFRESH_ON_RESUME, false)) {
            mRefreshOnResume = true;
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        for (ConfigurationChangeListener listener : new ArrayList<>(mConfigurationChangeListeners)) {
            listener.onConfigurationChange(configuration);
        }
    }
}
