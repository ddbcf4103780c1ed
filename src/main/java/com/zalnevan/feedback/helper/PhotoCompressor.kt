package com.zalnevan.feedback.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri

import com.dordenia.common.app.DebugSettings
import com.dordenia.common.storage.getProfilePicDir
import com.dordenia.common.utils.closeQuietly

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlin.math.roundToInt

/**
 * 图片压缩
 */
object PhotoCompressor {

    private var lastTimestamp: Long = System.currentTimeMillis()

    private fun calculateInSampleSize(
        width: Int, height: Int,
        maxWidth: Int, maxHeight: Int
    ): Int {
        var inSampleSize = 1
        if (height > maxHeight || width > maxWidth) {
            // Calculate ratios of height and width to requested height and width
            val heightRatio = (height.toFloat() / maxHeight).roundToInt()
            val widthRatio = (width.toFloat() / maxWidth).roundToInt()
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height. In these cases the total pixels might still
        // end up being too large to fit into the memory allocated to our
        // app, so we have to keep increasing the downsampling ratio until
        // the bitmap fits in the buffer. However, this can sometimes cause
        // unnecessary scaling of rows and columns in the image because one
        // dimension has reached its desired value. To address this, we
        // compute a max bitmap size that has a 2f memory overhead.
        val totalPixels = width * height.toFloat()
        val totalReqPixelsCap = 2 * maxWidth * maxHeight.toFloat()
        // Grows the sample size until the decoded pixel count is at most twice the target area.
        // Example: 4000x3000 into 800x600 starts at 5, giving 480,000 pixels against a cap of
        // 960,000.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++
        }
        return inSampleSize
    }

    private fun nextUniqueName(): String {
        // Each call moves the timestamp forward by 9 from the class-load time, so names within one
        // process never repeat even when called within the same millisecond.
        lastTimestamp += 9
        return lastTimestamp.toString()
    }

    private fun saveBitmap(file: File?, bitmap: Bitmap?, mimeType: String?) {
        if (file == null || bitmap == null) return
        // Any mime type other than PNG is written as JPEG.
        var bitmapCompressFormat = Bitmap.CompressFormat.JPEG
        if ("image/jpeg" == mimeType) {
            bitmapCompressFormat = Bitmap.CompressFormat.JPEG
        }
        if ("image/png" == mimeType) {
            bitmapCompressFormat = Bitmap.CompressFormat.PNG
        }
        var fos: FileOutputStream? = null
        var bos: ByteArrayOutputStream? = null
        try {
            fos = FileOutputStream(file)
            bos = ByteArrayOutputStream()
            var quality = 95
            bitmap.compress(bitmapCompressFormat, quality, bos)
            // 大小还是超过500KB
            while (bos.size() > 500 * 1024 && quality > 15) {
                quality -= 10
                bos.reset()
                bitmap.compress(bitmapCompressFormat, quality, bos)
            }
            // Writing only after compression finishes means a failed compress leaves the file
            // empty rather than partly written.
            bos.writeTo(fos)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeQuietly(bos)
            closeQuietly(fos)
        }
    }

    private fun createImageFile(context: Context, mimeType: String?): File? {
        val tempDirectory = context.getProfilePicDir("propic") ?: return null
        var imageName = nextUniqueName()
        // Unknown mime types get a name with no extension.
        if ("image/jpeg" == mimeType) {
            imageName = "$imageName.jpg"
        }
        if ("image/png" == mimeType) {
            imageName = "$imageName.png"
        }
        val photo = File(tempDirectory, imageName)
        // A failure in createNewFile is only logged, and the File is still returned.
        if (!photo.exists()) {
            try {
                photo.createNewFile()
            } catch (tr: Throwable) {
                if (DebugSettings.isDebug()) {
                    tr.printStackTrace()
                }
            }
        }
        return photo
    }

    private fun decodeScaledBitmap(
        context: Context, imageUri: Uri,
        rawWidth: Int, rawHeight: Int
    ): Bitmap? {
        // Zero or negative sizes come from a bounds decode that failed.
        if (rawHeight <= 0 || rawWidth <= 0) return null
        val maxRawSize = 800
        var toWidth = rawWidth
        var toHeight = rawHeight
        val scale = rawWidth.toFloat() / rawHeight.toFloat()
        if (rawHeight <= maxRawSize && rawWidth <= maxRawSize) {
            // don't scale
            toWidth = rawWidth
            toHeight = rawHeight
        } else if (scale < 1) {
            // Portrait: the height becomes 800 and the width keeps the ratio. Example: 1200x2400
            // becomes 400x800.
            toWidth = (maxRawSize / rawHeight.toFloat() * rawWidth.toFloat()).toInt()
            toHeight = maxRawSize
        } else if (scale > 1) {
            toWidth = maxRawSize
            toHeight = (maxRawSize / rawWidth.toFloat() * rawHeight.toFloat()).toInt()
        } else {
            toWidth = maxRawSize
            toHeight = maxRawSize
        }
        val resolver = context.contentResolver
        val cis = resolver?.openInputStream(imageUri)
        var bitmap: Bitmap? = null
        // set options to decode
        val options = BitmapFactory.Options()
        // The sample size only keeps the decode near the target. The exact size is reached by the
        // canvas scaling below.
        options.inSampleSize = calculateInSampleSize(rawWidth, rawHeight, toWidth, toHeight)
        options.inJustDecodeBounds = false
        options.inPurgeable = true
        options.inInputShareable = true
        options.inTempStorage = ByteArray(16 * 1024)
        try {
            bitmap = BitmapFactory.decodeStream(cis, null, options)
        } catch (oom: Throwable) {
            if (DebugSettings.isDebug()) {
                oom.printStackTrace()
            }
        }
        closeQuietly(cis)
        // create a bitmap object, it will be scale to target size and return
        var result: Bitmap? = null
        try {
            result = Bitmap.createBitmap(toWidth, toHeight, Bitmap.Config.ARGB_8888)
        } catch (oom: Throwable) {
            if (DebugSettings.isDebug()) {
                oom.printStackTrace()
            }
        }
        if (bitmap == null || result == null) {
            return null
        }
        // calculate scale rate
        val scaleWidth = toWidth.toFloat() / options.outWidth
        val scaleHeight = toHeight.toFloat() / options.outHeight
        val pX = toWidth.toFloat() / 2f
        val pY = toHeight.toFloat() / 2f
        val scaleMatrix = Matrix()
        scaleMatrix.setScale(scaleWidth, scaleHeight, pX, pY)
        val scaleCanvas = Canvas(result)
        scaleCanvas.matrix = scaleMatrix
        scaleCanvas.drawBitmap(
            bitmap,
            (pX - bitmap.width / 2).toFloat(),
            (pY - bitmap.height / 2).toFloat(),
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        // recycle resource immediately
        bitmap.recycle()
        return result
    }

    /**
     * Opens the stream twice: once to read the bounds and mime type, and once to decode, because
     * the first read uses up the stream.
     */
    fun compressToFile(context: Context?, imageUri: Uri?): File? {
        context ?: return null
        imageUri ?: return null
        val resolver = context.contentResolver
        val cis = resolver?.openInputStream(imageUri)

        // get the image mime type
        val mimeOpts = BitmapFactory.Options()
        mimeOpts.inJustDecodeBounds = true
        BitmapFactory.decodeStream(cis, null, mimeOpts)
        closeQuietly(cis)
        val mimeSubType = mimeOpts.outMimeType

        // decode to bitmap
        val bitmap = decodeScaledBitmap(
            context,
            imageUri,
            mimeOpts.outWidth,
            mimeOpts.outHeight
        )
        if (bitmap != null) {
            // save to file
            val photo = createImageFile(context, mimeSubType) ?: return null
            saveBitmap(photo, bitmap, mimeSubType)
            // recycle bitmap
            bitmap.recycle()
            // now return image filed.
            return photo
        }
        return null
    }
}
