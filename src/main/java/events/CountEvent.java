/*
 * An Event whose value is an int count, boxed as an Integer.
 */
package events;

public class CountEvent extends Event {

    public CountEvent(String name, int count) {
        super(name, count);
    }
}
