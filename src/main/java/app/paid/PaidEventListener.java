package app.paid;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import app.ads2.AdNetworkAdapter;
import app.ads2.AdSdkState;
import app.ads2.AdmobInterstitial;
import app.ads2.AdmobNativeLoader;
import app.ads2.BannerHolder;
import app.ads2.MetricStore;
import app.ads2.PriceInfo;

/**
 * AdMob paid event of an interstitial, banner or native ad: the revenue goes to the session as its price info,
 * and, when the ad was loaded at a price floor, counts as a show at that price for the unit's floor
 * learning.
 */
public final class PaidEventListener implements OnPaidEventListener {
    public final AdNetworkAdapter adapter;
    public final String adUnitId;

    public PaidEventListener(AdmobInterstitial adapter) {
        this(adapter, adapter.placementId);
    }

    public PaidEventListener(BannerHolder adapter, String adUnitId) {
        this((AdNetworkAdapter) adapter, adUnitId);
    }

    public PaidEventListener(AdmobNativeLoader adapter, String adUnitId) {
        this((AdNetworkAdapter) adapter, adUnitId);
    }

    private PaidEventListener(AdNetworkAdapter adapter, String adUnitId) {
        this.adapter = adapter;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        PriceInfo priceInfo = AdSdkState.fromAdValue(adValue, "");
        double floor = adapter instanceof AdmobInterstitial ? ((AdmobInterstitial) adapter).revenue
                : adapter instanceof AdmobNativeLoader ? ((AdmobNativeLoader) adapter).priceValue : ((BannerHolder) adapter).revenue;
        if (floor > 1.0E-9) {
            MetricStore.INSTANCE.addShow(priceInfo.amount, adUnitId);
        }
        adapter.notifyInfo(priceInfo);
    }
}
