package com.obraren.sceneadsdk.encode;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signing and body coding of the SDK's server requests.
 */
public class EncodeUtils {

    /** Signature of the request header: SHA-256 hex of its JSON text. */
    public static String encodeParams(JSONObject params) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(params.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, so the 32-byte digest gives a 64-character
                // signature.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encodeBytes(String body) {
        return AESUtils.encrypt(body);
    }

    /** Decrypts a response body; a body that is plain JSON is returned as it is. */
    public static String decodeBody(String body) {
        if (body == null) {
            return null;
        }
        String trimmed = body.trim();
        // Text starting with { or [ counts as plain JSON and is returned untrimmed.
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return body;
        }
        String plain = AESUtils.decrypt(trimmed);
        // If decryption fails the original body is returned, so callers may get ciphertext back.
        return plain == null ? body : plain;
    }
}
