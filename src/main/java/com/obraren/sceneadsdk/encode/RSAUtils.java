/*
 * Decrypts Base64 RSA ciphertext with a Base64 PKCS#8 private key, block by block, and returns the
 * joined bytes as UTF-8.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA decryption with a Base64 PKCS#8 private key; null when the key or content is not valid.
 */
public class RSAUtils {
    public static String decryptByPrivate(String content, String privateKey) {
        try {
            byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] data = Base64.decode(content, Base64.DEFAULT);
            // One ciphertext block is the modulus size in bytes: a 2048-bit key gives 256-byte
            // blocks, so 512 bytes of data decrypt in two steps.
            int block = ((java.security.interfaces.RSAKey) key).getModulus().bitLength() / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                // Each block decrypts on its own, and the plain pieces are joined in order.
                out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
