package adsdk;

import android.content.Context;

import com.tallator.free.viewer.documentreader.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import app.ads2.AdConfigHolder;
import app.ads2.AppKeys;
import app.ads2.JsonSupport;

/**
 * Start of the mediation: reads the unit config and fills the settings the networks and the bid
 * server are called with. Until it has run no unit loads (BaseAd reports -10005).
 */
public final class AdSdk {
    public static volatile AdSdkConfig config;

    private AdSdk() {
    }

    public static synchronized void init(Context context) {
        if (config != null) {
            return;
        }
        AdConfigHolder.adUnit = context.getPackageName();
        AdConfigHolder.adsId = "ADS_SIGN_KEY_PLACEHOLDER";
        AdConfigHolder.mediationKey = "MEDIATION_KEY_PLACEHOLDER";
        AdConfigHolder.configCache = new AppKeys();
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.ad_units), StandardCharsets.UTF_8)) {
            config = JsonSupport.GSON.fromJson(reader, AdSdkConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
