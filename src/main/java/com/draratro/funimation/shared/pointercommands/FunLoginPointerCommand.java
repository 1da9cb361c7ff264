/*
 * Runs the login pointer. It shows a loading spinner when the delegate supports one and starts a
 * registration check. When the check yields a token, it relaunches the configured landing page
 * with the activity stack cleared; otherwise it hides the spinner. A pointer whose themes contain
 * "refreshAccount" takes a separate path: it checks registration without the pointer, and may
 * first overwrite the stored username and password when the base URI points at a test host.
 * relaunchLandingPage is public and static, and FunRegistration reuses it after logout.
 */
package com.draratro.funimation.shared.pointercommands;

import android.net.Uri;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.SharedPrefsHelper;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.pointers.LoginPointerCommand;
import com.dorvalia.ratiotv.pointers.StartActivityPointerCommand;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.utilities.Registration;
import com.dorvalia.schema.FeedPointer;

/**
 * Override LoginPointerCommand to support Fun-specific functionality
 */
public class FunLoginPointerCommand extends LoginPointerCommand {

  @Override
  public ListenableFuture<?> invoke(final PointerContext pointer, final ActivityBaseDelegate activityBaseDelegate) {
    final boolean refreshAccount = isRefreshAccountPointer(pointer);

    if(activityBaseDelegate instanceof PointerActivityDelegate) {
      ((PointerActivityDelegate)activityBaseDelegate).showLoadingSpinner();
    }

    // Both branches complete with null. Only a non-null token triggers navigation, while a null
    // result just removes the spinner shown above.
    AsyncFunction<Object, Object> applyRefresh = new AsyncFunction<Object, Object>() {
      @Override
      public ListenableFuture<Object> apply(Object tokenString) throws Exception {
        ListenableFuture future;
        if (tokenString != null) {
          relaunchLandingPage(activityBaseDelegate);
          future = FutureHelpers.value(null);
        } else {
          if(activityBaseDelegate instanceof PointerActivityDelegate) {
            ((PointerActivityDelegate) activityBaseDelegate).hideLoadingSpinner();
          }
          future = FutureHelpers.value(null);
        }
        return future;
      }
    };

    ListenableFuture<?> future;
    if (refreshAccount) {
      // Runs before the registration check is started, so any credential swap is already stored
      // when the check begins.
      changeToValidUserCredentialsForDevreflector(activityBaseDelegate);
      future = Futures.transformAsync(Registration.checkRegistration(null, true, activityBaseDelegate), applyRefresh);
    } else {
      future = Futures.transformAsync(Registration.checkRegistration(pointer, true, activityBaseDelegate), applyRefresh);
    }
    return future;
  }

  public static void relaunchLandingPage(ActivityBaseDelegate activityBaseDelegate) {
    // Let the start activity command know that it should clear the current activity stack.
    StartActivityPointerCommand.setFlagClearActivityStack(true);
    Uri landingPointerUri = Uri.parse(PointerParser.getAppConfig().getApplicationservice().getLandingPage());
    FeedPointer landingPointer = PointerParser.getPointerFromUri(landingPointerUri);
    // Invoked last, after the stack-clearing flag is set, so the start-activity command sees the
    // flag for this navigation.
    PointerParser.invokePointer(landingPointer, activityBaseDelegate);
  }

  /**
   * Substring test on the themes string, so "inPlaceNav,refreshAccount" gives true. A null
   * context, feed pointer or themes gives false.
   */
  protected boolean isRefreshAccountPointer(PointerContext pointerContext) {
    boolean refreshAccountPointer = false;
    if(pointerContext != null) {
      FeedPointer feedPointer = pointerContext.getFeedPointer();
      if(feedPointer != null) {
        if(feedPointer.getThemes() != null && feedPointer.getThemes().contains("refreshAccount")) {
          refreshAccountPointer = true;
        }
      }
    }
    return refreshAccountPointer;
  }

  // if we are using the devreflector base URL, change to a known good account
  protected void changeToValidUserCredentialsForDevreflector(ActivityBaseDelegate activityBaseDelegate) {
    String url = PointerParser.getBaseUri();
    // Matches either of two test base URIs by substring. Any other base URI leaves the stored
    // credentials untouched.
    if(url.contains("devreflector.vendor.example") || url.contains(".azurewebsites.net/xml/funimation")) {
      SharedPrefsHelper helper = new SharedPrefsHelper(activityBaseDelegate.getActivity());
      helper.setSharedPref("username", "tester@example.com");
      helper.setSharedPref("password", "YOUR_TEST_PASSWORD");
    }
  }
}
