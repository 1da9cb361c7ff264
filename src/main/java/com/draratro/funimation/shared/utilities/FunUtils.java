package com.draratro.funimation.shared.utilities;

import android.content.Context;

import com.draratro.funimation.shared.R;

/**
 * Common utilities class to provide common utility functionality
 * that is specific to the application and not any particular type
 * of service.
 */
public class FunUtils
{

  public enum TimeUnitType
  {
    MILLISECONDS,
    SECONDS
  }

  /**
   * Zero parts are dropped, and an input under one second gives an empty string. Milliseconds are
   * truncated, so 1999 gives 1 second. For example, 3725 seconds gives 1 hour, 2 minutes, 5
   * seconds, each followed by its short unit string. A trailing space is left when seconds is
   * zero.
   */
  public static String getFormattedTime(Context ctx, int timeValue, TimeUnitType type)
  {
    int TimeInSeconds = timeValue;

    if (type == TimeUnitType.MILLISECONDS)
    {
      TimeInSeconds = timeValue / 1000;
    }
    int hours = TimeInSeconds / 3600;
    int minutes = (TimeInSeconds % 3600) / 60;
    int seconds = TimeInSeconds % 60;

    StringBuilder lengthBuilder = new StringBuilder("");

    if (hours > 0)
    {
      lengthBuilder.append(hours + ctx.getString(R.string.hours_short) + " ");
    }
    if (minutes > 0)
    {
      lengthBuilder.append(minutes + ctx.getString(R.string.minute_short) + " ");
    }
    if (seconds > 0)
    {
      lengthBuilder.append(seconds + ctx.getString(R.string.seconds_short));
    }

    return lengthBuilder.toString();
  }
}
