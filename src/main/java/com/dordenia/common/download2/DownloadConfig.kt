/*
 * Holds one download request: a URL, a file name, an optional listener and a StorageDirType, where
 * only the storage type is non-null.
 */
package com.dordenia.common.download2

import com.dordenia.common.storage.StorageDirType

class DownloadConfig(val url: String?,
                     val fileName: String?,
                     val listener: DownloadListener2?,
                     val storageDirType: StorageDirType)
