package org.conscrypt;

import java.util.Collections;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for Conscrypt: the JDK's own TLS does the work. No socket or factory is Conscrypt's, and the
 * socket settings go through SSLParameters.
 */
public class Conscrypt {

    public static boolean isAvailable() {
        return true;
    }

    public static boolean isConscrypt(SSLSocketFactory factory) {
        return false;
    }

    public static boolean isConscrypt(SSLSocket socket) {
        return false;
    }

    // engine-based sockets by default: the JDK's are
    public static void co(boolean useEngineSocket) {
    }

    public static void setUseSessionTickets(SSLSocket socket, boolean useSessionTickets) {
    }

    public static void setHostname(SSLSocket socket, String hostname) {
        SSLParameters parameters = socket.getSSLParameters();
        parameters.setServerNames(Collections.singletonList(new SNIHostName(hostname)));
        socket.setSSLParameters(parameters);
    }

    public static void setApplicationProtocols(SSLSocket socket, String[] protocols) {
        SSLParameters parameters = socket.getSSLParameters();
        parameters.setApplicationProtocols(protocols);
        socket.setSSLParameters(parameters);
    }

    // the application protocol the handshake chose
    public static String j(SSLSocket socket) {
        return socket.getApplicationProtocol();
    }
}
