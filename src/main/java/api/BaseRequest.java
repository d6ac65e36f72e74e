/*
 * Generic reply envelope whose data type is set by the caller's type argument.
 */
package api;

/** The server's answer: a result code (0 is success), a message and the data. */
public class BaseRequest<T> {
    public int code;
    public String message;
    public T data;
}
