package listeners;

import events.Event;

/** Hears the events of an EventQueue. */
public interface Listener {
    void onEvent(Event event);
}
