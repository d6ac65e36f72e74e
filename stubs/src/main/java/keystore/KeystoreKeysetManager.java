package keystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Tink's Android keyset manager: an AES key made once and kept in a prefs file. The master key
 * that would wrap it in the Android Keystore is not used.
 */
public class KeystoreKeysetManager {

    private final SecretKey key;

    private KeystoreKeysetManager(SecretKey key) {
        this.key = key;
    }

    public SecretKey getKeysetHandle() {
        return key;
    }

    public static class Builder {
        private int keyBits;
        private SharedPreferences prefs;
        private String keysetName;

        public Builder keyTemplate(int keyBits) {
            this.keyBits = keyBits;
            return this;
        }

        public Builder androidKeystore(Context context, String keysetName, String prefFileName) {
            this.prefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
            this.keysetName = keysetName;
            return this;
        }

        public Builder masterKeyUri(String masterKeyUri) {
            return this;
        }

        public KeystoreKeysetManager build() throws GeneralSecurityException {
            String stored = prefs.getString(keysetName, null);
            if (stored != null) {
                return new KeystoreKeysetManager(new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES"));
            }
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(keyBits);
            SecretKey key = generator.generateKey();
            prefs.edit().putString(keysetName, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
            return new KeystoreKeysetManager(key);
        }
    }
}
