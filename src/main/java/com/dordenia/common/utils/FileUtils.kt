package com.dordenia.common.utils

import java.io.Closeable
import java.io.File

/** File helpers that report failure by their result instead of throwing. */
object FileUtils {

    /** Deletes a file, or a folder with everything in it. */
    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        // Returns false for null or a missing file, so a second delete of the same path returns
        // false.
        if (file == null || !file.exists()) return false
        return file.deleteRecursively()
    }

    /** Renames the file inside its folder; an existing file of the new name is replaced. */
    @JvmStatic
    fun renameFile(file: File?, newName: String): Boolean {
        if (file == null || !file.exists()) return false
        val target = File(file.parentFile, newName)
        // A rename to the same path changes nothing and reports success.
        if (target.absoluteFile == file.absoluteFile) return true
        // The existing target is removed first so the file can take its name.
        if (target.exists()) target.delete()
        return file.renameTo(target)
    }
}

fun closeQuietly(closeable: Closeable?) = AdConfigManager.closeQuietly(closeable)
