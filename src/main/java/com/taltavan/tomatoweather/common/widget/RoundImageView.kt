/*
 * Draws an image clipped to a rounded rectangle whose corner radii come from RoundImageView XML
 * attributes. applyAttributes runs once at construction and fills radii only when some corner
 * value is positive. onDraw then clips the canvas to a path built from those radii and the
 * measured size before the image draws, and leaves drawing unclipped when radii is null.
 */
package com.taltavan.tomatoweather.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dordenia.common.DebugSettings
import com.taltavan.tomatoweather.R

class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Holds eight values in Path.addRoundRect order, one x/y pair per corner: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private var radii: FloatArray? = null

    private val clipPath = Path()

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        try {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
            // Common radius; each corner below uses at least this value
            val allRadius = typedArray.getDimension(
                19,
                0f
            )
            // Each corner takes the larger of the common value and its own: a common value of 8
            // with its own 4 gives 8, and with its own 12 gives 12.
            var corner = Math.max(
                allRadius,
                typedArray.getDimension(17, 0f)
            )
            val topRight = Math.max(
                allRadius,
                typedArray.getDimension(21, 0f)
            )
            val bottomLeft = Math.max(
                allRadius,
                typedArray.getDimension(16, 0f)
            )
            val bottomRight = Math.max(
                allRadius,
                typedArray.getDimension(20, 0f)
            )

            // When all four values are zero, radii stays null and onDraw skips the clip path.
            if (corner > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0) {
                radii = floatArrayOf(
                    corner, corner,
                    topRight, topRight,
                    bottomRight, bottomRight,
                    bottomLeft, bottomLeft
                )
            }

            typedArray.recycle()
        } catch (e: Throwable) {
            if (DebugSettings.isDebug) {
                e.printStackTrace()
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        radii?.let {
            try {
                // The path is reused on every draw, and addRoundRect appends to it, so it must be
                // reset first.
                clipPath.reset()
                clipPath.addRoundRect(
                    0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(),
                    it, Path.Direction.CW
                )
                canvas?.clipPath(clipPath)
            } catch (t: Throwable) {
                // clipping is best-effort; draw unclipped on failure
            }
        }

        super.onDraw(canvas)
    }

}
