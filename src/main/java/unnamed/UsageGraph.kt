package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * The main screen's CPU or RAM graph: the last [CAPACITY] samples (ChartSample, percent of the
 * phone and of this app), drawn as two lines from 0 at the bottom to 100 at the top. A missing
 * value leaves a gap.
 */
class UsageGraph(context: Context, private val deviceColor: Int, private val appColor: Int) : View(context) {
    @JvmField val samples = ArrayDeque<ChartSample>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2f * context.resources.displayMetrics.density }

    fun addSample(deviceValue: Float?, appValue: Float?) {
        samples.addLast(ChartSample(deviceValue, appValue))
        while (samples.size > CAPACITY) samples.removeFirst()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        drawLine(canvas, deviceColor) { it.deviceValue }
        drawLine(canvas, appColor) { it.appValue }
    }

    private fun drawLine(canvas: Canvas, color: Int, value: (ChartSample) -> Float?) {
        paint.color = color
        val step = width.toFloat() / (CAPACITY - 1)
        val first = CAPACITY - samples.size
        var previous: Float? = null
        samples.forEachIndexed { index, sample ->
            val y = value(sample)?.let { height - it.coerceIn(0f, 100f) / 100f * height }
            val x = (first + index) * step
            if (previous != null && y != null) canvas.drawLine(x - step, previous!!, x, y, paint)
            previous = y
        }
    }

    companion object {
        const val CAPACITY = 60
    }
}
