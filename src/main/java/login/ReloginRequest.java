/*
 * Carries the same data as LoginRequest and differs only in its class.
 */
package login;

/** The first message when a session comes back: the user it is for. */
public class ReloginRequest extends LoginRequest {

    public ReloginRequest(String uid) {
        super(uid);
    }
}
