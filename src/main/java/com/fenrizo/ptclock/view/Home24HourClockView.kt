/*
 * Draws a 24-hour dial bitmap, scaled into the largest centered square, plus a hand from the
 * center to a filled circle labeled with the selected hour. setHour folds any input into 1..24,
 * updates the accessibility text and requests a redraw. onDraw derives all geometry from the
 * square's side, so the constants in the companion are fractions of that side. Hours 1–12 are
 * placed on the outer radius and 13–24 on the inner one, sharing the twelve angles.
 */
package com.fenrizo.ptclock.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.fenrizo.ptclock.R
import kotlin.math.cos
import kotlin.math.sin

class Home24HourClockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    /**
     * Decoded once, when the view is constructed.
     */
    private val dialBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.home_clock_face_24)
    private val dialSrc = Rect(0, 0, dialBitmap.width, dialBitmap.height)
    private val dialDst = RectF()
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val handPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeCap = Paint.Cap.ROUND
        strokeWidth = dp(1.5f)
    }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(24, 26, 61)
        style = Paint.Style.FILL
    }
    private val selectedTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.FILL
    }

    /**
     * Starts at 24, which draws on the inner ring at the top.
     */
    private var selectedHour = 24

    fun setHour(hour: Int) {
        // Worked values: 0 or -3 give 24, 25 gives 1 + 24 % 24 = 1, and 48 gives 1 + 47 % 24 = 24.
        val safeHour = when {
            hour <= 0 -> 24
            hour > 24 -> 1 + (hour - 1) % 24
            else -> hour
        }
        // An unchanged hour skips the redraw.
        if (selectedHour == safeHour) return

        selectedHour = safeHour
        contentDescription = "当前${safeHour}点"
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val size = minOf(width, height).toFloat()
        if (size <= 0f) return

        val left = (width - size) / 2f
        val top = (height - size) / 2f
        val centerX = left + size / 2f
        val centerY = top + size / 2f
        dialDst.set(left, top, left + size, top + size)
        canvas.drawBitmap(dialBitmap, dialSrc, dialDst, imagePaint)

        // Hours 1-12 sit on the outer ring, 13-24 on the inner ring
        val isOuterRing = selectedHour in 1..12
        val markerRadius = size * if (isOuterRing) OUTER_HOUR_RADIUS else INNER_HOUR_RADIUS
        // Hour 3 gives 3 × 30 − 90 = 0°, pointing right; hour 12 gives −90°, pointing up because
        // screen y grows downward; 15 shares 3's angle.
        val markerAngle = Math.toRadians((selectedHour % 12 * 30f - 90f).toDouble())
        val markerCircleRadius = size * SELECTED_RADIUS
        // Keeps the whole circle, plus 2 dp, inside the square. For example, with size 400 at
        // density 1, hour 3 would reach x = left + 378, but it is clamped to left + 374.8.
        val markerMargin = markerCircleRadius + dp(2f)
        val markerX = (centerX + cos(markerAngle).toFloat() * markerRadius)
            .coerceIn(left + markerMargin, left + size - markerMargin)
        val markerY = (centerY + sin(markerAngle).toFloat() * markerRadius)
            .coerceIn(top + markerMargin, top + size - markerMargin)

        canvas.drawLine(centerX, centerY, markerX, markerY, handPaint)
        canvas.drawCircle(markerX, markerY, markerCircleRadius, selectedPaint)

        selectedTextPaint.textSize = size * SELECTED_TEXT_SIZE
        // ascent is negative and descent positive, so subtracting half their sum centers the
        // glyphs vertically on markerY.
        val textBaseline = markerY - (selectedTextPaint.ascent() + selectedTextPaint.descent()) / 2f
        canvas.drawText(selectedHour.toString(), markerX, textBaseline, selectedTextPaint)
        // Drawn last so the dot covers the start of the hand.
        canvas.drawCircle(centerX, centerY, size * CENTER_DOT_RADIUS, centerPaint)
    }

    /**
     * Unlike BottomTabView's dp2px, this returns an unrounded float.
     */
    private fun dp(value: Float) = value * resources.displayMetrics.density

    companion object {
        private const val INNER_HOUR_RADIUS = 0.335f
        private const val OUTER_HOUR_RADIUS = 0.445f
        private const val CENTER_DOT_RADIUS = 0.011f
        private const val SELECTED_RADIUS = 0.058f
        private const val SELECTED_TEXT_SIZE = 0.05f
    }
}
