package com.dordenia.common.download

/** Handle of a running request. */
interface Cancelable {
    /**
     * Only a query; cancelling itself is not part of this interface.
     */
    fun isCanceled(): Boolean
}
