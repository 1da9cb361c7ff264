/*
 * Startup runs in two steps. onCreate creates the delegate, fills PointerParser's shared table of
 * target names to commands, and stores the bootstrap call and its callback in fields. onPostCreate
 * then chains them together through FutureHelpers. Both fields must be set before onPostCreate
 * runs, because startRealActivity reads them. Success and failure both finish the launcher.
 */
package com.dorvalia.ratiotv.activities;

import android.app.Activity;
import android.os.Bundle;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.SharedPrefsHelper;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.pointers.ClearWatchlistPointerCommand;
import com.dorvalia.ratiotv.pointers.ExecutePointerCommand;
import com.dorvalia.ratiotv.pointers.FilterPointerCommand;
import com.dorvalia.ratiotv.pointers.InvokeCommand;
import com.dorvalia.ratiotv.pointers.LoginPointerCommand;
import com.dorvalia.ratiotv.pointers.RatePointerCommand;
import com.dorvalia.ratiotv.pointers.RateThisAppPointerCommand;
import com.dorvalia.ratiotv.pointers.RegisterPointerCommand;
import com.dorvalia.ratiotv.pointers.ResetPasswordPointerCommand;
import com.dorvalia.ratiotv.pointers.ToggleWatchlistPointerCommand;
import com.dorvalia.ratiotv.pointers.UnregisterPointerCommand;
import com.dorvalia.ratiotv.utilities.PointerParser;

import java.util.concurrent.Callable;

/**
 * The app's entry point. It registers the pointer commands, then sends the bootstrap request;
 * the config it returns opens the landing page in its own activity, and the launcher finishes.
 * Subclasses add their targets and view factories in onCreate, after super.onCreate; the
 * bootstrap starts once onCreate has returned.
 */
public abstract class LauncherActivity extends Activity {
    private static final String TAG = LauncherActivity.class.getSimpleName();

    /* a saved preference under this key replaces the bootstrap_url string resource */
    public static final String BOOTSTRAP_URL_KEY = "BOOTSTRAP_URL";

    /**
     * Bound to this activity in onCreate and handed to PointerParser.initialize as the delegate of
     * the bootstrap.
     */
    protected ActivityBaseDelegate<Object> mDelegate;
    /**
     * Protected, so a subclass can replace the bootstrap step or its callback after super.onCreate
     * and before onPostCreate uses them.
     */
    protected Callable<ListenableFuture<Object>> prepare;
    protected FutureCallback<Object> futureCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = new ActivityBaseDelegate<Object>();
        // The delegate requests a window without a title before any content is set, which the
        // window requires. Its onInitialize loads a page only when the intent carries
        // POINTER_EXTRA.
        mDelegate.onCreate(this, savedInstanceState);

        // The table is shared through PointerParser, so put replaces any command already
        // registered under the same target. logout and unregister each get their own
        // UnregisterPointerCommand instance.
        PointerParser.getTargetsToCommands().put("login", new LoginPointerCommand());
        PointerParser.getTargetsToCommands().put("register", new RegisterPointerCommand());
        PointerParser.getTargetsToCommands().put("unregister", new UnregisterPointerCommand());
        PointerParser.getTargetsToCommands().put("logout", new UnregisterPointerCommand());
        PointerParser.getTargetsToCommands().put("togglewatchlist", new ToggleWatchlistPointerCommand());
        PointerParser.getTargetsToCommands().put("clearwatchlist", new ClearWatchlistPointerCommand());
        PointerParser.getTargetsToCommands().put("exec", new ExecutePointerCommand());
        PointerParser.getTargetsToCommands().put("rate", new RatePointerCommand());
        PointerParser.getTargetsToCommands().put("ratethisapp", new RateThisAppPointerCommand());
        PointerParser.getTargetsToCommands().put("filter", new FilterPointerCommand());
        PointerParser.getTargetsToCommands().put("invoke", new InvokeCommand());
        PointerParser.getTargetsToCommands().put("resetpassword", new ResetPasswordPointerCommand());

        prepare = new Callable<ListenableFuture<Object>>() {
            @Override
            @SuppressWarnings("unchecked")
            public ListenableFuture<Object> call() throws Exception {
                // The cast is unchecked: the future that initialize returns is treated as yielding
                // Object.
                return (ListenableFuture<Object>) PointerParser.initialize(getBootstrapUrl(), mDelegate);
            }
        };

        // The landing page's activity has been started by the time the bootstrap completes; a
        // cancelled network error dialog (PointerParser.initialize shows it) ends the app.
        futureCallback = new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                finish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.Logd(TAG, "bootstrap failed: " + throwable);
                finish();
            }
        };
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate comes after the whole onCreate, including a subclass's additions after
        // super.onCreate. Its targets and view factories are therefore in place before the
        // bootstrap request is sent.
        startRealActivity();
    }

    protected void startRealActivity() {
        // prepare and futureCallback are read here rather than captured in onCreate, so any
        // replacements a subclass stored earlier are the ones used.
        FutureHelpers.wrap(FutureHelpers.wrap(FutureHelpers.value(null), prepare), futureCallback);
    }

    protected String getBootstrapUrl() {
        // A new helper on each call reads the app's default preferences. Only a missing preference
        // (null) falls back to the bootstrap_url resource.
        String url = new SharedPrefsHelper(this).getStringPref(BOOTSTRAP_URL_KEY);
        return (url != null) ? url : getString(R.string.bootstrap_url);
    }
}
