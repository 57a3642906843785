/*
 * Keeps an average of the last six samples for each key, cached in memory and saved as JSON under
 * a prefixed storage key. averageFor loads a saved RollingAverage, or creates and saves a new one,
 * and then caches it. addSample updates the six-slot window, recomputes the average and saves
 * itself. Without an application context, nothing is read or written.
 */
package app.ads2

import android.text.TextUtils
import core.AppContextProvider
import com.google.gson.annotations.SerializedName

object RollingAverages {
    val cache = HashMap<String, RollingAverage>()

    fun averageFor(key: String): Double {
        var item = cache[key]
        if (item == null) {
            item = if (AppContextProvider.getContext() != null) {
                val stored = SpStore.getString("sGZ0x82E$key")
                JsonSupport.fromJson(RollingAverage::class.java, stored ?: "") as RollingAverage?
            } else {
                null
            }

            // A new average is saved at once, so a record exists before any sample is added. Its
            // average starts at 0.0.
            item = item ?: RollingAverage(key).also { save(key, it) }

            cache[key] = item
        }
        return item.average
    }

    fun save(key: String, item: RollingAverage?) {
        if (AppContextProvider.getContext() != null) {
            val storeKey = "sGZ0x82E$key"
            val json = JsonSupport.toJson(item)
            if (!TextUtils.isEmpty(storeKey)) {
                try {
                    SpStore.getStorage()!!.encode(storeKey, json)
                } catch (e: Throwable) {
                    // Persisting is best-effort; failures are ignored.
                }
            }
        }
    }

    /**
     * The key is part of the JSON, so a loaded instance saves back under its own key.
     */
    class RollingAverage(
        @field:SerializedName("jqI7Afgm")
        private val key: String
    ) {
        @field:SerializedName("D5ejgEUT")
        var average = 0.0
            private set

        /**
         * count keeps growing past six. Only its value modulo six picks a slot.
         */
        @field:SerializedName("OMsDvg5J")
        private var count = 0

        @field:SerializedName("VsSYwJ12")
        private val samples = ArrayList<Double>()

        /**
         * Adds a new value to the rolling average.
         *
         * @param value The new value to include in the average.
         * @return The updated rolling average.
         */
        fun addSample(value: Double): Double {
            count++
            val index = (count - 1) % 6
            // Until six samples exist, the value is appended. Once the window is full, the oldest
            // slot is overwritten: for example, the seventh sample gives index (7-1)%6 = 0 and
            // replaces the first one.
            if (samples.size < 6) {
                samples.add(value)
            } else {
                samples[index] = value
            }
            var sum = 0.0
            for (sample in samples) {
                sum += sample
            }
            // samples always holds at least the value just added, so the division never divides by
            // zero. For example, samples 1, 2 and 3 give 6/3 = 2.0.
            average = sum / samples.size
            // Every sample writes the whole object, including the sample list.
            save(key, this)
            return average
        }
    }

}
