/*
 * Supplies a logging switch, the app log tag and two debug flags.
 */
package com.dorvalia.common.interfaces;

public interface ILogger {
	boolean getLoggingEnabled();
	String getAppTag();
	boolean getShouldShowAllDebugConfigUrls();
	boolean getShouldShowBootstrapPicker();
}
