// Stand-in for Adobe's video heartbeat SDK, which no registry serves: a callback with one argument.
package com.adobe.primetime.core.radio;

public interface ICallback {
    void call(Object data);
}
