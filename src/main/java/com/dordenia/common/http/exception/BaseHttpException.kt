package com.dordenia.common.http.exception

/** A failed request: the HTTP (or server) code and its message. */
open class BaseHttpException(val code: Int, override val message: String?) : Exception(message)
