/*
 * An Event whose value is a segments string.
 */
package events;

public class FilteredEvent extends Event {

    public FilteredEvent(String name, String segments) {
        super(name, segments);
    }
}
