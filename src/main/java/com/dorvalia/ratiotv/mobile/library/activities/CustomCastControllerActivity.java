/*
 * Extends the cast companion library's controller activity with a 30-second buffering watchdog and
 * error dialogs. setPlaybackStatus starts bufferTimer on idle or buffering, and on any other state
 * it cancels the timer and dismisses the current dialog. When the timer expires, showError offers
 * to disconnect or dismiss. A cast consumer, registered only between onResume and onPause, shows a
 * receiver-failure dialog. mDialog holds the latest dialog and is dismissed in onDestroy.
 */
package com.dorvalia.ratiotv.mobile.library.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.player.VideoCastControllerActivity;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.mobile.library.R;

/**
 * Custom CCL Controller Activity to Show Error if Buffer takes too long
 */
public class CustomCastControllerActivity extends VideoCastControllerActivity
{
    private static final String TAG = CustomCastControllerActivity.class.getSimpleName();

    /**
     * Holds the dialog from the latest showError call and is replaced on each call. Only that one
     * is dismissed by later status changes or by onDestroy.
     */
    private Dialog mDialog;


    @Override
    protected void onResume()
    {
        super.onResume();
        // Adding the consumer here and removing it in onPause limits the failure callbacks to
        // while the activity is in the foreground.
        VideoCastManager.getInstance().addVideoCastConsumer(mCastConsumer);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cancelling here keeps a pending timeout from raising a dialog while paused. The timer is
        // not restarted on resume; it waits for the next idle or buffering status.
        bufferTimer.cancel();
        VideoCastManager.getInstance().removeVideoCastConsumer(mCastConsumer);
    }

    @Override
    protected void onDestroy()
    {
        if (mDialog != null)
        {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The failure dialog passes null as the second label, so it has only the disconnect-and-finish
     * button.
     */
    VideoCastConsumerImpl mCastConsumer = new VideoCastConsumerImpl()
    {
        @Override
        public void onFailed(int resourceId, int statusCode)
        {
            showError(getString(R.string.ccl_failed_receiver_player_error), // Receiver Error
                    getString(R.string.ccl_ok), // Disconnect & Finish Activity
                    null); // No second button
        }

        @Override
        public void onConnectionSuspended(int cause)
        {
            Logger.Logd("onConnectionSuspended() " + cause);
        }
    };


    @Override
    public void setPlaybackStatus(int state)
    {
        super.setPlaybackStatus(state);
        switch (state)
        {
            case MediaStatus.PLAYER_STATE_IDLE:
            case MediaStatus.PLAYER_STATE_BUFFERING:
                Log.d(TAG, "Buffering");
                // Idle is grouped with buffering, so a receiver that stays idle for 30 seconds
                // also triggers the timeout dialog.
                bufferTimer.start();
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
            case MediaStatus.PLAYER_STATE_PAUSED:
            default:
                Log.d(TAG, "Buffering Stopped");
                bufferTimer.cancel();
                if (mDialog != null)
                {
                    mDialog.dismiss();
                }
                break;
        }
    }


    /**
     * Because the interval equals the total of 30,000 ms, onTick does nothing useful; only
     * onFinish matters, 30 seconds after start.
     */
    CountDownTimer bufferTimer = new CountDownTimer(30000, 30000)
    {
        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish()
        {
            Log.d(TAG, "Buffering TOO LONG!");
            showError(getString(R.string.ccl_failed_no_connection_trans), // No Conncetion to Transcoding Service
                    getString(R.string.ccl_disconnect), // Disconnect & Finish Activity
                    getString(R.string.ccl_ok)); // Dismiss Popup
        }
    };


    private void showError(String message, String positive, String negative)
    {
        // Cancelling first means a receiver failure during buffering cannot also be followed by
        // the timeout dialog.
        bufferTimer.cancel();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        if (positive != null)
        {
            // The positive button always disconnects the cast session and then finishes this
            // activity.
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    VideoCastManager.getInstance().disconnect();
                    finish();
                }
            });
        }
        if (negative != null)
        {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Close dialog without doing anything
                }
            });
        }
        builder.create();
        // show builds and displays the dialog; the one it returns is kept so status changes and
        // onDestroy can dismiss it.
        mDialog = builder.show();
    }


}
