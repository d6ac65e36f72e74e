package org.conscrypt;

import java.security.Provider;
import java.security.Security;

/** Stand-in for Conscrypt's provider: the JDK's TLS provider's services under another name. */
public class br_2 extends Provider {

    public br_2() {
        super("br_2", 1.0, "JDK TLS");
        putAll(Security.getProvider("SunJSSE"));
    }
}
