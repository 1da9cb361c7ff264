/*
 * Shows a non-cancelable alert after a network failure, offering wireless settings, retry and
 * cancel, with its title and message read from the argument bundle. The caller supplies a retry
 * callable, a cancel runnable and the hosting context. Retry runs the callable and closes the
 * dialog only when the returned future succeeds, so a failed retry leaves the dialog up for
 * another try. Cancel runs the cancel runnable and hides the host's loading spinner when the
 * context implements that interface.
 */
package com.dorvalia.ratiotv.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.common.interfaces.LoadingSpinnerInterface;
import com.dorvalia.ratiotv.library.R;

import java.util.concurrent.Callable;

public class NetworkUnavailableDialog extends DialogFragment{

    /**
     * Keys read by onCreateDialog through getArguments(), so the arguments must be set before the
     * dialog is shown.
     */
    public static final String BUNDLE_TITLE = "TITLE";
    public static final String BUNDLE_MESSAGE = "MESSAGE";

    /**
     * Set only by the three-argument constructor; onCreate treats a null value as a framework
     * re-creation and dismisses it.
     */
    private Callable<ListenableFuture> mRetry;
    private Runnable mOnCancel;
    /**
     * Kept so onCancel can reach the host's loading spinner through a cast.
     */
    private Context mContext;

    public NetworkUnavailableDialog(Callable<ListenableFuture> retry, Runnable onCancel, Context context) {

        mRetry = retry;
        mOnCancel = onCancel;
        mContext = context;
    }

    /**
     * For the framework, which re-creates a shown dialog with its activity. Such a dialog has no
     * retry or cancel to run, so it closes; the new activity shows its own on a new failure.
     */
    public NetworkUnavailableDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (mRetry == null) {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // Reached through the negative button's cancel() call; the caller's runnable runs first,
        // then the spinner is hidden, then the framework's own cancel handling.
        mOnCancel.run();
        if(mContext instanceof LoadingSpinnerInterface) {
            ((LoadingSpinnerInterface)mContext).hideLoadingSpinner();
        }
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String title = getArguments().getString(BUNDLE_TITLE);
        String message = getArguments().getString(BUNDLE_MESSAGE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Both the fragment and the builder are set non-cancelable, so back presses and outside
        // taps do nothing and only the negative button reaches onCancel.
        setCancelable(false);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNeutralButton(R.string.wireless_settings, null);
        builder.setPositiveButton(R.string.retry, null);
        builder.setNegativeButton(R.string.cancel, null);

        final AlertDialog alertDialog = builder.create();
        // Click listeners are replaced after showing so the buttons don't auto-dismiss the dialog
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            public void onShow(DialogInterface dialog) {

                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Amazon devices get the general wireless settings screen, others the
                        // Wi-Fi screen. The dialog stays underneath, so the user can come back and
                        // press retry.
                        if (RatioApplication.isAmazonDevice()) {
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        } else {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    }
                });

                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            // mRetry.call() starts a new attempt; the dialog is dismissed only
                            // from onSuccess. A failed future or an exception thrown by call() is
                            // printed and the dialog stays open.
                            Futures.addCallback(mRetry.call(), new FutureCallback() {
                                @Override
                                public void onSuccess(Object o) {

                                    alertDialog.dismiss();
                                }

                                @Override
                                public void onFailure(Throwable throwable) {

                                    throwable.printStackTrace();
                                }
                            });
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Uses cancel() rather than dismiss() so that onCancel runs and the
                        // waiting caller is told about the cancel.
                        alertDialog.cancel();
                    }
                });
            }
        });

        return alertDialog;
    }
}
