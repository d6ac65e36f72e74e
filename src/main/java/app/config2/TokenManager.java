package app.config2;

import android.text.TextUtils;

import com.appsflyer.AppGlobals;

import app.model2.Endpoint;
import app.util2.AppHelper;

import strings.StringDecoder;

/** Class which manages the token related functionalities.
  *
  */
public class TokenManager {

    /** The instance of TokenManager. */
    private static TokenManager instance = new TokenManager();
    /** The response data related to token. */
    private Endpoint.Result tokenResponse;

    /**
     * Gets the instance of TokenManager.
     * @return The instance of token related functions.
     */
    public static TokenManager getInstance() {
        return instance;
    }

    /**
     * Saves the token from server.
     * @param response Endpoint request result.
     */
    public void saveToken(Endpoint.Result response) {
        try {
            tokenResponse = response;
            // Stores the user id if none is saved yet.
            String userId = AppHelper.getEncryptedString(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
            if (TextUtils.isEmpty(userId)) {
                AppHelper.putEncryptedString(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), response.options.title);
            }
        } catch (Exception eX) {
            eX.printStackTrace();
        }
    }

    /**
     * Gets the Endpoint.Result associated with the token.
     * @return Endpoint.Result associated with the token.
     */
    public Endpoint.Result getTokenResponse() {
        return tokenResponse;
    }

    /** Gets the expiration time of the token.
     *  @return The time the token will expire.
     */
    public long getExpireTime() {
        if (tokenResponse != null) {
            return getTokenResponse().timestamp;
        }
        return 0;
    }

    /**
     * Gets the token string from the server.
     * @return The token string.
     */
    public String getToken() {
        if (tokenResponse != null) {
            return getTokenResponse().message;
        }
        return "";
    }

    /**
     * Gets the user id of the token.
     * @return The user id associated with the token.
     */
    public String getUserId() {
        if (tokenResponse != null) {
            return tokenResponse.options.title;
        }
        return AppHelper.getEncryptedString(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }


    /**
     * Gets the Source instance associated with request result.
     * @return The Source instance associated with request result.
     */
    public Endpoint.Source getExtraInfo() {
        if (tokenResponse != null && tokenResponse.source != null) {
            return tokenResponse.source;
        }
        return null;
    }
}
