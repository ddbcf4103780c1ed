package com.dordenia.common.storage

/** App storage areas a download can be saved to. */
enum class StorageDirType {
    /**
     * Internal areas are private to the app. External ones are app folders on shared storage that
     * can be unavailable.
     */
    DIR_INTERNAL_CACHE,
    DIR_INTERNAL_STORAGE,
    DIR_EXTERNAL_CACHE,
    DIR_EXTERNAL_STORAGE
}
