/*
 * Converts a Topon ATAdInfo into a PriceInfo that carries a normalized network type and an eCPM.
 * fromAdInfo first maps the network firm id to an internal code. Only when that code is 4 may it
 * replace the reported eCPM with one taken from the ext info map.
 */
package app.ads2

import com.anythink.core.api.ATAdInfo
import java.math.BigDecimal
import java.math.RoundingMode

object AdPriceMapper {

    /**
     * 将 Topon 的 ATAdInfo 转换成对外的 PriceInfo。
     */
    @JvmStatic
    fun fromAdInfo(adInfo: ATAdInfo): PriceInfo {
        // networkType 标准化
        val networkType = when (adInfo.getNetworkFirmId()) {
            // Ids not listed fall back to 26. Firm id 2 becomes 4, which is the one code that
            // triggers the micros recalculation below.
            2 -> 4
            6 -> 14
            59 -> 19
            50 -> 6
            1 -> 11
            33 -> 29
            3 -> 13
            13 -> 12
            else -> 26
        }

        when (adInfo.ecpmPrecision) {
            "exact", "publisher_defined", "ecpm_api", "estimated" -> {}
        }

        var ecpm: Double = adInfo.getEcpm()
        // For network type 4, recompute the ecpm from value_micros when present
        if (networkType == 4) {
            val extInfoMap = adInfo.getExtInfoMap()
            if (extInfoMap != null) {
                try {
                    val type = extInfoMap.get("precision_type")
                    val value = extInfoMap.get("value_micros")
                    val valueMicros: Long? = value as? Long
                    when (type) {
                        1, 2 -> {}
                        3 -> {}
                    }
                    if (valueMicros != null) {
                        // The micros value is used only when it is boxed as a Long. Dividing by
                        // 1000 at six decimals with HALF_UP turns 2500000 into 2500.0.
                        ecpm = BigDecimal(valueMicros)
                            .divide(BigDecimal(1000), 6, RoundingMode.HALF_UP)
                            .toDouble()
                    }
                } catch (e: Throwable) {
                    // If this step fails, the eCPM from getEcpm is kept and the mapping still
                    // returns.
                    e.printStackTrace()
                }
            }
        }
        adInfo.currency
        return PriceInfo(networkType, ecpm)
    }
}
