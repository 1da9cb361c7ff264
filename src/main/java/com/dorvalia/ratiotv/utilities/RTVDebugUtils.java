package com.dorvalia.ratiotv.utilities;

import android.os.Environment;

import com.dorvalia.common.utils.FileUtilities;
import com.dorvalia.common.utils.HttpUtils;
import com.dorvalia.common.utils.Logger;

/**
 * Debug hooks of the feed downloads.
 */
public class RTVDebugUtils {

    private static final String TAG = RTVDebugUtils.class.getSimpleName();

    /**
     * A debug proxy file beside the generic analytics log, holding "host:port".
     */
    private static final String PROXY_FILE_NAME = Environment.getExternalStorageDirectory() + "/RatioTV/RatioTVProxyFile";

    /**
     * Sends the requests through the proxy that the debug proxy file names. Without the file, or with a file that
     * names no "host:port", nothing changes.
     */
    public static void handleProxyFile() {
        String contents = FileUtilities.getFileFromExternalStorage(PROXY_FILE_NAME);
        if (contents == null) {
            return;
        }
        String proxy = contents.trim();
        int colon = proxy.lastIndexOf(':');
        try {
            HttpUtils.setProxyEnabled(true, proxy.substring(0, colon), Integer.parseInt(proxy.substring(colon + 1)));
        } catch (RuntimeException e) {
            Logger.Logw(TAG, "No proxy in " + PROXY_FILE_NAME + ": " + proxy, true);
        }
    }
}
