/*
 * rawJson is transient, so Gson skips it both when writing and when reading.
 */
package protocol;

/** A JSON message from the game server: its type, its payload and the text it came as. */
public class IncomingMessage {
    public String type;
    public String payload;
    public transient String rawJson;
}
