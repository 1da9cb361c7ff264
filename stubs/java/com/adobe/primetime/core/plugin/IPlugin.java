// Stand-in for Adobe's video heartbeat SDK, which no registry serves: a plugin of the tracker.
package com.adobe.primetime.core.plugin;

public interface IPlugin {
}
