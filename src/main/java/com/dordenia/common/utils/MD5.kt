package com.dordenia.common.utils

import java.security.MessageDigest

object MD5 {
    /** Lower-case, 32 hex digit MD5 of the UTF-8 text. */
    @JvmStatic
    fun md5Decode32(text: String?): String {
        // Null is hashed as empty input.
        val digest = MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8))
        // Each byte becomes two digits; for example, byte -1 formats as "ff".
        return digest.joinToString("") { "%02x".format(it) }
    }
}
