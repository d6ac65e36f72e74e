/*
 * Generic reply envelope with a long code; the type argument sets data's type.
 */
package base;

/** The game server's answer: a result code (0 is success), a message and the data. */
public class BaseModel<T> {
    public long code;
    public String message;
    public T data;
}
