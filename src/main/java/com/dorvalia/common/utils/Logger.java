/*
 * Gates android.util.Log output behind an ILogger that supplies the enabled flag and the default
 * tag. createInstance must run before isLoggingEnabled or any Log method, because each of those
 * dereferences sILogger. Every Log method returns its message, so it can be used inline. A true
 * bypass flag on the info, error, warning and verbose variants logs even when logging is disabled.
 * The class also builds a reflective dump of an object's public fields and switches WebView
 * debugging.
 */
package com.dorvalia.common.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.dorvalia.common.interfaces.ILogger;

import java.lang.reflect.Field;
import java.util.ArrayList;

/*
 * Controls logging.
 */

public class Logger {


	private static Logger sLogger;

	private static ILogger sILogger;

	/**
	 * The constructor writes the static sILogger, which all the static methods read.
	 */
	private Logger(ILogger i) {
		sILogger = i;

	}


	/**
	 * Only the first call builds the logger. Later calls return the same instance and ignore their
	 * argument, so the ILogger cannot be replaced.
	 */
	public static Logger createInstance(ILogger i) {
		if (sLogger == null)
			sLogger = new Logger(i);
		return sLogger;

	}

	public static boolean isLoggingEnabled() {
		return sILogger.getLoggingEnabled();
	}


	public static String Logd(String msg) {
		if (sILogger.getLoggingEnabled())
			Log.d(sILogger.getAppTag(), msg);
		return msg;
	}
	
	public static String Logd(String tag, String msg) {
		if (sILogger.getLoggingEnabled())
			Log.d(tag, msg);
		return msg;
	}

	
	/**
	 * When logging is disabled, this returns "" without calling toString. When it is enabled, a
	 * null o throws NullPointerException.
	 */
	public static String Logd(String tag, Object o) {
		String msg = "";
		if (sILogger.getLoggingEnabled()) {
			msg = o.toString();
			Log.d(tag, msg);
		} 
		return msg;
	}

	
	/**
	 * With bypass true, the message is logged at info level even when logging is disabled. The
	 * message is returned in both cases.
	 */
	public static String Logi(String msg, boolean bypass) {
		if (bypass) {
			Log.i(sILogger.getAppTag(), msg);
		} else  if (sILogger.getLoggingEnabled())
			Log.i(sILogger.getAppTag(), msg);
		return msg;
	}
	
	public static String Logi(String tag, String msg, boolean bypass) {
		if (bypass) {
			Log.i(tag, msg);
		}else if (sILogger.getLoggingEnabled())
			Log.i(tag, msg);
		return msg;
	}

		
	public static String Loge(String msg, boolean bypass) {
		if (bypass) {
			Log.e(sILogger.getAppTag(), msg);
		}else if (sILogger.getLoggingEnabled())
			Log.e(sILogger.getAppTag(), msg);
		return msg;
	}
	

	public static String Loge(String tag, String msg, boolean bypass) {
		if (bypass) {
			Log.e(tag, msg);
		}else if (sILogger.getLoggingEnabled())
			Log.e(tag, msg);
		return msg;
	}

		
	public static String Logw(String msg, boolean bypass) {
		if (bypass) {
			Log.w(sILogger.getAppTag(), msg);
		}else if (sILogger.getLoggingEnabled())
			Log.w(sILogger.getAppTag(), msg);
		return msg;
	}

	
	public static String Logw(String tag, String msg,  boolean bypass) {
		if (bypass) {
			Log.w(tag, msg);
		}else if (sILogger.getLoggingEnabled())
			Log.w(tag, msg);
		return msg;
	}

	
	public static String Logv(String msg, boolean bypass) {
		if (bypass)
			Log.v(sILogger.getAppTag(), msg);
		else if (sILogger.getLoggingEnabled())
			Log.v(sILogger.getAppTag(), msg);
		return msg;
	}
	
	public static String Logv(String tag, String msg, boolean bypass) {
		if (bypass)
			Log.v(tag, msg);
		else if (sILogger.getLoggingEnabled())
			Log.v(tag, msg);
		return msg;
	}
	
	/**
	 * Builds "{ SimpleName : name: value, ... }" from the public fields that getFields reports,
	 * including inherited ones. For example, a class Foo with public fields a=1 and b=2 gives "a:
	 * 1, " and then "a: 1, b: 2 ", which produces "{ Foo : a: 1, b: 2 }". A null o throws
	 * NullPointerException.
	 */
	public static String stringifyObj(Object o ) {
		String format = "{ %s : %s}";
		String fieldsFmt = "";
		// These Parcelable constants are skipped by name so they do not appear in the dump.
		ArrayList<String> ignoredFieldNames = new ArrayList<String>();
		ignoredFieldNames.add("CONTENTS_FILE_DESCRIPTOR");
		ignoredFieldNames.add("PARCELABLE_WRITE_RETURN_VALUE");
		ignoredFieldNames.add("CREATOR");
		
		for (int i = 0; i < o.getClass().getFields().length; i++) {
			try {
				Field f = o.getClass().getField(o.getClass().getFields()[i].getName());
				f.setAccessible(true);
				if (ignoredFieldNames.contains(f.getName()))
					continue;
				Object value = f.get(o);
				if (i < o.getClass().getFields().length - 1)
					fieldsFmt = fieldsFmt.concat( o.getClass().getFields()[i].getName()) + ": " + value + ", ";
				else 
					fieldsFmt = fieldsFmt.concat( o.getClass().getFields()[i].getName()) + ": " + value + " ";
			} catch (NoSuchFieldException e) {
				// A field that fails to read is printed as a stack trace and left out of the
				// result.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		}
		return String.format(format, o.getClass().getSimpleName(), fieldsFmt);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	//For debug purposes
	public static void setWebContentsDebuggingEnabled(boolean isEnabled) {
		// The runtime check skips the call on devices older than KitKat, where it silently does
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			WebView.setWebContentsDebuggingEnabled(isEnabled); //for API 19
	}








}
