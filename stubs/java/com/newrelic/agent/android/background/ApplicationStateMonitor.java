// Stand-in for the New Relic Android agent, which no registry serves: it would tell the agent
// when the app goes to the background. The agent is never started, so nothing listens and the calls do nothing.
package com.newrelic.agent.android.background;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor sInstance = new ApplicationStateMonitor();

    public static ApplicationStateMonitor getInstance() {
        return sInstance;
    }

    public void activityStarted() {
    }

    public void activityStopped() {
    }
}
