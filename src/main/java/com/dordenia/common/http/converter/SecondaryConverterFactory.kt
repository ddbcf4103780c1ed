/*
 * Retrofit converter factory that parses the whole response text into JSONObject or JSONArray and
 * declines every other result type.
 */
package com.dordenia.common.http.converter

import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit

/** Hands org.json results (JSONObject, JSONArray) over parsed from the response text. */
class SecondaryConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // The type is compared exactly, so any other declared type gets null and goes to the next
        // factory. Text that does not match the declared kind throws JSONException.
        return when (type) {
            JSONObject::class.java -> Converter<ResponseBody, JSONObject> { body -> body.use { JSONObject(it.string()) } }
            JSONArray::class.java -> Converter<ResponseBody, JSONArray> { body -> body.use { JSONArray(it.string()) } }
            else -> null
        }
    }
}
