/*
 * Checked exception that subclasses protocol.ProtocolException, so a catch of either type works.
 */
package errors;

/** A message that does not fit its schema. */
public class ProtocolException extends protocol.ProtocolException {

    public ProtocolException(String message) {
        super(message);
    }
}
