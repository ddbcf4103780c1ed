package com.obraren.sceneadsdk.crypto.core.util;

import com.obraren.sceneadsdk.encode.AESUtils;

/**
 * Decrypts texts the SDK server sends encrypted (AES, see {@link AESUtils}).
 */
public class TextCipher {
    /**
     * Null when decryption fails, as with AESUtils.decrypt.
     */
    public static String decrypt(String text) {
        return AESUtils.decrypt(text);
    }
}
