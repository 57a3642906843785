/*
 * Keeps one PriceFloorTracker per key in memory and saves each one as JSON under a prefixed
 * storage key. getOrCreate fills the in-memory map lazily, taking a saved tracker if one loads and
 * otherwise a new one. addWin, addLoss and addShow each fetch the tracker, record the value on it
 * and then save it back. Storage is read or written only while an application context is
 * available. Errors in the add methods are printed rather than thrown.
 */
package app.ads2

import android.text.TextUtils
import core.AppContextProvider

object MetricStore {
    /**
     * Nothing is ever removed from this map, so once a key is loaded, later lookups are answered
     * from memory and storage is not read again.
     */
    val metrics: HashMap<String, PriceFloorTracker> = HashMap()
    fun save(key: String, item: PriceFloorTracker) {
        if (AppContextProvider.getContext() != null) {
            // getOrCreate reads with this same prefix, so the two must stay in step.
            val storeKey = "QHaruH6a$key"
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
     * A key seen for the first time gets the tracker saved for it, or a new one, so this never
     * returns null.
     */
    fun getOrCreate(key: String): PriceFloorTracker? {
        return if (this.metrics.containsKey(key)) {
            metrics[key]
        } else {
            val stored = if (AppContextProvider.getContext() != null) SpStore.getString("QHaruH6a$key") else null
            // When nothing is stored, or parsing gives null, a new tracker built from the key is
            // used.
            val result = JsonSupport.fromJson(PriceFloorTracker::class.java, stored ?: "") ?: PriceFloorTracker(key)
            this.metrics[key] = result
            result
        }
    }

    fun addWin(value: Double, uuID: String) {
        runCatching {
            getOrCreate(uuID)
                ?.apply {
                    // The tracker changed here is the instance held in the map, so the value in
                    // memory and the saved copy match after save.
                    recordWin(value); save(uuID, this)
                }
        }.onFailure { it.printStackTrace() }
    }

    fun addLoss(value: Double, uuID: String) {
        runCatching {
            getOrCreate(uuID)
                ?.apply {
                    recordLoss(value); save(uuID, this)
                }
        }.onFailure { it.printStackTrace() }
    }

    fun addShow(value: Double, uuID: String) {
        runCatching {
            getOrCreate(uuID)
                ?.apply {
                    recordShow(value); save(uuID, this)
                }
        }.onFailure { it.printStackTrace() }
    }
}
