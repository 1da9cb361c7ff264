// Stand-in for Adobe's video heartbeat SDK, which no registry serves: the quality of service.
package com.adobe.primetime.va;

public class QoSInfo {
}
