package registry;

/** Stand-in for Tink's AEAD registration: the JDK's AES-GCM needs none. */
public class AeadRegistrar {

    public static void register() {
    }
}
