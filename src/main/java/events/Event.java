package events;

/** Something that happened, handed to the listeners of an EventQueue. */
public class Event {
    public final String name;
    public final Object data;

    public Event(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
