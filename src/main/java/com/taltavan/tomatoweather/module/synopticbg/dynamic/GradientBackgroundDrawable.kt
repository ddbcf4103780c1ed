/*
 * Fills the drawable's bounds with the first listed color, then draws a vertical linear gradient
 * of all the colors across a fixed-height band at the bottom. The shader and band rectangle are
 * built on the first draw, so bounds must be set before drawing, and later bound changes don't
 * rebuild them. Alpha and color filter apply to the band's paint only.
 */
package com.taltavan.tomatoweather.module.synopticbg.dynamic

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

import com.dordenia.common.DebugSettings
import com.dordenia.common.utils.DimenUtils

class GradientBackgroundDrawable(private val colors: List<Int>) : Drawable() {

    private val paint = Paint().also {
        it.isAntiAlias = true
    }

    private val gradientHeight = DimenUtils.instance().toFloat()
    private val drawRect = Rect()

    // Builds the gradient band along the bottom edge once, after the bounds are known
    private fun updateShader() {
        // The null-shader check makes this run once. With empty colors, drawRect stays zero-sized,
        // so nothing is drawn.
        if (paint.shader == null && colors.isEmpty().not()) {
            val shaderColors = colors.toIntArray()
            val y1 = bounds.bottom - gradientHeight
            val y2 = bounds.bottom.toFloat()
            val shader = LinearGradient(0f, y1, 0f, y2, shaderColors, null, Shader.TileMode.CLAMP)
            paint.shader = shader

            drawRect.left = bounds.left
            drawRect.right = bounds.right
            drawRect.top = bounds.height() - gradientHeight.toInt()
            drawRect.bottom = bounds.height()
        }
    }

    override fun draw(canvas: Canvas) {
        // Any exception while drawing is swallowed, and its trace prints only in debug builds.
        runCatching {
            colors.firstOrNull()?.also { canvas.drawColor(it) }
            updateShader()
            canvas.drawRect(drawRect, paint)
        }.onFailure {
            if (DebugSettings.isDebug) {
                it.printStackTrace()
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // A null filter keeps the previous one in place.
        colorFilter?.also { paint.colorFilter = it }
        invalidateSelf()
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

}
