/*
 * Supplies the stats helper with its upload URL and extra parameters, all taken from the register
 * manager's last response. Before registration succeeds, requestUrl returns null and the extra
 * parameters hold only a nonce, a timestamp and the user ID.
 */
package app.fenreria.tracking;

import android.text.TextUtils;
import android.util.Log;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.Config;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.bean.RegisterResponse;
import com.fenreria.sdk.core.net.http.MD5;
import com.fenreria.sdk.core.stat.StatsEvent;
import com.fenreria.sdk.core.stat.StatsHelper;
import com.fenreria.sdk.core.utils.AppInfoUtils;
import com.google.gson.JsonElement;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FenreRiaStatsConfig implements StatsHelper.StatsConfig {
    public final FenreRiaInitializer owner;

    public FenreRiaStatsConfig(FenreRiaInitializer owner) {
        this.owner = owner;
    }

    @Override
    public String requestUrl(String params) {

        RegisterResponse response = owner.registerManager.registerResponse;

        if (response != null && response.getEasyLogInfo() != null) {
            String scheme = response.getEasyLogInfo().getScheme();

            String host = response.getEasyLogInfo().getHost();
            // override easylog domain
            String customHost;
            // A custom easylog host is used only when a host map exists and the publisher flag's
            // JSON text is not 0.
            if (CustomHostConfig.customHosts != null) {
                JsonElement publisherFlag = Config.publisherFlag;
                if (publisherFlag != null && "0".equals(publisherFlag.toString())) {
                    Log.e("", "invalid publisher, don't use custom host");
                    customHost = null;
                } else {
                    customHost = CustomHostConfig.customHosts.get("easylog");
                    // Rejects hosts without a dot or with a leading dot: a.b is kept, while ab or
                    // .b falls back to the response host.
                    if (customHost == null || !customHost.contains(".") || customHost.startsWith(".")) {
                        customHost = null;
                    }
                }
            } else {
                customHost = null;
            }
            if (customHost != null) host = customHost;

            String path = response.getEasyLogInfo().getPath();
            String secret = response.getEasyLogInfo().getSecret();

            // Any missing piece, including the secret, yields null rather than a partial URL.
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host) || TextUtils.isEmpty(path) || TextUtils.isEmpty(secret)) {
                return null;
            }

            String url = null;
            try {
                // A malformed URL, such as an unknown scheme, throws and leaves url null.
                url = new URL(scheme, host, path).toString();
            } catch (Exception ignore) {
            }

            if (url == null) return null;
            // Null params return the bare URL without a sign query.
            if (params == null) return url;

            // The signature is MD5 over the params with the secret appended: params x=1 and secret
            // s sign the string x=1s.
            String signStr = params + secret;
            String sign = MD5.compute(signStr);
            return url + "?sign=" + sign;
        }
        return null;
    }

    @Override
    public String getProcessName() {
        return FenreRiaSdk.getInstance().getAppProcessName();
    }

    @Override
    public boolean needUploadLog(StatsEvent event) {
        return false;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public Map<String, String> requestHeaders(String url) {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        HashMap<String, Object> params = new HashMap<>();

        RegisterResponse response = owner.registerManager.registerResponse;

        // Key and publisher name are added only after registration; key also needs the easylog
        // info.
        if (response != null) {
            if (response.getEasyLogInfo() != null) {
                params.put("key", response.getEasyLogInfo().getKey());
            }
            params.put("publisherName", response.getPublisherName());
        }
        // Six random characters plus the current time in milliseconds make each parameter set
        // different.
        params.put("noce", AppInfoUtils.getRandomString(6));
        params.put("requestMs", System.currentTimeMillis());
        params.put("uid", ConfigHelp.getUid(owner.application));
        return params;
    }
}
