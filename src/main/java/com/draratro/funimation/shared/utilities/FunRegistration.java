/*
 * Adjusts registration behavior in two ways. After logout it relaunches the landing page through
 * FunLoginPointerCommand and returns an already-completed future, and it forwards registration
 * analytics events to the AnalyticsService singleton.
 */
package com.draratro.funimation.shared.utilities;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.Registration;
import com.draratro.funimation.shared.pointercommands.FunLoginPointerCommand;

import java.util.HashMap;

public class FunRegistration extends Registration {

  @Override
  protected ListenableFuture navigateAfterLogout(ActivityBaseDelegate activityBaseDelegate) {
    FunLoginPointerCommand.relaunchLandingPage(activityBaseDelegate);

    return FutureHelpers.value(null);
  }

  @Override
  protected void trackRegistrationAnalyticsImpl(final String... event) {
    if (!event.equals(AnalyticsService.REGISTRATION_LOGOUT)) {
      // Sends the events with a null first argument and a fresh empty attribute map.
      AnalyticsService.getInstance().trackAction(null, event, new HashMap<>());
    }
  }
}
