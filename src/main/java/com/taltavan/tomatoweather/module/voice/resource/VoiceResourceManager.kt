package com.taltavan.tomatoweather.module.voice.resource

import com.blankj.utilcode.util.EncryptUtils
import com.dordenia.common.AppConfig
import com.dordenia.common.download.DownloadManager
import com.dordenia.common.download.ServerUrls
import com.dordenia.common.download2.DownloadConfig
import com.dordenia.common.download2.DownloadListener2
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.common.storage.StorageDirType
import com.taltavan.tomatoweather.common.files.ZipUtils
import java.io.File
import java.net.URLEncoder

/**
 * The voice pack of the spoken weather report: a zip of sound clips (intro, condition/<id or name>,
 * temp/<degrees>, aqi/<level>, word/<key>, city/<code>) fetched from the weather host and unzipped
 * into the app's files directory. The server config names the pack (id) and its MD5 (hash); a pack
 * other than the installed one starts downloading as soon as the config names it.
 */
object VoiceResourceManager {

    interface Callback {
        fun onResult(isInit: Boolean, isAutoStart: Boolean)
    }

    private const val KEY_RES_ID = "voice_res_id"
    private const val KEY_RES_HASH = "voice_res_hash"
    private const val KEY_INSTALLED = "voice_res_installed"
    private const val DIR_NAME = "voice"
    private const val ZIP_NAME = "voice.zip"
    private const val CLIP_EXT = ".wav"

    private val callbacks = ArrayList<Callback>()
    private var downloading = false
    private var autoStarted = false

    internal val voiceDir: File
        get() = File(AppConfig.context.filesDir, DIR_NAME)

    private fun currentPack(): String =
        PreferenceHelper.getString(KEY_RES_ID).orEmpty() + ":" + PreferenceHelper.getString(KEY_RES_HASH).orEmpty()

    fun saveResource(id: String?, hash: String?) {
        PreferenceHelper.putString(KEY_RES_ID, id)
        PreferenceHelper.putString(KEY_RES_HASH, hash)
        if (!id.isNullOrEmpty() && !isReady()) {
            download(null, true)
        }
    }

    fun isReady(): Boolean =
        PreferenceHelper.getString(KEY_INSTALLED) == currentPack() && getIntroText().isNotEmpty()

    fun checkResource(callback: Callback?) {
        if (isReady()) {
            callback?.onResult(true, false)
            return
        }
        download(callback, false)
    }

    private fun download(callback: Callback?, autoStart: Boolean) {
        synchronized(callbacks) {
            callback?.let { callbacks.add(it) }
            if (downloading) return
            downloading = true
            autoStarted = autoStart
        }
        val pack = currentPack()
        val url = ServerUrls.baseUrl + "voice/resource?id=" + encode(PreferenceHelper.getString(KEY_RES_ID)) +
                "&cities=" + encode(VoiceCityFilesManager.getCityCode())
        DownloadManager.download(DownloadConfig(url, ZIP_NAME, object : DownloadListener2 {
            override fun onSuccess(file: File) {
                finish(install(file, pack))
            }

            override fun onError(errMsg: String?) {
                finish(false)
            }
        }, StorageDirType.DIR_INTERNAL_CACHE))
    }

    // Checks the hash the config gave (when it gave one), then unzips beside the old pack and swaps it in.
    private fun install(zip: File, pack: String): Boolean {
        val hash = PreferenceHelper.getString(KEY_RES_HASH)
        if (!hash.isNullOrEmpty() && !hash.equals(EncryptUtils.encryptMD5File2String(zip), true)) {
            zip.delete()
            return false
        }
        val temp = File(AppConfig.context.filesDir, DIR_NAME + "_new")
        temp.deleteRecursively()
        if (!ZipUtils.unzip(zip, temp)) return false
        voiceDir.deleteRecursively()
        if (!temp.renameTo(voiceDir)) return false
        PreferenceHelper.putString(KEY_INSTALLED, pack)
        return true
    }

    private fun finish(success: Boolean) {
        val waiting: List<Callback>
        val auto: Boolean
        synchronized(callbacks) {
            waiting = ArrayList(callbacks)
            callbacks.clear()
            downloading = false
            auto = autoStarted
        }
        waiting.forEach { it.onResult(success, auto) }
    }

    private fun encode(value: String?): String = URLEncoder.encode(value.orEmpty(), "UTF-8")

    internal fun clip(name: String): String {
        val file = File(voiceDir, name + CLIP_EXT)
        return if (file.isFile) file.absolutePath else ""
    }

    fun getIntroText(): String = clip("intro")

    fun getConditionText(id: String?, text: String?): String {
        if (!id.isNullOrEmpty()) {
            val byId = clip("condition/$id")
            if (byId.isNotEmpty()) return byId
        }
        return if (text.isNullOrEmpty()) "" else clip("condition/$text")
    }

    fun getTemperatureText(temperature: String?): String =
        if (temperature.isNullOrBlank()) "" else clip("temp/" + temperature.trim())

    fun getAqiText(level: Int): String = clip("aqi/$level")

    fun getSpeechWord(key: String): String = if (key.isEmpty()) "" else clip("word/$key")
}
