/*
 * Root of the outgoing messages; type is null until a caller sets it.
 */
package protocol;

/** A message to the game server: its type. */
public class BaseRequest {
    public String type;
}
