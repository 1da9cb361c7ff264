// Stand-in for the Brightcove player SDK's event.Event, which no registry serves: an event of the player, by type,
// with its properties.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private final String mType;
    public Map<String, Object> properties = new HashMap<String, Object>();

    public Event(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
