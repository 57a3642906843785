/*
 * Keeps per-event parameter rules parsed from a JSON string in the app's settings. loadRules
 * rebuilds rules and processEventNames from that string. getMatchedRuleType looks up the rule type
 * string for an event name and a parameter key. Both return early once CrashGuard reports this
 * object as crashing, and both pass throwables that are not Exceptions to it.
 */
package app.rules

import android.util.Log
import com.facebook.internal.i_2
import com.facebook.internal.k_2
import com.facebook.internal.w_2
import guard.CrashGuard
import org.json.JSONObject
import sdk.AppHolder
import java.util.concurrent.CopyOnWriteArraySet

object RestrictiveParamCache {
    @JvmField
    var rulesLoaded = false
    @JvmField
    val TAG: String? = RestrictiveParamCache::class.java.canonicalName
    @JvmField
    val rules = ArrayList<Rule?>()
    @JvmField
    val processEventNames = CopyOnWriteArraySet<String>()

    fun loadRules() {
        if (CrashGuard.isCrashing(this)) return
        val settings: i_2
        try {
            // If either lookup gives null or the string is empty, the current rules are kept
            // unchanged.
            settings = k_2.h(AppHolder.getApplicationId(), false) ?: return
            val rulesJSONString = settings.l ?: return
            if (rulesJSONString.isEmpty()) return
            val rulesJSON = JSONObject(rulesJSONString)
            // Clearing happens only after the JSON has parsed, so a malformed string leaves the
            // previous rules in place.
            rules.clear()
            processEventNames.clear()

            val eventIterator = rulesJSON.keys()
            var eventName: String
            while (eventIterator.hasNext()) {
                eventName = eventIterator.next()
                val json = rulesJSON.getJSONObject(eventName) ?: continue

                var rule: Rule?
                val restrictiveParams = json.optJSONObject("restrictive_param")
                rule = Rule(eventName, HashMap())
                // An event without a restrictive_param object adds no Rule, but it can still be
                // listed in processEventNames.
                if (restrictiveParams != null) {
                    rule.params = w_2.g(restrictiveParams)
                    rules.add(rule)
                }

                if (json.has("process_event_name")) {
                    processEventNames.add(eventName)
                }
            }
        } catch (e: Exception) {
            // ignore
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
        }
    }

    fun getMatchedRuleType(eventName: String?, param: String?): String? {
        if (CrashGuard.isCrashing(this)) return null
        try {
            try {
                // The loop runs over a snapshot, so changes loadRules makes meanwhile don't affect
                // it. The first matching rule wins, and an unknown event or key ends in null.
                for (rule in ArrayList(rules)) {
                    if (rule != null && rule.name == eventName) {
                        for (key in rule.params.keys) {
                            if (param == key) {
                                return rule.params[key]
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "getMatchedRuleType failed", e)
            }

            return null
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
            return null
        }
    }

    class Rule(@JvmField val name: String, params: HashMap<String, String>) {
        @JvmField
        var params: Map<String, String> = params
    }
}
