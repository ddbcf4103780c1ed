/*
 * Gson adapter that reads every value through Double and then truncates it. Example: "3.9" gives 3
 * and -2.7 gives -2, while "" or JSON null gives 0. Values beyond the Int range clamp to its
 * limits.
 */
package com.dordenia.common.http.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a number, a numeric string, or null/"" (as 0) into a Int. */
class IntegerGsonAdapter : TypeAdapter<Int>() {
    override fun write(out: JsonWriter, value: Int?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Int {
        return when (reader.peek()) {
            // nextNull consumes the token so the reader moves past it.
            JsonToken.NULL -> { reader.nextNull(); 0 }
            JsonToken.STRING -> reader.nextString().trim().toDoubleOrNull()?.toInt() ?: 0
            else -> reader.nextDouble().toInt()
        }
    }
}
