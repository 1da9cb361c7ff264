// Stand-in for Adobe's video heartbeat SDK, which no registry serves: the plugin that sends
// the heartbeats to Adobe Analytics.
package com.adobe.primetime.va.plugins.aa;

import com.adobe.primetime.core.plugin.IPlugin;

public class AdobeAnalyticsPlugin implements IPlugin {
}
