/*
 * Gson adapter that never yields null on read. Strings are trimmed and parsed as Double, then
 * narrowed. Example: "1.25" gives 1.25f, while "" or JSON null gives 0f.
 */
package com.dordenia.common.http.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a number, a numeric string, or null/"" (as 0) into a Float. */
class FloatGsonAdapter : TypeAdapter<Float>() {
    override fun write(out: JsonWriter, value: Float?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Float {
        return when (reader.peek()) {
            // nextNull consumes the token so the reader moves past it.
            JsonToken.NULL -> { reader.nextNull(); 0f }
            JsonToken.STRING -> reader.nextString().trim().toDoubleOrNull()?.toFloat() ?: 0f
            else -> reader.nextDouble().toFloat()
        }
    }
}
