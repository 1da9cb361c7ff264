/*
 * Registers the global parameters that pointer URLs pick up in PointerContext.sGlobalParameters,
 * keyed with a "header:" or "explicit:" prefix. Some values are fixed strings captured at
 * registration time, such as territory and client version. Others are Callables that read the
 * login token and the local playback settings each time they are called. The territory must be set
 * through setTerritory before onCreateGlobalParams runs, since the map keeps the string that
 * sTerritory held at that moment.
 */
package com.draratro.funimation.shared.utilities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorvalia.ratiotv.application.LocalSettings;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.Registration;

import java.util.concurrent.Callable;

/**
 * Fills {@link com.dorvalia.ratiotv.utilities.PointerContext#sGlobalParameters} that will be applied to all pointer URLs.
 */
public class GlobalParamsUtils {

  /**
   * Read only when onCreateGlobalParams runs, so changing it later does not update the map entries
   * already stored.
   */
  private static String sTerritory;

  public static void onCreateGlobalParams() {
    //Set header values
    // Involves a special callable for retrieving the token
    PointerContext.sGlobalParameters.put("header:Authorization", new Callable<String>() {
      @Override
      public String call() throws Exception {
        return Registration.getLoginToken();
      }
    });

    // Territory is registered under both prefixes with the same value, which is null if
    // setTerritory has not been called yet.
    PointerContext.sGlobalParameters.put("header:territory", sTerritory);
    //territory is also set as an explicit value
    PointerContext.sGlobalParameters.put("explicit:territory", sTerritory);

    // If the package lookup fails, the stack trace is printed and no clientVersion header is
    // registered.
    try {
      PackageInfo pInfo = RatioTVApplication.getAppContext().getPackageManager().getPackageInfo(RatioTVApplication.getAppContext().getPackageName(), 0);
      PointerContext.sGlobalParameters.put("header:clientVersion", pInfo.versionName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // no default for these settings; they are read from the local settings when requested
    PointerContext.sGlobalParameters.put("explicit:autoPlay", new Callable<String>() {
      @Override
      public String call() throws Exception {
        return LocalSettings.getLocalSetting("autoPlay");
      }
    });
    PointerContext.sGlobalParameters.put("explicit:wifiOnly", new Callable<String>() {
      @Override
      public String call() throws Exception {
        return LocalSettings.getLocalSetting("wifiOnly");
      }
    });
    PointerContext.sGlobalParameters.put("explicit:audio", new Callable<String>() {
      @Override
      public String call() throws Exception {
        return LocalSettings.getLocalSetting("audio");
      }
    });
    PointerContext.sGlobalParameters.put("explicit:subtitle", new Callable<String>() {
      @Override
      public String call() throws Exception {
        return LocalSettings.getLocalSetting("subtitle");
      }
    });
  }

  public static void setTerritory(String sTerritory) {
    GlobalParamsUtils.sTerritory = sTerritory;
  }

  public static String getTerritory() {
    return sTerritory;
  }
}
