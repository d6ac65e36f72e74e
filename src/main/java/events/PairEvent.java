/*
 * Hands its name and segments string unchanged to the Event constructor.
 */
package events;

public class PairEvent extends Event {

    public PairEvent(String name, String segments) {
        super(name, segments);
    }
}
