// Stand-in for Adobe's video heartbeat SDK, which no registry serves: only its HTTP methods,
// which the app names for its own requests.
package com.adobe.primetime.core;

public class URLLoader {

    public enum HttpMethod { GET, POST }
}
