/*
 * Puts the user id in the inherited data field; type is left unset.
 */
package login;

import request.BaseRequest;

/** The first message on a new session: the user it is for. */
public class LoginRequest extends BaseRequest<String> {

    public LoginRequest(String uid) {
        data = uid;
    }
}
