package keyset;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import aead.Aead;

/** Stand-in for Tink's keyset handle: AES-GCM with the JDK's cipher, a random 12-byte IV before the cipher text. */
public class KeysetHandles {

    private static final int IV_BYTES = 12;

    public static Aead getAead(SecretKey key) {
        return new Aead() {
            @Override
            public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
                byte[] iv = new byte[IV_BYTES];
                new SecureRandom().nextBytes(iv);
                byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv, associatedData).doFinal(plaintext);
                return ByteBuffer.allocate(IV_BYTES + sealed.length).put(iv).put(sealed).array();
            }

            @Override
            public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
                if (ciphertext.length < IV_BYTES) throw new GeneralSecurityException("cipher text too short");
                byte[] iv = Arrays.copyOf(ciphertext, IV_BYTES);
                return cipher(Cipher.DECRYPT_MODE, key, iv, associatedData).doFinal(ciphertext, IV_BYTES, ciphertext.length - IV_BYTES);
            }
        };
    }

    private static Cipher cipher(int mode, SecretKey key, byte[] iv, byte[] associatedData) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, key, new GCMParameterSpec(128, iv));
        if (associatedData != null) cipher.updateAAD(associatedData);
        return cipher;
    }
}
