/*
 * Symmetric string encryption with a 4-character key chosen per call. The input key is hashed into
 * two parts: keya and the per-call key form the stream-cipher key, and keyb salts a 16-character
 * MD5 check over the plaintext. Encoding emits the per-call key followed by unpadded Base64 of the
 * enciphered header and text. Decoding reverses these steps and returns an empty string when the
 * header or the check does not match.
 */
package com.zensavia.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * authcode 加解密（与服务端一致，4位动态密钥，无过期时间）
 */
public class AuthCodeUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    public static String authcodeEncode(String source, String key) {
        String[] keys = keys(key);
        // The last 4 hex characters of an MD5 of the current nanosecond counter divided by 1000.
        // They travel in clear as the prefix, so decode can rebuild the same cipher key.
        String keyc = md5(String.valueOf(System.nanoTime() / 1000)).substring(28);
        byte[] text = source.getBytes(UTF8);
        // Builds the 26-byte header: ten zero digits, which decode reads as no expiry, then 16 hex
        // characters of the check.
        byte[] head = ("0000000000" + md5(concat(text, keys[1].getBytes(UTF8))).substring(0, 16)).getBytes(UTF8);
        byte[] result = rc4(concat(head, text), cryptKey(keys[0], keyc));
        // The '=' padding is dropped here; decode adds it back.
        return keyc + new String(Base64.encode(result, Base64.NO_WRAP), UTF8).replace("=", "");
    }

    /**
     * 解密失败（密钥错误、校验不通过）返回""
     */
    public static String authcodeDecode(String source, String key) {
        try {
            String[] keys = keys(key);
            String keyc = source.substring(0, 4);
            StringBuilder data = new StringBuilder(source.substring(4));
            // Pads the Base64 to a multiple of 4; for example, 10 characters become 12.
            while (data.length() % 4 != 0) {
                data.append('=');
            }
            byte[] result = rc4(Base64.decode(data.toString(), Base64.NO_WRAP), cryptKey(keys[0], keyc));
            // Latin-1 maps each byte to one character, so the 26 characters line up with 26 bytes
            // even when decryption yields arbitrary bytes.
            String head = result.length < 26 ? "" : new String(result, 0, 26, LATIN1);
            if (!head.matches("^\\d{10}.*")) {
                return "";
            }
            byte[] text = Arrays.copyOfRange(result, 26, result.length);
            long expiry = Long.parseLong(head.substring(0, 10));
            // 0 means no expiry; any other value must be later than the current Unix time in
            // seconds.
            boolean inTime = expiry == 0 || expiry > System.currentTimeMillis() / 1000;
            if (inTime && head.substring(10).equals(md5(concat(text, keys[1].getBytes(UTF8))).substring(0, 16))) {
                return new String(text, UTF8);
            }
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return "";
    }

    // 返回 keya、keyb
    private static String[] keys(String key) {
        String md5Key = md5(key);
        return new String[]{md5(md5Key.substring(0, 16)), md5(md5Key.substring(16, 32))};
    }

    private static byte[] cryptKey(String keya, String keyc) {
        return (keya + md5(keya + keyc)).getBytes(UTF8);
    }

    /**
     * XOR with the keystream is its own inverse, so this one method serves both encryption and
     * decryption.
     */
    private static byte[] rc4(byte[] in, byte[] cryptKey) {
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // Key schedule: each of the 256 positions is swapped once, cycling through the key
            // bytes read as unsigned.
            j = (j + box[i] + (cryptKey[i % cryptKey.length] & 0xff)) % 256;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] out = new byte[in.length];
        for (int i = 0, a = 0, j = 0; i < in.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int tmp = box[a];
            box[a] = box[j];
            box[j] = tmp;
            out[i] = (byte) (in[i] ^ box[(box[a] + box[j]) % 256]);
        }
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static String md5(String text) {
        return md5(text.getBytes(UTF8));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Lowercase hex, two characters per byte, 32 in all; keys relies on this length
                // for substring(16, 32).
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
