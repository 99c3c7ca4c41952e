package events;

import java.util.ArrayList;

import listeners.Listener;

/**
 * Events and their listeners, on the main thread (app.ui.DispatchTask 16 and 17): an event goes to
 * every listener, and a new listener first hears the events that came before it.
 */
public final class EventQueue {
    public final ArrayList<Event> events = new ArrayList<>();
    public final ArrayList<Listener> listeners = new ArrayList<>();

    public void dispatch(Event event) {
        if (event == null) {
            return;
        }
        events.add(event);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event);
        }
    }

    public void dispatch(Listener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        for (Event event : new ArrayList<>(events)) {
            listener.onEvent(event);
        }
    }
}
