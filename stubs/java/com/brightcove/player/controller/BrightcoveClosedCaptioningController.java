// Stand-in for the Brightcove player SDK's controller.BrightcoveClosedCaptioningController, which no registry
// serves: whether captions are on. It shows no dialog: showCaptionsDialog switches them and emits
// "toggleClosedCaptions" with the new state under "boolean".
package com.brightcove.player.controller;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;

public class BrightcoveClosedCaptioningController {
    private final EventEmitter mEventEmitter;
    private boolean mEnabled;

    public BrightcoveClosedCaptioningController(EventEmitter eventEmitter) {
        mEventEmitter = eventEmitter;
    }

    public void saveClosedCaptioningState(boolean enabled) {
        mEnabled = enabled;
    }

    public void showCaptionsDialog() {
        mEnabled = !mEnabled;
        Event event = new Event("toggleClosedCaptions");
        event.properties.put("boolean", mEnabled);
        mEventEmitter.emit(event);
    }
}
