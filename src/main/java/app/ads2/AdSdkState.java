/*
 * Holds process-wide instances of the bidding adapters and converts a Google Mobile Ads AdValue
 * into a PriceInfo. fromAdValue divides the micro value by 1000 to six decimal places, rounding
 * half up. It pairs the result with a type code chosen by matching the ad unit id against four
 * fixed ids.
 */
package app.ads2;

import com.google.android.gms.ads.AdValue;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.jetbrains.annotations.NotNull;

public final class AdSdkState {
    public static FacebookBiddingAdapter facebookAdapter;
    public static AnyThinkInitializer anyThinkAdapter;
    public static NoOpAdapter noOpAdapter;

    @NotNull
    public static PriceInfo fromAdValue(@NotNull AdValue adValue, @NotNull String adUnitId) {
        adValue.getPrecisionType();
        long valueMicros = adValue.getValueMicros();
        adValue.getCurrencyCode();
        BigDecimal micros = new BigDecimal(valueMicros);
        BigDecimal divisor = new BigDecimal(1000);
        RoundingMode mode = RoundingMode.HALF_UP;
        // source starts at 6 and first serves as the division scale; it stays 6 only for the first
        // listed id. Example: 2500 micros gives 2.5.
        int source = 6;
        double revenue = micros.divide(divisor, source, mode).doubleValue();
        // The ad source id picks the type code passed on with the revenue
        switch (adUnitId.hashCode()) {
            case -1844297126:
                if (!adUnitId.equals("3525379893916449117")) {
                    source = 4;
                }
                break;
            case -715147069:
                if (!adUnitId.equals("1328079684332308356")) {
                    source = 4;
                } else {
                    source = 9;
                }
                break;
            case 53153280:
                if (!adUnitId.equals("11198165126854996598")) {
                    source = 4;
                } else {
                    source = 11;
                }
                break;
            case 1359417476:
                if (!adUnitId.equals("1063618907739174004")) {
                    source = 4;
                } else {
                    source = 9;
                }
                break;
            default:
                source = 4;
        }

        return new PriceInfo(source, revenue);
    }
}
