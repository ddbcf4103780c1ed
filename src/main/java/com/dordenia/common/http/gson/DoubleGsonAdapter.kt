/*
 * Gson adapter that never yields null on read. A number is read as is; a string is trimmed and
 * parsed. Example: " 12.5" gives 12.5, while "", "abc" and JSON null all give 0.0.
 */
package com.dordenia.common.http.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a number, a numeric string, or null/"" (as 0) into a Double. */
class DoubleGsonAdapter : TypeAdapter<Double>() {
    override fun write(out: JsonWriter, value: Double?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Double {
        return when (reader.peek()) {
            // nextNull consumes the token so the reader moves past it.
            JsonToken.NULL -> { reader.nextNull(); 0.0 }
            JsonToken.STRING -> reader.nextString().trim().toDoubleOrNull()?.toDouble() ?: 0.0
            else -> reader.nextDouble().toDouble()
        }
    }
}
