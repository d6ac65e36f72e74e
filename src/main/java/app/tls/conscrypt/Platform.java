/*
 * Default TLS helper that reads a trust manager from a socket factory by reflection, sets and
 * reads ALPN on a socket, and hands out a plain TLS SSLContext.
 */
package app.tls.conscrypt;

import java.lang.reflect.Field;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;

/**
 * The TLS platform: the JDK's own TLS, which ConscryptPlatform replaces where Conscrypt is present.
 */
public class Platform {

    public X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) {
        // Returns null when the factory's class chain has no field named trustManager, or when
        // that field holds no X509TrustManager.
        return readFieldOrNull(sslSocketFactory, X509TrustManager.class, "trustManager");
    }

    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
        SSLParameters parameters = sslSocket.getSSLParameters();
        // The socket's other parameters are kept; only the ALPN list is replaced.
        parameters.setApplicationProtocols(alpnProtocolNames(protocols).toArray(new String[0]));
        sslSocket.setSSLParameters(parameters);
    }

    public String getSelectedProtocol(SSLSocket sslSocket) {
        String protocol = sslSocket.getApplicationProtocol();
        // An empty string, which means no protocol was negotiated, becomes null just like an unset
        // one.
        return protocol == null || protocol.isEmpty() ? null : protocol;
    }

    public SSLContext getSSLContext() {
        try {
            return SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            // A missing TLS provider is reported as an unchecked IllegalStateException that keeps
            // the cause.
            throw new IllegalStateException("No TLS provider", e);
        }
    }

    // the ALPN names of the protocols, HTTP/1.0 left out
    public static List<String> alpnProtocolNames(List<Protocol> protocols) {
        List<String> names = new ArrayList<>();
        for (Protocol protocol : protocols) {
            // For example, HTTP_1_0, HTTP_1_1 and HTTP_2 give http/1.1 and h2, in that order.
            if (protocol != Protocol.HTTP_1_0) names.add(protocol.toString());
        }
        return names;
    }

    // a field of the instance's class or its parents, null when absent or not of the type
    public static <T> T readFieldOrNull(Object instance, Class<T> fieldType, String fieldName) {
        // The walk stops before Object, and the first class that declares the name wins, even when
        // its value has the wrong type.
        for (Class<?> c = instance.getClass(); c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(instance);
                return fieldType.isInstance(value) ? fieldType.cast(value) : null;
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                // An access failure is rethrown as AssertionError instead of giving null.
                throw new AssertionError(e);
            }
        }
        return null;
    }
}
