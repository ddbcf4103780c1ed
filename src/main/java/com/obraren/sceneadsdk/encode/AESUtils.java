/*
 * Encrypts and decrypts UTF-8 text with AES and returns Base64 without line breaks. The key is
 * rebuilt from the current product id on every call, and any failure gives null.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5) with a key made from the product id (MD5), Base64 text.
 */
public class AESUtils {

    private static SecretKeySpec key() throws Exception {
        String prdId = AdCoreContext.getPrdId();
        // MD5 yields 16 bytes, so the key is AES-128; String.valueOf turns a null product id into
        // the text null.
        byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(prdId).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            // The input must be the Base64 of ciphertext made under the same product id.
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
