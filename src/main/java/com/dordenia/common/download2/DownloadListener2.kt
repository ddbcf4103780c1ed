/*
 * Download callback contract; start and progress default to no-ops, while success and error must
 * be implemented.
 */
package com.dordenia.common.download2

import java.io.File

interface DownloadListener2 {
    fun onStart() {

    }

    fun onProgress(current: Long, total: Long) {

    }

    fun onSuccess(file : File)

    fun onError(errMsg: String?)
}
