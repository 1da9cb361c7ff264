/*
 * Manages one process-wide login token. checkRegistration either reuses the shared token future or
 * builds a login or code request from the app config's registration credentials, sends it through
 * PointerParser and maps the response to a token string, saving the sent username and password in
 * shared preferences on success. Static entry points forward to the replaceable sInstance, so
 * setInstance must run before any of them, and behaviour is changed by overriding the *Impl
 * methods. Unregistering asks for confirmation, clears the token, anonymous flag and stored
 * credentials, then navigates.
 */
package com.dorvalia.ratiotv.utilities;

import android.content.Context;
import android.widget.Toast;

import com.google.common.base.Function;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.interfaces.LoadingSpinnerInterface;
import com.dorvalia.common.utils.HttpUtils;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.SharedPrefsHelper;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.DialogActivityDelegate;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.dialogs.ConfirmDialog;
import com.dorvalia.ratiotv.futures.ActivatedFuture;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedAuthenticationResponse;
import com.dorvalia.schema.FeedFilterItem;
import com.dorvalia.schema.FeedRegistrationCredentials;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class Registration {

    private static final String TAG = Registration.class.getSimpleName();
    private static final String USERNAME_KEY = "username";
    private static final String PASSWORD_KEY = "password";

    /**
     * Shared token future, where null means no request is pending or finished. It is reset to null
     * when refresh is set and the future has completed, when the request fails, and on logout.
     */
    protected static ListenableFuture<String> sLoginToken;
    /**
     * Starts true and is overwritten from every authentication response that carries a token.
     */
    protected static boolean sIsAnonymous = true;

    /**
     * Target of every static forwarder below; a call made before setInstance throws
     * NullPointerException.
     */
    protected static Registration sInstance;

    public static void setInstance(Registration instance) {
        sInstance = instance;
    }

    /**
     * True only when the future has completed with a non-null token. A future that completed with
     * an exception makes get() throw, which is caught and reported as false.
     */
    public static boolean hasLoginToken() {
        try {
            return sLoginToken != null
                && sLoginToken.isDone()
                && sLoginToken.get() != null;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAnonymous() {
        return sIsAnonymous;
    }

    public static void setIsAnonymous(boolean isAnonymous) {
        sIsAnonymous = isAnonymous;
    }

    /**
     * Waits at most one microsecond, so a request still in flight gives null through the caught
     * TimeoutException instead of blocking; a failed or cancelled future also gives null.
     */
    public static String getLoginToken() {
        try {
            return sLoginToken != null ? sLoginToken.get(1, TimeUnit.MICROSECONDS) : null;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getUsername(Context context) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);
        return prefs.getStringPref(USERNAME_KEY);
    }

    /**
     * Passes registration=false, so the request goes to the credentials' token endpoint rather
     * than the code endpoint.
     */
    public static ListenableFuture<String> checkRegistration(PointerContext context,
                                                             boolean refresh,
                                                             final ActivityBaseDelegate activityBaseDelegate) {
        return checkRegistration(context, refresh, activityBaseDelegate, false);
    }
    
    public static ListenableFuture<String> checkRegistration(PointerContext context,
                                                             boolean refresh,
                                                             final ActivityBaseDelegate activityBaseDelegate,
                                                             boolean registration) {

        return sInstance.checkRegistrationImpl(context, refresh, activityBaseDelegate, registration);
    }

    /**
     * The returned future resolves to the token string, or to null when no registration config
     * exists, when there is no context and no stored username, or when authentication fails.
     * Concurrent callers receive the same future.
     */
    public ListenableFuture<String> checkRegistrationImpl(PointerContext context,
                                                          boolean refresh,
                                                          final ActivityBaseDelegate activityBaseDelegate,
                                                          final boolean registration) {

        if (RatioTVApplication.isHttpCacheEnabledStatic()) {
            HttpUtils.clearHttpUrlConnectionResponseCache(RatioTVApplication.getAppContext());
        }

        Logger.Logd(TAG, "checkRegistration");

        // The spinner is shown before the checks. The no-config and no-username exits hide it
        // directly, and the request path hides it in f or through handleLoginFailure.
        handleLoadingSpinner(activityBaseDelegate, true);

        // Refresh drops only a completed future; a request still in flight is returned below, so
        // it is never started twice.
        if (refresh && sLoginToken != null && sLoginToken.isDone()) {
            sLoginToken = null;
        }

        if (sLoginToken != null) {
            return sLoginToken;
        }
        FeedRegistrationCredentials reg = PointerParser.AppConfig.getApplicationservice().getRegistration();

        // With no registration section in the config, the call resolves to null at once and no
        // request is made.
        if (reg == null) {
            sLoginToken = null;
            handleLoadingSpinner(activityBaseDelegate, false);
            return FutureHelpers.value(null);
        }

        // Must run before reg.getUsername().getParam() is read below. It fills in missing items
        // and the default param names "username" and "password".
        initializeDefaultRegistrationParams(reg);
        final SharedPrefsHelper helper = new SharedPrefsHelper(activityBaseDelegate.getActivity());

        PointerParameters parameters;

        // A caller-supplied context provides the credentials. Without one, the stored credentials
        // are replayed, and if no username is stored there is nothing to log in with.
        if (context != null) {
            parameters = context.getAllParameters(false);
        }
        else {
            String username = helper.getStringPref(USERNAME_KEY);
            if (username == null) {
                handleLoadingSpinner(activityBaseDelegate, false);
                return FutureHelpers.value(null);
            }
            parameters = new PointerParameters();
            parameters.put(reg.getUsername().getParam(), username);
            parameters.put(reg.getPassword().getParam(), helper.getStringPref(PASSWORD_KEY));
        }

        final PointerContext loginContext;
        if (registration) {
            loginContext = PointerContext.wrap(reg.getGetCode(), parameters);
        } else {
            loginContext = PointerContext.wrap(reg.getGetToken(), parameters);
        }

        // Runs on the response. A response with a token records the anonymous flag and user
        // parameters, fires the completion event only if no username was stored before, then saves
        // the credentials and returns the token. Any other outcome shows the response's error
        // text, or the registration or invalid-login fallback, and returns null.
        final Function<FeedAuthenticationResponse, String> f = new Function<FeedAuthenticationResponse, String>() {
                @Override
                public String apply(FeedAuthenticationResponse authenticationResponse) {
                    handleLoadingSpinner(activityBaseDelegate, false);

                    String address = null;
                    if (authenticationResponse != null && authenticationResponse.getToken() != null) {
                        sIsAnonymous = authenticationResponse.getAnonymous();
                        PointerContext.setUserParameters(authenticationResponse.getParameters());
                        if (helper.getStringPref(USERNAME_KEY) == null) {
                            trackRegistrationAnalytics(AnalyticsService.REGISTRATION_COMPLETE);
                        }
                        // The values are read back from loginContext, so what is stored matches
                        // the parameters actually sent, whichever path supplied them.
                        helper.setSharedPref(USERNAME_KEY, loginContext.findParameter(reg.getUsername().getParam()));
                        helper.setSharedPref(PASSWORD_KEY, loginContext.findParameter(reg.getPassword().getParam()));
                        Logger.Logd(TAG, "AUTH TOKEN received");
                        address = authenticationResponse.getToken();

                    } else {
                        if (registration) {
                            if (authenticationResponse != null) {
                                handleLoginFailure(activityBaseDelegate, authenticationResponse.getError());
                            }
                            else {
                                handleLoginFailure(activityBaseDelegate, activityBaseDelegate.getActivity().getString(R.string.registration_failure));
                            }
                        } else {
                            if (authenticationResponse != null) {
                                handleLoginFailure(activityBaseDelegate, authenticationResponse.getError());
                            } else {
                                handleLoginFailure(activityBaseDelegate);
                            }
                        }
                    }

                    return address;
                }
            };

        // Handed to FutureHelpers.wrap together with the transformed future. On failure it clears
        // the shared future so a later call starts a new request instead of returning the failed
        // one.
        final FutureCallback<String> handleException = new FutureCallback<String>() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailure(Throwable t) {
                    sLoginToken = null;
                    t.printStackTrace();
                    if (registration) {
                        handleLoginFailure(activityBaseDelegate, activityBaseDelegate.getActivity().getString(R.string.registration_failure));
                    } else {
                        handleLoginFailure(activityBaseDelegate);
                    }
                }
            };

        ListenableFuture<FeedAuthenticationResponse> resultFuture = PointerParser.getPointerData(loginContext, activityBaseDelegate);
        // The future is stored before it is returned, so calls made while the request runs get
        // this same future back.
        return sLoginToken = FutureHelpers.wrap(Futures.transform(resultFuture, f), handleException);
    }

    protected static void initializeDefaultRegistrationParams(FeedRegistrationCredentials cred) {
        sInstance.initializeDefaultRegistrationParamsImpl(cred);
    }

    /**
     * Changes cred in place, so the config object keeps these defaults for later calls. Items and
     * param names that already exist are left alone.
     */
    protected void initializeDefaultRegistrationParamsImpl(FeedRegistrationCredentials cred) {
        if (cred.getUsername() == null) {
            cred.setUsername(new FeedFilterItem());
        }

        if (cred.getPassword() == null) {
            cred.setPassword(new FeedFilterItem());
        }

        if (cred.getUsername().getParam() == null) {
            cred.getUsername().setParam(USERNAME_KEY);
        }

        if (cred.getPassword().getParam() == null) {
            cred.getPassword().setParam(PASSWORD_KEY);
        }
    }

    public static ListenableFuture<?> unregister(final ActivityBaseDelegate activityBaseDelegate) {
        return sInstance.unregisterImpl(activityBaseDelegate);
    }

    /**
     * The chain runs as follows. The confirm dialog opens; a decline resolves to null. A confirm
     * clears the token, the anonymous flag and the stored login data, then tracks the logout,
     * clears cached watchlists, closes a dialog-hosted activity and navigates.
     */
    protected ListenableFuture<?> unregisterImpl(final ActivityBaseDelegate activityBaseDelegate) {
        ListenableFuture<Boolean> future = ConfirmDialog.show(R.string.unregister_title,
                                                              R.string.unregister_message,
                                                              activityBaseDelegate.getActivity());

        AsyncFunction<Boolean, Object> f = new AsyncFunction<Boolean, Object>() {
                @Override
                public ListenableFuture<Object> apply(Boolean confirmed) throws Exception {
                    if (!confirmed) {
                        return FutureHelpers.value(null);
                    }

                    // The clearing runs inside run, which completes the future with null only
                    // after all three steps, so refreshFunction starts afterwards.
                    ActivatedFuture<Object> logoutFuture = new ActivatedFuture<Object>() {
                            @Override
                            protected void run() {
                                clearLoginToken();
                                setIsAnonymous(true);
                                clearCachedLoginData(activityBaseDelegate.getActivity());
                                set(null);
                            }
                        };

                    AsyncFunction<Object, Object> refreshFunction = new AsyncFunction<Object, Object>() {
                            @Override
                            public ListenableFuture<Object> apply(Object dummy) throws Exception {
                                trackRegistrationAnalytics(AnalyticsService.REGISTRATION_LOGOUT);
                                Watchlists.clearCachedWatchlistContents();
                                if (activityBaseDelegate instanceof DialogActivityDelegate) {
                                    activityBaseDelegate.getActivity().finish();
                                }
                                // Called on sInstance rather than on the enclosing object.
                                return sInstance.navigateAfterLogout(activityBaseDelegate);
                            }
                        };

                    return FutureHelpers.wrap(logoutFuture, refreshFunction);
                }
            };

        return Futures.transformAsync(future, f);
    }

    /**
     * Dialog-hosted delegates refresh through PointerParser. Other delegates re-run onResume and
     * resolve immediately.
     */
    protected ListenableFuture navigateAfterLogout(ActivityBaseDelegate activityBaseDelegate) {
        if (activityBaseDelegate instanceof DialogActivityDelegate) {
            return PointerParser.refreshActivity(activityBaseDelegate, null);
        }

        activityBaseDelegate.onResume();
        return FutureHelpers.value(null);
    }

    /**
     * A null message makes the implementation fall back to the invalid-login string.
     */
    protected static void handleLoginFailure(ActivityBaseDelegate activityBaseDelegate) {
        sInstance.handleLoginFailure(activityBaseDelegate, null);
    }

    protected static void handleLoginFailure(ActivityBaseDelegate activityBaseDelegate, String message) {
        sInstance.handleLoginFailureImpl(activityBaseDelegate, message);
    }

    /**
     * Wiping the stored credentials means the next checkRegistration without a context finds no
     * username and resolves to null, instead of retrying the rejected pair.
     */
    protected void handleLoginFailureImpl(ActivityBaseDelegate activityBaseDelegate, String message) {
        handleLoadingSpinner(activityBaseDelegate, false);
        trackRegistrationAnalytics(AnalyticsService.REGISTRATION_ERROR);
        if (message != null) {
            Toast.makeText(activityBaseDelegate.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(activityBaseDelegate.getActivity(), R.string.invalid_login, Toast.LENGTH_SHORT).show();
        }
        clearCachedLoginData(activityBaseDelegate.getActivity());
    }

    protected static void handleLoadingSpinner(final ActivityBaseDelegate activityBaseDelegate, final boolean showSpinner) {
        sInstance.handleLoadingSpinnerImpl(activityBaseDelegate, showSpinner);
    }

    /**
     * Does nothing unless the activity implements LoadingSpinnerInterface. The toggle is posted to
     * the UI thread because callers such as f run wherever the request future completes.
     */
    protected void handleLoadingSpinnerImpl(final ActivityBaseDelegate activityBaseDelegate, final boolean showSpinner) {
        if (activityBaseDelegate.getActivity() instanceof LoadingSpinnerInterface) {
            activityBaseDelegate.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (showSpinner) {
                            ((LoadingSpinnerInterface) activityBaseDelegate.getActivity()).showLoadingSpinner();
                        }
                        else {
                            ((LoadingSpinnerInterface) activityBaseDelegate.getActivity()).hideLoadingSpinner();
                        }
                    }
                });
        }
    }

    protected static void clearLoginToken() {
        sInstance.clearLoginTokenImpl();
    }

    /**
     * Cancels a pending request, with interruption allowed, before dropping the reference.
     */
    protected void clearLoginTokenImpl() {
        if (sLoginToken != null) {
            sLoginToken.cancel(true);
        }
        sLoginToken = null;
    }

    protected static void clearCachedLoginData(Context context) {
        sInstance.clearCachedLoginDataImpl(context);
    }

    /**
     * Also clears the user parameters that a successful login set on PointerContext.
     */
    protected void clearCachedLoginDataImpl(Context context) {
        SharedPrefsHelper helper = new SharedPrefsHelper(context);
        helper.setSharedPref(USERNAME_KEY, (String) null);
        helper.setSharedPref(PASSWORD_KEY, (String) null);
        PointerContext.setUserParameters(null);
    }

    protected static void trackRegistrationAnalytics(String[] trackingId) {
        Logger.Logd(TAG, "trackRegistrationAnalytics: " + Arrays.toString(trackingId));
        sInstance.trackRegistrationAnalyticsImpl(trackingId);
    }

    /**
     * Each event is sent with an empty map of extra values.
     */
    protected void trackRegistrationAnalyticsImpl(String[] trackingId) {
        AnalyticsService.getInstance().trackAction(null, trackingId, new HashMap<String, String>());
    }
}
