/*
 * Keeps objects under string keys in a process-wide HashMap and also writes each one as a
 * Java-serialized file in an object_store folder of the cache directory. put writes both copies,
 * or removes both for null. get answers from memory first and reads the file only on a miss. Both
 * run under one lock on the map.
 */
package com.dordenia.common.storage

import com.dordenia.common.AppConfig
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Serializable objects kept under a key: in memory, and as a file in the app's cache so they
 * survive a restart.
 */
object ObjectStore {

    private val memory = HashMap<String, Any>()

    /**
     * The file name is the key's hashCode in hex, e.g. key "a" has hash 97 and maps to file "61".
     */
    private fun fileOf(key: String): File =
        File(File(AppConfig.getContext().cacheDir, "object_store"), Integer.toHexString(key.hashCode()))

    @JvmStatic
    fun put(key: String, value: Any?) {
        synchronized(memory) {
            val file = fileOf(key)
            if (value == null) {
                memory.remove(key)
                file.delete()
                return
            }
            // The memory copy is set before the file write, so a failed write still leaves the
            // value readable until the process ends.
            memory[key] = value
            try {
                file.parentFile?.mkdirs()
                ObjectOutputStream(file.outputStream()).use { it.writeObject(value) }
            } catch (e: Exception) {
                if (AppConfig.isDebug()) e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun get(key: String): Any? {
        synchronized(memory) {
            memory[key]?.let { return it }
            val file = fileOf(key)
            if (!file.exists()) return null
            return try {
                // A value read from disk is put back in memory; a null result is not cached, so
                // the next get reads the file again.
                ObjectInputStream(file.inputStream()).use { it.readObject() }?.also { memory[key] = it }
            } catch (e: Exception) {
                if (AppConfig.isDebug()) e.printStackTrace()
                null
            }
        }
    }

    @JvmStatic
    fun putObject(key: String, value: Any?) = put(key, value)

    @JvmStatic
    fun getObject(key: String): Any? = get(key)
}
