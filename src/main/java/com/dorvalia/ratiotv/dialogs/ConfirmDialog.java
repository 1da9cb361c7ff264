/*
 * Shows a two-button alert dialog and reports the answer through a SettableFuture, which keeps
 * only its first value, so a later set call from another listener changes nothing.
 */
package com.dorvalia.ratiotv.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/**
 * Asks the user to confirm. The future completes with true for OK, false for Cancel or Back.
 */
public class ConfirmDialog {

    /**
     * Returns at once, before the user answers; the click and cancel listeners run on the main
     * thread, so a caller on that thread has to add a callback rather than wait on the future.
     */
    public static ListenableFuture<Boolean> show(int titleResId, int messageResId, Activity activity) {
        final SettableFuture<Boolean> confirmed = SettableFuture.create();
        new AlertDialog.Builder(activity)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmed.set(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmed.set(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back, or any other cancel of the dialog, counts as a refusal, so the
                        // future is not left pending when no button is pressed.
                        confirmed.set(false);
                    }
                })
                .show();
        return confirmed;
    }
}
