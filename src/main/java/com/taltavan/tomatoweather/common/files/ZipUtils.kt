/*
 * Extracts a zip archive into a target directory. unzip resolves each entry against the canonical
 * target, skips entries that land outside it, prepares directories and empty files through the two
 * ensure helpers, then streams the bytes. Any failure stops the remaining entries and returns
 * false, while entries already written stay on disk.
 */
package com.taltavan.tomatoweather.common.files

import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.IOUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

object ZipUtils {

    /**
     * 检查路径类型，得到自己想要的类型,
     *
     * @return true:该路径类型与预期匹配；
     * false: 该路径不存在或者与预期不匹配
     */
    private fun ensureDirectoryType(file: File?): Boolean {
        if (null == file) {
            return false
        }

        val exists = file.exists()
        if (!exists) {
            // A missing path is created with any missing parents; an existing path passes only if
            // it is a directory.
            return file.mkdirs()
        }

        val isDirectory = file.isDirectory
        return isDirectory
    }

    private fun ensureFileType(file: File?): Boolean {
        if (null == file) {
            return false
        }

        var exists = file.exists()
        if (!exists) {
            val isDirectoryType = ensureDirectoryType(file.parentFile)
            if (isDirectoryType) {
                try {
                    // The parent is prepared first because createNewFile does not create
                    // directories; an exception here is swallowed and reported as false.
                    exists = file.createNewFile()
                } catch (e: Throwable) {

                }
            }
            return exists
        }

        val isFile = file.isFile
        return isFile
    }

    private fun isInsideDirectory(canonicalDirectory: File, file: File): Boolean {
        val canonicalPath = file.canonicalPath
        // The separator is appended so a sibling such as out2 is not taken as lying inside out;
        // canonicalPath resolves .. segments, so an entry named ../x fails this check.
        return canonicalPath == canonicalDirectory.path ||
                canonicalPath.startsWith(canonicalDirectory.path + File.separator)
    }

    fun unzip(zipFile: File?, directory: File?, deleteZipFile: Boolean = true): Boolean {
        if (null == zipFile || null == directory) {
            return false
        }

        var isSuccess = false
        var zipInput: ZipFile? = null
        try {
            zipInput = ZipFile(zipFile)
            val canonicalDirectory = directory.canonicalFile
            val entries = zipInput.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val entryFile = File(directory, entry.name)
                // Entries resolving outside the target are skipped without failing the extraction.
                if (!isInsideDirectory(canonicalDirectory, entryFile)) continue
                if (entry.isDirectory) {
                    // A directory or file that cannot be created stops extraction, and the result
                    // is false because the throw skips setting success.
                    if (!ensureDirectoryType(entryFile)) error("Cannot create directory for entry")
                    continue
                }
                if (!ensureFileType(entryFile)) error("Cannot create file for entry")

                var bi: BufferedInputStream? = null
                var bo: BufferedOutputStream? = null
                try {
                    bi = zipInput.getInputStream(entry).buffered()
                    bo = FileOutputStream(entryFile).buffered()
                    // Copies in 4 KiB chunks until read returns -1; the finally block closes both
                    // streams even when the copy throws.
                    val buffer = ByteArray(1024 * 4)
                    var length = bi.read(buffer)
                    while (length != -1) {
                        bo.write(buffer, 0, length)
                        length = bi.read(buffer)
                    }
                    bo.flush()
                } finally {
                    IOUtils.closeQuietly(bi)
                    IOUtils.closeQuietly(bo)
                }
            }
            isSuccess = true
        } catch (e: Throwable) {

        }

        IOUtils.closeQuietly(zipInput)
        // When requested, the archive is deleted whether or not extraction succeeded.
        if (deleteZipFile) {
            FileUtils.deleteFile(zipFile)
        }

        return isSuccess
    }

}
