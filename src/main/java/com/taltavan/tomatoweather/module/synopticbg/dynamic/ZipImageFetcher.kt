/*
 * Supplies Lottie image bitmaps by reading them straight out of a cached zip archive. Each fetch
 * resolves the cached file for zipPath, opens it again, and scans the entries in order until one
 * matches the asset.
 */
package com.taltavan.tomatoweather.module.synopticbg.dynamic

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.LottieComposition

import com.dordenia.common.DebugSettings
import com.taltavan.tomatoweather.module.synopticbg.SynopticAnimationLoader

import java.io.FileInputStream
import java.util.zip.ZipInputStream

class ZipImageFetcher (
    private val zipPath: String,
    lottieConponsition: LottieComposition
): ImageAssetDelegate {

    override fun fetchBitmap(asset: LottieImageAsset?): Bitmap? {
        if (asset == null) {
            return null
        }

        return runCatching {
            val file = SynopticAnimationLoader.getCachedFile(zipPath)
            if (file == null || file.exists().not()) {
                return null
            }

            ZipInputStream(FileInputStream(file)).use { stream ->
            var entry = stream.nextEntry
            while(entry != null) {
                // Entries match by suffix, so entry "images/img_0.png" serves asset file
                // "img_0.png", and the first such entry wins.
                if (entry.name.endsWith(asset.fileName)) {
                    // The stream is positioned at this entry's data. This return leaves
                    // fetchBitmap directly, and use still closes the zip.
                    return BitmapFactory.decodeStream(stream)
                }

                stream.closeEntry()
                entry = stream.nextEntry
            }
            null
            }
        }.onFailure {
            if (DebugSettings.isDebug) {
                it.printStackTrace()
            }
        }.getOrElse {
            return null
        }
    }

}
