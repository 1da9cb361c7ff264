// Stand-in for Adobe's video heartbeat SDK, which no registry serves: an error with its details.
package com.adobe.primetime.va;

public class ErrorInfo {
    private final String mMessage;
    private final String mDetails;

    public ErrorInfo(String message, String details) {
        mMessage = message;
        mDetails = details;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getDetails() {
        return mDetails;
    }
}
