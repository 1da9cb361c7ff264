// Stand-in for the Brightcove player SDK's event.EventListener, which no registry serves.
package com.brightcove.player.event;

public interface EventListener {
    void processEvent(Event event);
}
