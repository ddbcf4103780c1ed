/*
 * Deletes a file or a whole directory tree, or empties a directory while keeping it, by a
 * depth-first walk that removes children before their parent. clearDirectory passes each direct
 * child to deleteRecursively.
 */
package com.taltavan.tomatoweather.common.files

import java.io.File

object FileDeleteUtils {

    /**
     * 返回值为false的情况：
     *
     * 1. file为null，返回false；
     * 2. file是目录，若下面有无法删除的文件（包括没有操作权限），返回false；
     * 3. file对应的文件有系统保护或无写权限
     */
    fun deleteRecursively(file: File?): Boolean {
        if (null == file) {
            return false
        }

        val isExists = file.exists()
        if (!isExists) {
            // A missing path counts as already deleted.
            return true
        }

        val isDirectory = file.isDirectory
        if (isDirectory) {
            val files = file.listFiles()
            if (!files.isNullOrEmpty()) {
                files.forEach {
                    // Child results are ignored; a failed child leaves this directory non-empty,
                    // so the final delete returns false.
                    deleteRecursively(it)
                }
            }
        }

        return file.delete()
    }

    /**
     * 清空下面所有的文件，若子文件夹也是文件夹，则递归处理。
     * 不会处理自身是文件的情况
     */
    fun clearDirectory(file: File?): Boolean {
        if (null == file) {
            return false
        }

        val isExists = file.exists()
        if (!isExists) {
            return false
        }

        val isDirectory = file.isDirectory
        if (isDirectory) {
            val files = file.listFiles()
            if (!files.isNullOrEmpty()) {
                files.forEach {
                    deleteRecursively(it)
                }
            }
        }

        // Returns true even when some children could not be deleted, and also for a regular file,
        // which is left untouched.
        return true
    }

}
