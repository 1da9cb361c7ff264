/*
 * Static helpers that build and chain Guava futures, with a failure path that shows the
 * network-unavailable dialog. value and error create already completed futures. The wrap overloads
 * chain an async function, attach a callback, or chain a callable. wrapWithRetry hands any failure
 * to a shouldRetry function whose future decides the result. wrapWithError supplies a shouldRetry
 * that shows the dialog, or that first re-registers once on an unauthorized ServiceException. A
 * static flag shared across all calls keeps a second re-registration from starting while one is
 * running.
 */
package com.dorvalia.ratiotv.futures;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.dorvalia.common.services.ServiceException;
import com.dorvalia.common.utils.HttpUtils;
import com.dorvalia.ratiotv.activities.IPointerActivity;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.dialogs.NetworkUnavailableDialog;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.utilities.Registration;
import com.dorvalia.schema.FeedError;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

public class FutureHelpers {

    /**
     * A cached pool that creates threads on demand and reuses idle ones; callers reach it through
     * getThreads.
     */
    private static ListeningExecutorService sThreads;
    private static ListeningExecutorService sUi;
    /**
     * Static and unsynchronized. It is set when a re-registration starts and cleared when that
     * chain settles, whether it succeeds or fails.
     */
    private static boolean sIsReauthenticating = false;

    static {

        sThreads = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());
        sUi = new UIThreadExecutor();
    }

    public static <V> ListenableFuture<V> value(V value){

        SettableFuture<V> future = SettableFuture.create();

        future.set(value);

        return future;
    }

    /**
     * The trace is printed as soon as the future is made, even if nobody ever listens to it.
     */
    public static <V> ListenableFuture<V> error(Throwable ex){

        SettableFuture<V> future = SettableFuture.create();

        future.setException(ex);

        ex.printStackTrace();

        return future;
    }

    public static <I,O> ListenableFuture<O> wrap(ListenableFuture<I> future, AsyncFunction<I,O> callback){

        // The result fails if either the input future or the function's own future fails.
        return Futures.transformAsync(future, callback);
    }

    public static <T> ListenableFuture<T> wrap(ListenableFuture<T> future, FutureCallback<T> callback){

        // A null future becomes a completed null value, so the callback still gets
        // onSuccess(null). The future returned is the one the callback was attached to.
        future = (future != null) ? future : FutureHelpers.<T>value(null);

        Futures.addCallback(future, callback);

        return future;
    }

    /**
     * The input's value is ignored and the callable runs only after the input succeeds; if the
     * input fails, the callable never runs and the result carries that failure.
     */
    public static <T> ListenableFuture<T> wrap(ListenableFuture future, final Callable<ListenableFuture<T>> callback){

        return wrap(future, new AsyncFunction() {

            @Override
            public ListenableFuture apply(Object o) throws Exception {

                return callback.call();
            }
        });
    }

    /**
     * A success passes straight through, and a failure is replaced by whatever shouldRetry's
     * future produces. If function.call() throws, an already failed future is returned.
     */
    public static <V> ListenableFuture<V> wrapWithRetry(final Callable<ListenableFuture<V>> function, final AsyncFunction<Throwable, V> shouldRetry){

        ListenableFuture future;

        try {

            // function.call() runs right away. Only attaching the callback to its future waits for
            // the first listener, because WrappedFuture is an ActivatedFuture.
            future = new WrappedFuture<V>(function.call()){

                protected FutureCallback<V> getCallback() {

                    return new WrappedFutureCallback(){

                        @Override
                        public void onFailure(Throwable error) {

                            try {

                                FutureCallback<V> callback = new FutureCallback<V>(){

                                    @Override
                                    public void onSuccess(V v) {

                                        set(v);
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                        throwable.printStackTrace();

                                        setException(throwable);
                                    }
                                };

                                // Attaching this callback registers a listener, which starts
                                // shouldRetry's future when it is an ActivatedFuture. If apply
                                // throws, the outer future fails with that exception.
                                Futures.addCallback(shouldRetry.apply(error), callback);
                            }catch (Exception e){

                                e.printStackTrace();

                                setException(e);
                            }
                        }
                    };
                }
            };

        } catch (Exception e) {

            e.printStackTrace();

            future = error(e);
        }

        return future;
    }

    /**
     * The context must be an Activity, because showErrorDialog casts it to get the
     * FragmentManager.
     */
    public static <V> ListenableFuture<V> wrapWithError(final Callable<ListenableFuture<V>> function, final Context context){

        return wrapWithRetry(function, new AsyncFunction<Throwable,V>() {

            @Override
            public ListenableFuture<V> apply(final Throwable throwable) throws Exception {

                final PointerActivityDelegate pointerActivityDelegate =
                        (context instanceof IPointerActivity) ? ((IPointerActivity)context).getPointerActivityDelegate() : null;

                final ServiceException serviceException =  (throwable instanceof ServiceException) ?  (ServiceException)throwable : null;

                // The feed error parsed from the service exception may carry a message meant for
                // the user; the dialog prefers that message.
                final FeedError feedError = ( throwable instanceof ServiceException) ? PointerParser.getFeedError((ServiceException) throwable) : null;

                // As an ActivatedFuture, run() fires when wrapWithRetry attaches its callback, so
                // the dialog appears as soon as the failure is handled.
                ListenableFuture<V> future = new ActivatedFuture<V>() {

                    @Override
                    protected void run() {

                        // Each retry calls function again and completes this future on success. A
                        // failed retry is only printed, which leaves the future pending so the
                        // user can retry or cancel.
                        Callable<ListenableFuture> retry = new Callable<ListenableFuture>() {
                            @Override
                            public ListenableFuture call() throws Exception {

                                FutureCallback<V> callback = new FutureCallback<V>() {

                                    @Override
                                    public void onSuccess(V v) {

                                        set(v);
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                        throwable.printStackTrace();
                                    }
                                };

                                return wrap((ListenableFuture) function.call(), callback);
                            }
                        };

                        Runnable onCancel = new Runnable() {
                            @Override
                            public void run() {

                                if(pointerActivityDelegate != null) {
                                    pointerActivityDelegate.hideLoadingSpinner();
                                }

                                // This fixed exception flows through wrapWithRetry's failure
                                // callback and becomes the result's exception.
                                Exception error = new Exception("Canceled!");

                                setException(error);
                            }
                        };

                        if(feedError != null && feedError.getUserErrorMessage() != null) {
                            showErrorDialog(context, retry, onCancel, feedError.getUserErrorMessage());
                        }else{
                            showErrorDialog(context, retry, onCancel);
                        }

                    }
                };

                // On an unauthorized response, re-register once and then retry the original call
                if((serviceException != null && serviceException.getCode() == HttpUtils.REST_NOT_AUTHORIZED) && pointerActivityDelegate != null && !sIsReauthenticating) {

                    // Set before the chain starts, so an unauthorized failure during this
                    // re-registration, or during the call retried after it, takes the dialog path
                    // and does not re-register again.
                    sIsReauthenticating = true;

                    Callable<ListenableFuture<V>> wrap = new Callable<ListenableFuture<V>>() {
                        @Override
                        public ListenableFuture<V> call() throws Exception {

                            // The original function runs only after checkRegistration's future
                            // succeeds.
                            return wrap(Registration.checkRegistration(null, true, pointerActivityDelegate), function);
                        }
                    };

                    FutureCallback resetIsAuthenticatingState = new FutureCallback() {
                        @Override
                        public void onSuccess(Object o) {

                            sIsReauthenticating = false;
                        }

                        @Override
                        public void onFailure(Throwable throwable) {

                            sIsReauthenticating = false;
                        }
                    };

                    // The nested wrapWithError shows the dialog if re-registration or the retried
                    // call fails. The flag is reset once that nested future settles. The
                    // ActivatedFuture built above is not returned in this branch and never gets a
                    // listener, so its dialog is not shown.
                    future = wrap(wrapWithError(wrap, context), resetIsAuthenticatingState);
                }

                return future;
            }
        });
    }

    private static void showErrorDialog(Context context, Callable<ListenableFuture> retry, Runnable onCancel){

        showErrorDialog(context, retry, onCancel, null);
    }

    private static void showErrorDialog(Context context, Callable<ListenableFuture> retry, Runnable onCancel, String dialogMessage){

        // With no message given, the default try-again string is used.
        dialogMessage = (dialogMessage == null) ? context.getString(R.string.try_again) : dialogMessage;

        FragmentManager manager = ((Activity)context).getFragmentManager();

        DialogFragment dialog = new NetworkUnavailableDialog(retry, onCancel, context);

        Bundle args = new Bundle();
        args.putString(NetworkUnavailableDialog.BUNDLE_TITLE, context.getString(R.string.network_unavailable));
        args.putString(NetworkUnavailableDialog.BUNDLE_MESSAGE, dialogMessage);

        dialog.setArguments(args);

        // Each call adds a new dialog fragment under this tag.
        dialog.show(manager, "networkunavailable");
    }


    public static ListeningExecutorService getThreads(){
        return sThreads;
    }

    public static ListeningExecutorService getUI(){
        return sUi;
    }

    /**
     * Mirrors an inner future. When the first listener is attached, a callback on the inner future
     * copies its outcome here. Subclasses override getCallback to change what a failure does.
     */
    private static class WrappedFuture<V> extends ActivatedFuture<V>{

        ListenableFuture<V> _inner;

        WrappedFuture(ListenableFuture<V> inner){

            _inner = inner;
        }

        @Override
        public void run() {

            Futures.addCallback(_inner, getCallback());
        }

        protected FutureCallback<V> getCallback(){

            return new WrappedFutureCallback();

        }

        protected class WrappedFutureCallback implements FutureCallback<V>{

            @Override
            public void onSuccess(V v) {

                set(v);
            }

            @Override
            public void onFailure(Throwable throwable) {

                throwable.printStackTrace();

                // By default a failure passes through unchanged after its trace is printed.
                setException(throwable);
            }
        }
    }

}
