// Stand-in for the Brightcove player SDK's event.EventEmitter, which no registry serves: hands each event to the
// listeners of its type, in the order they were added.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventEmitter {
    private final Map<String, List<EventListener>> mListeners = new HashMap<String, List<EventListener>>();

    public void on(String type, EventListener listener) {
        List<EventListener> listeners = mListeners.get(type);
        if (listeners == null) {
            listeners = new ArrayList<EventListener>();
            mListeners.put(type, listeners);
        }
        listeners.add(listener);
    }

    public void emit(Event event) {
        List<EventListener> listeners = mListeners.get(event.getType());
        if (listeners != null) {
            for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                listener.processEvent(event);
            }
        }
    }
}
