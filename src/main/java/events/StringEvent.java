/*
 * Hands its name and value string unchanged to the Event constructor.
 */
package events;

public class StringEvent extends Event {

    public StringEvent(String name, String value) {
        super(name, value);
    }
}
