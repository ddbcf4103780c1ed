package com.dordenia.common.http.exception

/** Any failure that did not come with a code of its own (I/O, parsing, ...). */
class UnknownException(message: String?) : BaseHttpException(-1, message)
