package app.conversion;

import android.content.Context;

import androidx.datastore.preferences.protobuf.AppPrefs;

import com.appsflyer.AppsFlyerConversionListener;
import com.tencent.mmkv.MMKV;

import java.util.Map;

/**
 * AppsFlyer's attribution of this install: its media source is kept under key_media_source, which
 * the backend headers carry.
 */
public final class ConversionListener implements AppsFlyerConversionListener {
    public final Context context;

    public ConversionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        if (conversionData == null) {
            return;
        }
        // An organic install has no media_source; its af_status ("Organic") stands in for it.
        Object source = conversionData.get("media_source");
        if (source == null) {
            source = conversionData.get("af_status");
        }
        MMKV mmkv = AppPrefs.mmkv();
        if (source != null && mmkv != null) {
            mmkv.encode("key_media_source", String.valueOf(source));
        }
    }

    @Override
    public void onConversionDataFail(String error) {
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
    }

    @Override
    public void onAttributionFailure(String error) {
    }
}
