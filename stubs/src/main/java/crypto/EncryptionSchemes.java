package crypto;

/** Stand-in for the encryption schemes of a keyset: AES-GCM, with its key size as the key template. */
public class EncryptionSchemes {

    public enum KeyTemplates {
        DEFAULT
    }

    public enum AeadTemplates {
        AES256_GCM(256);

        private final int keyBits;

        AeadTemplates(int keyBits) {
            this.keyBits = keyBits;
        }

        public int keyTemplate() {
            return keyBits;
        }
    }
}
