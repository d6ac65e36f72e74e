/*
 * Adapts the TLS platform hooks to the Conscrypt provider: each override checks whether the socket
 * or factory is a Conscrypt one and otherwise defers to Platform. For Conscrypt sockets it sets
 * the SNI hostname, session tickets and ALPN protocols, and later reads back the negotiated
 * protocol. Instances come only from buildIfSupported, which returns null when Conscrypt cannot be
 * used so the caller can pick another platform.
 */
package app.tls.conscrypt;

import okhttp3.Protocol;

import androidx.annotation.Nullable;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;

import strings.StringDecoder;

public class ConscryptPlatform
extends Platform {
    /**
     * Private so that the only way to get an instance is buildIfSupported, after its availability
     * checks pass.
     */
    private ConscryptPlatform() {
    }

    /**
     * Calls Conscrypt.newProvider on every call, so each getSSLContext gets its own provider
     * instance.
     */
    private Provider getProvider() {
        return Conscrypt.newProvider();
    }

    @Override
    public X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) {
        if (!Conscrypt.isConscrypt(sslSocketFactory)) {
            return super.trustManager(sslSocketFactory);
        }
        try {
            // Two reflective reads: an inner object from the factory, then the X509TrustManager
            // held by that object. If the first read finds nothing, null is returned.
            Object fieldOrNull = readFieldOrNull(sslSocketFactory, Object.class, StringDecoder.decode(new byte[]{}, ""));
            if (fieldOrNull != null) {
                return readFieldOrNull(fieldOrNull, X509TrustManager.class, StringDecoder.decode(new byte[]{}, ""));
            }
            return null;
        }
        catch (Exception exception) {
            // Any reflection failure is wrapped, so callers see one exception type instead of a
            // checked one.
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, ""), exception);
        }
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<Protocol> list) {
        if (Conscrypt.isConscrypt(sslSocket)) {
            // Session tickets and the SNI hostname are set only when a hostname is given, but ALPN
            // is set for every Conscrypt socket.
            if (hostname != null) {
                Conscrypt.setUseSessionTickets(sslSocket, true);
                Conscrypt.setHostname(sslSocket, hostname);
            }
            Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(list).toArray(new String[0]));
            return;
        }
        super.configureTlsExtensions(sslSocket, hostname, list);
    }

    @Nullable
    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        if (Conscrypt.isConscrypt(sslSocket)) {
            // May return null when no application protocol was negotiated, hence @Nullable.
            return Conscrypt.getApplicationProtocol(sslSocket);
        }
        return super.getSelectedProtocol(sslSocket);
    }

    @Override
    public SSLContext getSSLContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, ""), this.getProvider());
            return sslContext;
        }
        catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""), noSuchAlgorithmException);
        }
    }

    public static Platform buildIfSupported() {
        try {
            // Probes for a class by name; if it cannot be loaded, the ClassNotFoundException path
            // returns null.
            Class.forName(StringDecoder.decode(new byte[]{}, ""));
            if (Conscrypt.isAvailable()) {
                // Switches Conscrypt to engine-based sockets by default before the first instance
                // is handed out.
                Conscrypt.setUseEngineSocketByDefault(true);
                return new ConscryptPlatform();
            }
        }
        catch (ClassNotFoundException classNotFoundException) {
            return null;
        }
        return null;
    }
}
