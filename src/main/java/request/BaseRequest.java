/*
 * Adds a typed data field to the inherited type, so Gson writes both fields.
 */
package request;

/** A message to the game server: its type and its data. */
public class BaseRequest<T> extends protocol.BaseRequest {
    public T data;
}
