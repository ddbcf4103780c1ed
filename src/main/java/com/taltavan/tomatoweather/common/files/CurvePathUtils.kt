package com.taltavan.tomatoweather.common.files

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF

/**
 * Text measuring and curve building for the trend views.
 */
object CurvePathUtils {

    /**
     * Both accessors return the object itself, for Java callers that expect a singleton instance.
     */
    val instance: CurvePathUtils
        @JvmName("instance")
        get() = this

    fun getInstance(): CurvePathUtils = this

    fun measureTextWidth(text: String?, paint: Paint): Float =
        if (text.isNullOrEmpty()) 0f else paint.measureText(text)

    fun getTextHeight(paint: Paint): Float {
        val fm = paint.fontMetrics
        // Ascent is negative, so this adds both extents into the full line height, without
        // leading.
        return fm.descent - fm.ascent
    }

    /** Baseline that centres one line of text vertically on [centerY]. */
    fun getTextCenterY(centerY: Float, paint: Paint): Float {
        val fm = paint.fontMetrics
        // Example: ascent -30, descent 10 and centerY 100 give a baseline of 100 - (-20 / 2) =
        // 110.
        return centerY - (fm.ascent + fm.descent) / 2f
    }

    /** Baseline of one line of text whose top is at [top]. */
    fun getBaselineY(top: Float, paint: Paint): Float = top - paint.fontMetrics.ascent

    fun getCenteredTextBaseline(rect: RectF, paint: Paint): Float = getTextCenterY(rect.centerY(), paint)

    /**
     * Keeps the colour's RGB and replaces its alpha; alpha is expected in 0..255.
     */
    fun withAlpha(alpha: Int, color: Int): Int =
        Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))

    /** Smooth curve through the points (cubic segments with horizontal control points). */
    fun buildSmoothPath(points: List<PointF>?): Path? {
        // Null or empty gives no path. A single point gives a path holding only the moveTo.
        if (points.isNullOrEmpty()) return null
        val path = Path()
        path.moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) {
            val prev = points[i - 1]
            val cur = points[i]
            // Both control points sit on the mid x, so each segment leaves prev and enters cur
            // horizontally, and neighbouring segments join without a kink.
            val midX = (prev.x + cur.x) / 2f
            path.cubicTo(midX, prev.y, midX, cur.y, cur.x, cur.y)
        }
        return path
    }

    fun buildCurvePath(points: Array<FloatArray>): Path? =
        buildSmoothPath(points.map { PointF(it[0], it[1]) })

    /** Curve through the points made of quadratic segments meeting at the mid-points. */
    fun createQuadraticPath(points: List<PointF>?): Path? {
        if (points.isNullOrEmpty()) return null
        val path = Path()
        path.moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) {
            val prev = points[i - 1]
            val cur = points[i]
            // Each quad runs from the previous end point to the mid-point of prev and cur, with
            // prev as the control point.
            path.quadTo(prev.x, prev.y, (prev.x + cur.x) / 2f, (prev.y + cur.y) / 2f)
        }
        val last = points[points.size - 1]
        // The quads stop at the last mid-point, so a straight line finishes the path at the last
        // point.
        path.lineTo(last.x, last.y)
        return path
    }

    /**
     * The curve segment from [start] to [end], shaped as the smooth path through start, end and
     * [next] would be; null when start or end is missing.
     */
    fun createCurveSegment(start: PointF?, end: PointF?, next: PointF?): Path? {
        if (start == null || end == null) return null
        val path = Path()
        path.moveTo(start.x, start.y)
        val midX = (start.x + end.x) / 2f
        // Built the same way as one segment of buildSmoothPath.
        path.cubicTo(midX, start.y, midX, end.y, end.x, end.y)
        return path
    }

    /** Rectangle path with its own radius at each corner (top-left, top-right, bottom-right, bottom-left). */
    fun createRoundRectPath(rect: RectF, topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): Path {
        val path = Path()
        // Path takes eight radii, an x and a y for each corner, in the order top-left, top-right,
        // bottom-right, bottom-left.
        path.addRoundRect(
            rect,
            floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft),
            Path.Direction.CW
        )
        return path
    }
}
