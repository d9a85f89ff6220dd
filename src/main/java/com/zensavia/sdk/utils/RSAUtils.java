/*
 * RSA helpers around a public key given as Base64 X.509 text, parsed anew on each call. Encryption
 * and decryption use PKCS#1 padding, with Base64 on the ciphertext side. Verification checks a
 * Base64 SHA256withRSA signature.
 */
package com.zensavia.sdk.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密、解密、验签（公钥为Base64的X.509格式）
 */
public class RSAUtils {

    private static final String CIPHER = "RSA/ECB/PKCS1Padding";

    /**
     * 公钥加密，返回密文的Base64文本字节
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
        // NO_WRAP keeps the Base64 on one line with no newlines.
        return Base64.encode(cipher.doFinal(data), Base64.NO_WRAP);
    }

    /**
     * 公钥解密（data为Base64文本），失败返回null
     */
    public static byte[] decryptByPublicKey(byte[] data, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, getPublicKey(publicKey));
            // data must be Base64 text of the ciphertext; any error is logged and null is
            // returned, so callers need a null check.
            return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            return null;
        }
    }

    /**
     * SHA256withRSA验签，sign为Base64
     */
    public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(getPublicKey(publicKey));
        signature.update(data);
        // Returns false for a mismatched signature; a malformed key or bad Base64 throws to the
        // caller instead.
        return signature.verify(Base64.decode(sign, Base64.DEFAULT));
    }

    private static PublicKey getPublicKey(String publicKey) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
        return KeyFactory.getInstance("RSA").generatePublic(keySpec);
    }
}
