/*
 * Reads the license text on the IO dispatcher, splits it into titled sections plus an intro, and
 * hands both to the licenses activity before asking it to render. The other two helpers forward a
 * service check to the runtime host and send a close request whose id is taken from the client's
 * shared counter.
 */
package unnamed

import ai.minovel.provider.LicensesActivity
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend helpers for the licenses screen and for service requests.
 */
object LicenseListLoader {

    /**
     * Loads the license text and splits it into sections for the activity.
     */
    suspend fun loadLicenses(activity: LicensesActivity): Unit {
        // A null result leads to a one-entry fallback list instead of parsing.
        val text = withContext(Dispatchers.IO, TranslationTaskLambda(activity, null, 2) as suspend CoroutineScope.() -> Any?) as String?

        if (text == null) {
            val listView = activity.list
            listView.adapter = LicenseListAdapter(
                activity,
                listOf("The license list is missing from this build. It is also at https://provider.example/docs/licenses."),
                activity.listStyle(), 14f
            )
            return Unit
        }

        val sections = ArrayList<LicenseSection>()
        var component: String? = null
        val body = StringBuilder()
        val intro = StringBuilder()
        val lines = text.split('\n')
        var i = 0

        // A section header is a "§ " line between two rule lines
        while (i < lines.size) {
            // A header needs three lines, and the bound check keeps lines[i + 2] in range; a rule
            // line or "§ " line outside this exact pattern stays body or intro text.
            val canConsumeSectionTriplet = i + 2 < lines.size && lines[i].startsWith("────") && lines[i + 1].startsWith("§ ") && lines[i + 2].startsWith("────")
            if (canConsumeSectionTriplet) {
                // The section in progress is stored before the next header replaces it.
                if (component != null) {
                    sections.add(LicenseSection(component!!, body.toString().trim()))
                }
                // For example, "§ Foo " becomes the title "Foo".
                component = lines[i + 1].removePrefix("§ ").trim()
                body.setLength(0)
                i += 3
            } else {
                if (component != null) {
                    body.append(lines[i]).append('\n')
                } else {
                    intro.append(lines[i]).append('\n')
                }
                i++
            }
        }

        // The loop stores a section only when the next header appears, so the last section is
        // added here; with no headers, the list stays empty.
        if (component != null) {
            sections.add(LicenseSection(component!!, body.toString().trim()))
        }

        activity.intro = intro.toString().trim()

        val filtered = ArrayList<LicenseSection>()
        for (s in sections) {
            // Only a title that is exactly "Contents" is dropped.
            if (s.title != "Contents") {
                filtered.add(s)
            }
        }
        activity.sections = filtered
        activity.render()

        return Unit
    }

    /**
     * Runs the download context's service check.
     */
    suspend fun checkServices(context: RuntimeHost): Unit {
        context.checkServices()
        return Unit
    }

    /**
     * Sends the close request with an empty bundle and a positive request id, waiting up to 30
     * seconds.
     */
    internal suspend fun sendClose(client: InferenceClient): Any? {
        val bundle = Bundle()
        val counter = client.requestCounter.getAndIncrement()
        // getAndIncrement returns the value before the increment, so 5 gives id 5, while 0 or a
        // negative value gives 1.
        val requestId = if (counter > 0) counter else 1
        return client.sendRequest(InferenceAction.CLOSE.value, bundle, requestId, 30_000L)
    }
}
