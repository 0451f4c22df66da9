package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Checks the self-test probe's answer: the first JSON object in it must say ok=true, name="Maria"
 * and sum=7, the facts of the probe's text. A wrong answer throws with the answer's start.
 */
fun requireSelfTestAnswer(answer: String) {
    val start = answer.indexOf('{')
    val end = answer.lastIndexOf('}')
    val json = if (start >= 0 && end > start) {
        runCatching { Json.parseToJsonElement(answer.substring(start, end + 1)) as? JsonObject }.getOrNull()
    } else {
        null
    }
    val passed = json != null &&
        json["ok"]?.jsonPrimitive?.booleanOrNull == true &&
        json["name"]?.jsonPrimitive?.content == "Maria" &&
        json["sum"]?.jsonPrimitive?.doubleOrNull == 7.0
    require(passed) { "self-test answer is wrong: " + answer.replace('\n', ' ').take(120) }
}
