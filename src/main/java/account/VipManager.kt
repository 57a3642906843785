package account

import androidx.datastore.preferences.protobuf.AppPrefs

/** Whether the user has a paid subscription. Only a paid (or restored) purchase sets it. */
object VipManager {
    private const val KEY_VIP = "KEY_IS_VIP"

    @JvmStatic
    fun isVip(): Boolean = AppPrefs.getBool(KEY_VIP, false)

    @JvmStatic
    fun setVip(vip: Boolean) {
        AppPrefs.putBool(KEY_VIP, vip)
    }
}
