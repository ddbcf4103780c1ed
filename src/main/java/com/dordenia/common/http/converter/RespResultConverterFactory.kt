/*
 * Retrofit converter factory that reads the whole body, checks the envelope, and hands either
 * "data" or the untouched text to the delegate's converter for the same type. Requests go straight
 * to the delegate.
 */
package com.dordenia.common.http.converter

import com.dordenia.common.http.exception.BaseHttpException
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Unwraps the server's result envelope {"code", "msg", "data"}: a code other than 0 or 200 fails
 * the request with BaseHttpException, otherwise "data" is converted by the delegate. A body
 * without that envelope goes to the delegate whole.
 */
class RespResultConverterFactory(private val delegate: Converter.Factory) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // When the delegate cannot convert this type, this factory declines too.
        val inner = delegate.responseBodyConverter(type, annotations, retrofit) ?: return null
        return Converter<ResponseBody, Any?> { body ->
            val contentType = body.contentType()
            // The body is read once and closed; a new body is built for the delegate.
            val text = body.use { it.string() }
            val json = try {
                // Text that is not JSON becomes null here and is passed on whole.
                JsonParser.parseString(text)
            } catch (e: Exception) {
                null
            }
            // Needs both "code" and "data". Example: {"code":500,"msg":"busy","data":null} throws
            // BaseHttpException(500, "busy"), and {"code":0,"data":{"a":1}} passes {"a":1} on.
            val payload = if (json is JsonObject && json.has("code") && json.has("data")) {
                val code = json.get("code").asInt
                if (code != 0 && code != 200) {
                    // A missing or JSON-null msg leaves the message null.
                    val msg = json.get("msg")?.takeIf { !it.isJsonNull }?.asString
                    throw BaseHttpException(code, msg)
                }
                // Writes the JSON back out as text; a JSON-null data becomes the text null.
                json.get("data").toString()
            } else {
                text
            }
            // Keeps the server's content type, or falls back to application/json when there is
            // none.
            inner.convert(ResponseBody.create(contentType ?: MediaType.parse("application/json"), payload))
        }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? = delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
