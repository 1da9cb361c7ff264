package com.dorvalia.ratiotv.pointers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.NetworkUtils;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.utilities.BootstrapUtils;
import com.dorvalia.ratiotv.utilities.PointerContext;

import java.util.Locale;

public class WebBrowserUrlCommand extends PointerCommand
{
    protected final String MAIL_TO = "mailto://";
    protected final String APP_NAME = "{appid}";
    protected final String VERSION = "{version}";
    protected final String DEVICE = "{device}";
    protected final String OS = "{os}";
    protected final String CONNECTION = "{connection}";
    protected final String CARRIER = "{carrier}";

    protected final String CELLULAR = "Cellular";
    protected final String WIFI = "Wifi";
    protected final String UNKNOWN = "Unknown";

    @Override
    public <T> ListenableFuture<? extends T> invoke(PointerContext pointer, ActivityBaseDelegate activityBaseDelegate)
    {
        Context context = activityBaseDelegate.getActivity();
        String webBrowserUrl = pointer.getFeedPointer().getWebBrowserUrl();

        // A null URL also takes the else branch and is wrapped like any other.
        if(webBrowserUrl != null && webBrowserUrl.startsWith(MAIL_TO)){
            webBrowserUrl = replaceMailToTokens(webBrowserUrl,activityBaseDelegate.getActivity());
        } else {
            PointerContext urlContext = PointerContext.wrap(webBrowserUrl);
            webBrowserUrl = urlContext.getUrl(true,true).getFinalUrl();
        }

        // Requires the application context to be a RatioTVApplication, or the cast throws
        // ClassCastException.
        RatioTVApplication ratioTvApp = (RatioTVApplication)context.getApplicationContext();
        return ratioTvApp.invokeWebBrowserUrl(webBrowserUrl,activityBaseDelegate);
    }

    protected String replaceMailToTokens(String url, Context context){

        // String.replace swaps every occurrence, for this prefix and for each token below.
        String emailUrl = url.replace(MAIL_TO,"mailto:");

        // Replace appid token
        if(emailUrl.contains(APP_NAME)){
            String appName = BootstrapUtils.getAppId(context);
            emailUrl = emailUrl.replace(APP_NAME, appName);
        }
        // Replace version no token
        if( emailUrl.contains(VERSION) ) {
            String version = null;
            try {
                // Uses the versionName of this app's own package.
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            emailUrl = emailUrl.replace(VERSION, version);
        }
        // Replace device token
        if ( emailUrl.contains(DEVICE) ) {
            // Filled with the manufacturer and the model, separated by one space.
            emailUrl = emailUrl.replace(DEVICE, String.format(Locale.getDefault(),"%s %s",Build.MANUFACTURER,Build.MODEL));
        }
        // Replace os token
        if( emailUrl.contains(OS) ) {
            emailUrl = emailUrl.replace(OS, Build.VERSION.RELEASE);
        }
        // Replace network connection type token
        if( emailUrl.contains(CONNECTION) ) {
            // Only two values are possible: "Wifi" when NetworkUtils reports a Wi-Fi connection,
            // and "Cellular" for anything else.
            emailUrl = emailUrl.replace(CONNECTION, NetworkUtils.isWifiConnected(context) ? WIFI : CELLULAR);
        }
        // Replace carrier token
        if( emailUrl.contains(CARRIER) ) {
            String carrier = null;
            try {
                TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                // A null manager or a lookup failure lands in the catch and leaves carrier null.
                carrier = telephonyManager.getNetworkOperatorName();
            } catch (Exception ex) {
                //Can be ignored
            }
            // A null or empty operator name becomes "Unknown".
            emailUrl = emailUrl.replace(CARRIER, (carrier==null||carrier.isEmpty()) ? UNKNOWN : carrier);
        }
        return emailUrl;
    }
}
