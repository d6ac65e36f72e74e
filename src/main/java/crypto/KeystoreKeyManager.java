/*
 * Creates a secret key in the keystore provider on demand and returns its alias to callers such as
 * AeadStringCipher, which uses it as a master key. defaultKeySpec is built once at class load with
 * a 256-bit size, encrypt-and-decrypt purposes, one block mode and one padding. ensureKey checks a
 * spec against those exact settings, asks the provider's keystore whether the alias exists, and
 * generates the key only when it is missing, so repeated calls reuse the stored key.
 */
package crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import strings.StringDecoder;

/**
 * Helper class to ensure availability of a key named by {@code KeyGenParameterSpec} in the Android Keystore.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreKeyManager {

  private static String keystoreProvider = StringDecoder.decode(new byte[]{}, "");
  static String keyAlias = StringDecoder.decode(new byte[]{}, "");
  static final String keyAlgorithm = StringDecoder.decode(new byte[]{}, "");
  /**
   * Shared by createKeySpec and validateKeySpec, so a spec from createKeySpec always passes the
   * size check.
   */
  private static final int keySize = 256;

  @NonNull public static final KeyGenParameterSpec defaultKeySpec = createKeySpec(StringDecoder.decode(new byte[]{}, ""));



  @NonNull
  private static KeyGenParameterSpec createKeySpec(@NonNull final String aKeyAlias) {
    return new KeyGenParameterSpec.Builder(aKeyAlias,
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
            .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
            .setKeySize(keySize)
            .build();
  }

  @NonNull
  private static KeyGenParameterSpec createDefaultKeySpec() {
    return createKeySpec(keyAlias);
  }

  /**
   * Checks that we have a key named according to {@code aKeySpec} and generates it if necessary.
   *
   * @param aKeySpec a key specification for a key generator
   * @return the keystore alias of {@code aKeySpec}
   */
  @NonNull
  public static String ensureKey(@NonNull final KeyGenParameterSpec aKeySpec)
          throws GeneralSecurityException, IOException {
    validateKeySpec(aKeySpec);
    // An existing key under the alias is reused as is; its stored parameters are not compared with
    // aKeySpec.
    if (!hasKeyAlias(aKeySpec.getKeystoreAlias())) {
      generateKey(aKeySpec);
    }
    return aKeySpec.getKeystoreAlias();
  }

  /**
   * Each check throws IllegalArgumentException before the keystore is touched. Arrays.equals
   * demands exactly one block mode and one padding, and purposes must equal encrypt|decrypt with
   * no other bits.
   */
  private static void validateKeySpec(KeyGenParameterSpec spec) {
    if (spec.getKeySize() != keySize) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getKeySize() + StringDecoder.decode(new byte[]{}, ""));
    }
    if (!Arrays.equals(spec.getBlockModes(), new String[]{StringDecoder.decode(new byte[]{}, "")})) {
      throw new IllegalArgumentException(
              StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getBlockModes()));
    }
    if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getPurposes());
    }
    if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{StringDecoder.decode(new byte[]{}, "")})) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") +
              Arrays.toString(spec.getEncryptionPaddings()));
    }
  }

  private static void generateKey(@NonNull final KeyGenParameterSpec aKeySpec)
          throws GeneralSecurityException {
      KeyGenerator keyGenerator = KeyGenerator.getInstance(
              StringDecoder.decode(new byte[]{}, ""), keystoreProvider);
      // Initialising with the spec fixes the alias, size, purposes, mode and padding; generateKey
      // then stores the key in the provider's keystore under that alias.
      keyGenerator.init(aKeySpec);
      keyGenerator.generateKey();
  }

  private static boolean hasKeyAlias(@NonNull final String aKeyAlias)
          throws GeneralSecurityException, IOException {
    final KeyStore keyStore = KeyStore.getInstance(keystoreProvider);
    // A keystore must be loaded before it can be queried; this provider-backed store takes no
    // input stream, so null is passed.
    keyStore.load(null);
    return keyStore.containsAlias(aKeyAlias);
  }
}
