/*
 * Session ids: random UUIDs with the dashes removed, 32 hex characters.
 */
package com.obraren.sceneadsdk.base.utils;

import java.util.UUID;

public class SessionUtils {
    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
