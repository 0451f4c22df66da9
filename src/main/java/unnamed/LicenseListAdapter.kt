package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.util.Linkify
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Rows of the licenses screen. An item is either plain text (the intro, or the message that the
 * notices are missing) or a [LicenseSection], shown as its title above its body. Web addresses in
 * the texts are links. [textSizeSp] is the body text size; titles are a little larger.
 */
class LicenseListAdapter(
    private val context: Context,
    private val items: List<Any>,
    private val style: Style,
    private val textSizeSp: Float,
) : BaseAdapter() {

    /** The colours of the screen: [DARK] for the dark theme, [LIGHT] otherwise. */
    data class Style(
        val dark: Boolean,
        val backgroundColor: Int,
        val titleColor: Int,
        val textColor: Int,
        val linkColor: Int,
    ) {
        companion object {
            @JvmField
            val LIGHT = Style(false, Color.WHITE, Color.rgb(17, 24, 39), Color.rgb(55, 65, 81), Color.rgb(29, 78, 216))

            @JvmField
            val DARK = Style(true, Color.rgb(17, 24, 39), Color.rgb(243, 244, 246), Color.rgb(209, 213, 219), Color.rgb(147, 197, 253))
        }
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        val pad = dp(16)
        row.setPadding(pad, dp(12), pad, dp(12))
        row.setBackgroundColor(style.backgroundColor)
        when (val item = items[position]) {
            is LicenseSection -> {
                row.addView(text(item.title, textSizeSp + 2f, style.titleColor, bold = true))
                if (item.body.isNotEmpty()) {
                    row.addView(text(item.body, textSizeSp, style.textColor, bold = false).apply { setPadding(0, dp(6), 0, 0) })
                }
            }
            else -> row.addView(text(item.toString(), textSizeSp, style.textColor, bold = false))
        }
        return row
    }

    private fun text(value: String, sizeSp: Float, color: Int, bold: Boolean): TextView =
        TextView(context).apply {
            text = value
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            setTextColor(color)
            setLinkTextColor(style.linkColor)
            if (bold) setTypeface(typeface, Typeface.BOLD)
            autoLinkMask = Linkify.WEB_URLS
        }

    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
