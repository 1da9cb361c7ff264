/*
 * Appends each tracked event as a text line to a log file in external storage. It rereads the
 * whole file and saves it back with the new line added. clearGenericAnalyticsLogFile empties the
 * file only when the application reports logging enabled.
 */
package com.dorvalia.ratiotv.analytics;

import android.os.Environment;

import com.dorvalia.common.utils.FileUtilities;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.application.RatioTVApplication;

import java.util.Map;

public class GenericAnalyticsProvider implements IAnalyticsProvider {
    private static final String TAG = GenericAnalyticsProvider.class.getSimpleName();
    private final static String LOG_FILE_NAME = Environment.getExternalStorageDirectory() + "/RatioTV/RatioTVGenericAnalyticsLogFile";

    @Override
    public void sendAnalyticsData(String[] event, Map<String, String> analyticsData) {
        Logger.Logd(TAG, "sendAnalyticsData: " + analyticsData);
        String currentFileContents = FileUtilities.getFileFromExternalStorage(LOG_FILE_NAME);

        String newEntry = getEventString(event);

        // An entry reads like Event: videos->progress{action=Progress}, with the map text
        // following the event path directly.
        newEntry = newEntry + analyticsData.toString();

        if (currentFileContents != null) {
            currentFileContents = currentFileContents + "\n" + newEntry;
        }
        else {
            currentFileContents = newEntry;
        }

        FileUtilities.saveFileToExternalStorage(LOG_FILE_NAME, currentFileContents);
    }

    private String getEventString(String[] event) {
        String result = "";
        if (event != null && event.length > 0) {
            result = "Event: ";

            for (String currentEvent : event) {
                result = result + currentEvent + "->";
            }
            // Drops the trailing arrow left by the loop; a null or empty event gives an empty
            // prefix.
            result = result.substring(0, result.length() - 2);
        }

        return result;
    }

    public static void clearGenericAnalyticsLogFile() {
        if (RatioTVApplication.isLoggingEnabled()) {
            FileUtilities.saveFileToExternalStorage(LOG_FILE_NAME, "");
        }
    }
}
