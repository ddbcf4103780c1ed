/*
 * Gson adapter that reads every value through Double and then truncates it. Example: "42.8" gives
 * 42, while "" or JSON null gives 0. Values above 2^53 lose precision on the way through Double.
 */
package com.dordenia.common.http.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a number, a numeric string, or null/"" (as 0) into a Long. */
class LongGsonAdapter : TypeAdapter<Long>() {
    override fun write(out: JsonWriter, value: Long?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Long {
        return when (reader.peek()) {
            // nextNull consumes the token so the reader moves past it.
            JsonToken.NULL -> { reader.nextNull(); 0L }
            JsonToken.STRING -> reader.nextString().trim().toDoubleOrNull()?.toLong() ?: 0L
            else -> reader.nextDouble().toLong()
        }
    }
}
