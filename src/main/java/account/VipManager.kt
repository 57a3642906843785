package account

import androidx.datastore.preferences.protobuf.o1_2

/** Whether the user has a paid subscription. Only a paid (or restored) purchase sets it. */
object VipManager {
    private const val KEY_VIP = "KEY_IS_VIP"

    @JvmStatic
    fun isVip(): Boolean = o1_2.h(KEY_VIP, false)

    @JvmStatic
    fun setVip(vip: Boolean) {
        o1_2.n(KEY_VIP, vip)
    }
}
