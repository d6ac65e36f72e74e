/*
 * Minimal blocking HTTP GET that returns the body as a UTF-8 string, or null.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    // GET: the body, or null on failure
    public static String fetchString(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading get five seconds each, so an unresponsive host fails in
            // bounded time.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Only 200 counts as success; every other code, other 2xx codes included, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
