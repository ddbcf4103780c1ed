/*
 * Saves a streamed HTTP response body to disk and derives file names from URLs, reporting progress
 * and outcome through a DownloadDispatcher. saveResponseBody checks that the target path stays
 * inside the storage directory, deletes any existing file, writes into a temp file in the same
 * directory and then renames it to the target name. Any failure is caught, its stack trace printed
 * only in debug builds, and reported as a single error message.
 */
package com.dordenia.common.download2

import com.dordenia.common.DebugSettings
import com.dordenia.common.utils.FileUtils
import java.io.File
import java.io.RandomAccessFile
import okhttp3.ResponseBody

object DownloadFileHelper {
    private fun mkdirParent(file: File) {
        // mkdirs also creates missing ancestors; a null parentFile is skipped by the safe call.
        if (file.parentFile == null || !file.parentFile.exists()) {
            file.parentFile?.mkdirs()
        }
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        val basePath = dir.canonicalFile.path
        val targetPath = file.canonicalFile.path
        // The trailing separator stops a sibling such as /data/app2 from matching base /data/app;
        // the directory itself also fails, since its path lacks that separator.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath.startsWith(prefix)
    }

    fun parseFileName(url: String?) : String{
        if(url == null || url.isEmpty()){
            // A null or empty URL gets the current millisecond timestamp as its name.
            return System.currentTimeMillis().toString()
        }

        try{
            // Keeps everything after the last "/"; with no "/" lastIndexOf gives -1 and the whole
            // url is returned.
            return url.substring(url.lastIndexOf("/") + 1)
        }catch (e : Exception){
            return System.currentTimeMillis().toString()
        }
    }

    fun saveResponseBody(responseBody: ResponseBody?, fileName: String?,
                         storeDir: File?, listener: DownloadDispatcher?){

        // Missing input is reported at once and no file is touched.
        if (responseBody == null || fileName == null || storeDir == null){
            listener?.notifyError("Empty responseBody or storeFile!!")
            return
        }

        var downloadOk = false
        try {
            val storeFile = File(storeDir, fileName)
            // Rejects names such as ../x that resolve outside storeDir; the exception reaches the
            // outer catch and becomes the generic error.
            if (!isInsideDir(storeDir, storeFile)) {
                throw IllegalArgumentException("Invalid file name: $fileName")
            }
            FileUtils.deleteFile(storeFile)
            mkdirParent(storeFile)

            // Download into a temp file first, then rename it to the target name
            val tempFile = createTempFile("tmp${storeFile.name}", directory = storeFile.parentFile)
            // Can be -1 when the length is unknown; it is passed unchanged to progress callbacks.
            val totalSize = responseBody.contentLength()
            var downloadSize = 0L   // downloaded size

            val buff = ByteArray(8192)
            var len = 0

            // Mode rwd makes each write of file content reach the storage device synchronously.
            val outputStream = RandomAccessFile(tempFile, "rwd")
            try {
                while (responseBody.byteStream().read(buff).also { len = it } != -1) {
                    outputStream.write(buff, 0, len)
                    downloadSize += len
                    listener?.notifyProgress(downloadSize, totalSize)
                }
            } catch (e: Throwable) {
                // A failure while closing is swallowed so the original exception is the one
                // rethrown.
                runCatching { outputStream.close() }
                FileUtils.deleteFile(tempFile)
                throw e
            }

            outputStream.close()
            FileUtils.renameFile(tempFile, storeFile.name)
            FileUtils.deleteFile(tempFile)

            listener?.notifySuccess(storeFile)
            downloadOk = true
        }catch (t:Throwable){
            if(DebugSettings.AppConfig.isDebug()){
                t.printStackTrace()
            }
        }

        // downloadOk is set only after notifySuccess returns, so any throw before that point ends
        // in exactly one error callback.
        if(!downloadOk){
            listener?.notifyError("Save file error!!")
        }
    }

}
