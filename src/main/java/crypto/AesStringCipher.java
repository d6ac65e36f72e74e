/*
 * Encrypts and decrypts strings with a symmetric cipher keyed directly by a caller-supplied
 * string; encrypt returns Base642 text and decrypt returns plain text. Both methods normalise the
 * key to 16 characters in the same way and build the key, cipher and text encoding from decoded
 * names, so a round trip needs the same key string on both sides. Every failure is caught, printed
 * and reported as null rather than thrown.
 */
package crypto;

import android.text.TextUtils;

import codec.Base642;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

/**
 * 字符串加解密器，密钥截断或补齐到16个字符。
 */
public class AesStringCipher {

    /**
     * 加密
     *
     * @param content   待加密内容
     * @param secretKey 密钥
     * @return 加密结果，失败时为null
     */
    public static String encrypt(String content, String secretKey) {
        try {
            String key;
            // A null or empty key is rejected before any cipher work, unlike decrypt, which pads
            // an empty key like any short key.
            if (TextUtils.isEmpty(secretKey)) {
                System.out.print(StringDecoder.decode(new byte[]{}, ""));
                return null;
            }
            int count = secretKey.length();
            if (count == 16) {
                key = secretKey;
            } else if (count > 16) {
                key = secretKey.substring(0, 16);
            } else {
                key = secretKey;
                // Appends the padding string once per missing character, so a 10-character key
                // gets 6 appends.
                for (int i = 0; i < 16 - count; i++) {
                    key += StringDecoder.decode(new byte[]{}, "");
                }
            }
            // The key length was counted in characters; the byte length depends on the charset
            // named here.
            byte[] raw = key.getBytes(StringDecoder.decode(new byte[]{}, ""));//获得加密材料
            SecretKeySpec keySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher mCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            mCipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = mCipher.doFinal(content.getBytes(StringDecoder.decode(new byte[]{}, "")));
            String result = Base642.encode((encrypted));//此处使用BASE64做转码。
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     *
     * @param content    待解密内容
     * @param privatekey 解密密钥
     * @return 解密结果，失败时为null
     */
    public static String decrypt(String content, String privatekey) {
        try {
            String key;
            // A null key throws here; the outer handler catches it and returns null.
            int count = privatekey.length();
            if (count == 16) {
                key = privatekey;
            } else if (count > 16) {
                key = privatekey.substring(0, 16);
            } else {
                key = privatekey;
                for (int i = 0; i < 16 - count; i++) {
                    key += StringDecoder.decode(new byte[]{}, "");
                }
            }
            byte[] raw = key.getBytes(StringDecoder.decode(new byte[]{}, ""));
            SecretKeySpec keySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] encrypted1 = Base642.decode(content);//先用base64解码
            try {
                // A wrong key or corrupted input fails in doFinal; this inner handler prints only
                // the message and returns null.
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original, StringDecoder.decode(new byte[]{}, ""));
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
