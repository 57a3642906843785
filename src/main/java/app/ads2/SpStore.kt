/*
 * Lazily opens one MMKV instance under a fixed id and reads strings from it. getStorage uses
 * double-checked locking on a volatile field, and the atomic flag keeps MMKV initialization from
 * running again once it has succeeded.
 */
package app.ads2

import com.tencent.mmkv.MMKV
import core.AppContextProvider
import java.util.concurrent.atomic.AtomicBoolean

object SpStore {

    @Volatile
    private var storage: MMKV? = null
    private val initialized = AtomicBoolean(false)

    fun getStorage(): MMKV? {
        if (storage == null) {
            synchronized(SpStore::class.java) {
                if (storage == null) {
                    if (!initialized.get()) {
                        val c = AppContextProvider.getContext()
                        // compareAndSet lets only one caller run MMKV.initialize. On failure the
                        // flag is cleared so a later call can retry.
                        if (c != null && initialized.compareAndSet(false, true)) {
                            try {
                                MMKV.initialize(c)
                            } catch (e1: Throwable) {
                                initialized.set(false)
                            }
                        }
                    }
                    storage = MMKV.mmkvWithID("om_ad_sdk_sp")
                }
            }
        }
        return storage
    }


    fun getString(key: String?): String? {
        if (!key.isNullOrEmpty()) {
            try {
                // Any failure here, including a null storage hitting the non-null assertion, falls
                // through to the empty string. Null or empty keys get that same result.
                val mmkv = getStorage()!!
                return mmkv.decodeString(key)
            } catch (e1: Throwable) {
            }
        }
        return ""
    }
}
