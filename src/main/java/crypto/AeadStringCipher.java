/*
 * Encrypts and decrypts strings with a Tink AEAD primitive whose keyset is kept in shared
 * preferences and wrapped by an Android Keystore master key. The single instance is built lazily.
 * The constructor first has KeystoreKeyManager create or reuse the master key, then loads or
 * creates an AES-256-GCM keyset under it. encrypt turns UTF-8 text into Base642 text and decrypt
 * reverses it; both treat empty associated data as null, so the two calls must receive matching
 * associated data.
 */
package crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.PredefinedAeadParameters;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import codec.Base642;
import strings.StringDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Wrapper for AEAD that operate on Strings inputs and outputs.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class AeadStringCipher {
  private static final String keysetName = StringDecoder.decode(new byte[]{}, "");
  private static final String prefFileName = StringDecoder.decode(new byte[]{}, "");
  private static AeadStringCipher instance;
  private final Aead aead;

  /**
   * Synchronized so that concurrent first calls build only one instance; later calls return it and
   * ignore their context. If construction throws, instance stays null and the next call retries.
   */
  public static synchronized AeadStringCipher getInstance(Context context) throws GeneralSecurityException, IOException {
    if (instance == null) {
      instance = new AeadStringCipher(context);
    }
    return instance;
  }

  private final String packageName;

  private AeadStringCipher(Context context) throws GeneralSecurityException, IOException {
    // Must run before the keyset manager is built, since the AEAD key types have to be registered
    // first.
    AeadConfig.register();
    this.packageName = context.getPackageName();
    String masterKeyUri = KeystoreKeyManager.ensureKey(KeystoreKeyManager.defaultKeySpec);
    // The preference file and keyset names both end with the package name. The keyset is created
    // on first use and read back on later runs.
    aead = new AndroidKeysetManager.Builder()
            .withKeyTemplate(KeyTemplate.createFrom(PredefinedAeadParameters.AES256_GCM))
            .withSharedPref(context, StringDecoder.decode(new byte[]{}, "") + context.getPackageName(), StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
            .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + masterKeyUri)
            .build()
            .getKeysetHandle()
            .getPrimitive(Aead.class);
  }

  // 关联数据为空时不参与加密
  public String encrypt(String plaintext, String associatedData) throws GeneralSecurityException {
    byte[] plaintextBytes = plaintext.getBytes(StandardCharsets.UTF_8);
    byte[] adBytes = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);
    return Base642.encode(aead.encrypt(plaintextBytes, adBytes));
  }

  public String decrypt(String encryptedBase64, String associatedData) throws GeneralSecurityException {
    byte[] encryptedData = Base642.decode(encryptedBase64, 0);
    byte[] adBytes = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);
    // Throws GeneralSecurityException if the ciphertext, key or associated data differ from what
    // encrypt used.
    return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(aead.decrypt(encryptedData, adBytes))).toString();
  }
}
