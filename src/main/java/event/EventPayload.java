/*
 * Mutable holder that NetworkClient fills from a response packet.
 */
package event;

/** A message from the game server: its action and its JSON body. */
public class EventPayload {
    public String action;
    public String body;
}
