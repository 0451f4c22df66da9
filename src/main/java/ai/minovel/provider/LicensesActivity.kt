package ai.minovel.provider

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.LicenseListAdapter
import unnamed.LicenseListLoader
import unnamed.LicenseSection

/**
 * The open-source licenses screen. It reads the bundled third-party notices
 * (assets/licenses/third-party-notices.txt) through [LicenseListLoader] and lists the intro and one
 * row per component; when the notices cannot be read it shows where they are online. The main
 * screen passes its theme in the boolean extra [EXTRA_DARK]. Views are built in code.
 */
class LicensesActivity : Activity() {

    /** Cancelled in onDestroy, so loading the notices ends with the screen. */
    @JvmField val scope: CoroutineScope = MainScope()

    /** Whether the screen uses the dark style (the main screen's theme). */
    @JvmField var dark: Boolean = false

    lateinit var list: ListView

    /** The text before the first section. */
    var intro: String = ""

    /** The components, in the order of the notices. */
    var sections: List<LicenseSection> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dark = intent?.getBooleanExtra(EXTRA_DARK, false) ?: false
        title = "Open-source licenses"
        val style = listStyle()
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(style.backgroundColor)
        }
        val header = TextView(this).apply {
            text = "Open-source licenses"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            setTextColor(style.titleColor)
            setTypeface(typeface, Typeface.BOLD)
            val pad = dpToPx(16)
            setPadding(pad, pad, pad, dpToPx(8))
        }
        page.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        list = ListView(this).apply {
            setBackgroundColor(style.backgroundColor)
            adapter = LicenseListAdapter(this@LicensesActivity, listOf("Loading the licenses…"), style, 14f)
        }
        page.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(page)
        scope.launch { LicenseListLoader.loadLicenses(this@LicensesActivity) }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** The colours of the list: dark when the main screen is dark. */
    fun listStyle(): LicenseListAdapter.Style = if (dark) LicenseListAdapter.Style.DARK else LicenseListAdapter.Style.LIGHT

    /** Shows [intro] (if any) and then [sections]. */
    fun render() {
        val items = ArrayList<Any>()
        if (intro.isNotEmpty()) items.add(intro)
        items.addAll(sections)
        list.adapter = LicenseListAdapter(this, items, listStyle(), 14f)
    }

    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    companion object {
        /** Boolean extra: show the screen in the dark style. */
        const val EXTRA_DARK = "dark"
    }
}
