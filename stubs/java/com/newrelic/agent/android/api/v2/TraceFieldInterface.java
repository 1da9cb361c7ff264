// Stand-in for the New Relic Android agent, which no registry serves: marks a class that can
// carry a trace; it asks for no method.
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
