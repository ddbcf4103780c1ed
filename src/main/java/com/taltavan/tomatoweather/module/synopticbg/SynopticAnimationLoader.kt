package com.taltavan.tomatoweather.module.synopticbg

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.network.FileExtension
import com.dordenia.common.app.AppConfig
import com.dordenia.common.log.AppLogger
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.StringUtils
import com.taltavan.tomatoweather.StringDecoder

import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream

object SynopticAnimationLoader {

    private val cache = HashMap<String, LottieComposition>()

    private fun buildFileName(url: String, fileExtension: FileExtension): String {
        val prefix = StringDecoder.decode("")
        val reg = StringDecoder.decode("")
        return prefix + reg.toRegex().replace(url, "") + fileExtension.extension
    }

    fun getCachedFile(url: String): File? {
        try {
            val cache = AppConfig.context.cacheDir ?: return null

            var latestCache = File(cache, buildFileName(url, FileExtension.JSON))
            if (latestCache.exists()) {
                return latestCache
            }

            latestCache = File(cache, buildFileName(url, FileExtension.ZIP))
            return if (latestCache.exists()) {
                return latestCache
            } else {
                null
            }
        } catch (e: Throwable) {
            if (AppConfig.isDebug) {
                e.printStackTrace()
            }
            return null
        }
    }

    fun loadAnimation(url: String?, callback: VideoPlayer?) {
        try {
            if (url == null || !StringUtils.isUrl(url)) {
                callback?.onFailed(StringDecoder.decode(""))
                return
            }

            val cacheFile = getCachedFile(url)
            AppLogger.log(StringDecoder.decode(""), cacheFile?.exists())
            // 从内存缓存中取缓存
            if (cache.containsKey(url) && cacheFile?.exists() == true) {
                callback?.onResult(cache[url])
                return
            }

            // 从本地缓存中取缓存
            if (cacheFile?.exists() == true) {
                val fromCache = if (cacheFile.name.endsWith(FileExtension.JSON.extension)) {
                    LottieCompositionFactory.fromJsonInputStream(FileInputStream(cacheFile), url)
                } else {
                    LottieCompositionFactory.fromZipStream(ZipInputStream(FileInputStream(cacheFile)), url)
                }

                // 缓存到内存
                fromCache.addListener { result ->
                    if (result != null) {
                        cache[url] = result
                    }
                    callback?.onResult(result)
                }
                fromCache.addFailureListener { error ->
                    AppLogger.log(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + "${error}"
                    )
                    FileUtils.deleteFile(cacheFile)
                    callback?.onFailed(error.message ?: "")
                }
                return
            }

            // 无缓存时直接加载
            val networkLoadTask = LottieCompositionFactory.fromUrl(
                AppConfig.context,
                url
            )
            networkLoadTask.addListener { result ->
                AppLogger.log(StringDecoder.decode(""), result)
                if (result != null) {
                    cache[url] = result
                }
                callback?.onResult(result)
            }
            networkLoadTask.addFailureListener { error ->
                AppLogger.log(StringDecoder.decode(""), error.message)
                AppLogger.log(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + "${error}"
                )

                callback?.onFailed(error.message ?: "")
            }
        } catch (e: Throwable) {
            AppLogger.log(StringDecoder.decode(""), e.message)
            callback?.onFailed(e.message ?: "")
        }
    }
}
