/*
 * Builds the signed JSON body of a reporting request. buildRequestJson assembles device and
 * configuration fields into a params object once and reuses it on later calls, then wraps it with
 * per-request fields such as a timestamp and a random 16-character string. For signing, appendJson
 * flattens the request into key=value text, the signing key from AppConfig or MMKV is appended,
 * and the MD5 hex of that text is added as sign. extraParams is attached after signing, so the
 * signature does not cover it.
 */
package app.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import core.MmkvInitializer;
import core.ServerClock;
import app.identity.IdentityManager;
import office.render.DrawingUtils;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class RequestBuilder {

    public final int appId;
    public JsonObject cachedParams;
    /**
     * Never null, because the constructor substitutes an empty array.
     */
    public final JsonArray extraParams;

    public RequestBuilder(JsonArray extraParams, int appId) {
        this.extraParams = extraParams == null ? new JsonArray() : extraParams;
        this.appId = appId;
    }

    public final String buildRequestJson(Context context) {
        JsonObject request = new JsonObject();

        // cachedParams is filled only on the first call, so later changes to brand, locale,
        // network type or stored config values do not reach this builder.
        JsonObject params = this.cachedParams;
        if (params == null) {
            params = new JsonObject();
            IdentityManager identity = IdentityManager.INSTANCE;
            params.addProperty("svz9", identity.getDeviceId());

            params.addProperty("l6vl", String.valueOf(appId));

            String brand = AppUtils.brand;
            // Build.BRAND is lowercased and cached in AppUtils.brand on first use. The assignment
            // happens only when the cached value is empty and BRAND is non-null.
            if (TextUtils.isEmpty(brand) && (brand = Build.BRAND) != null) AppUtils.brand = brand.toLowerCase();
            params.addProperty("ph89", AppUtils.brand);
            params.addProperty("gf5m", String.valueOf(Build.VERSION.SDK_INT));
            params.addProperty("qq56", DrawingUtils.getLocaleCode(LocaleHolder.get()));

            params.addProperty("drem", identity.getDeviceId());

            params.addProperty("h7vx", AppUtils.getDeviceName());
            AppConfig appConfig = AppConfig.INSTANCE;

            // Each config string is taken from AppConfig. Only when the field there is null is it
            // loaded from MMKV and stored back on AppConfig.
            String value3 = appConfig.sourceValue;
            if (value3 == null) {
                value3 = MmkvInitializer.getString("xpeDTDYg");
                appConfig.sourceValue = value3;
            }
            params.addProperty("l55l", value3);

            params.addProperty("uwzs", 1);

            // type name of the first connected network
            String networkType = null;
            if(context != null) {
                ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if(cm != null) try {
                    // Any exception while querying networks is swallowed and leaves networkType
                    // null, which Gson's addProperty writes as a JSON null.
                    NetworkInfo[] info = cm.getAllNetworkInfo();

                    for(NetworkInfo net : info) {
                        if(net.getState() == NetworkInfo.State.CONNECTED) {
                            networkType = net.getTypeName();
                            break;
                        }
                    }
                } catch (Throwable th) {
                }
            }

            params.addProperty("u3cj", networkType);

            value3 = appConfig.labelValue;
            if(value3 == null) {
                value3 = MmkvInitializer.getString("YtOSYBok");
                appConfig.labelValue = value3;
            }
            params.addProperty("kxp1", value3);

            if (appConfig.tagValue == null)
                appConfig.tagValue = MmkvInitializer.getString("t3HTqQqt");
            params.addProperty("hb0g", appConfig.tagValue);

            this.cachedParams = params;
        }
        request.addProperty("wdvq", "1");

        AppConfig appConfig = AppConfig.INSTANCE;
        int value = appConfig.appId;
        // An appId of 0 means unset. The value that SdkManager.init2 saved in MMKV is used and
        // cached back, and it stays 0 if that value is absent or cannot be read.
        if(value == 0) {
            value = 0;
            if (!TextUtils.isEmpty("tlR61Hbo"))
                try {
                    value = MmkvInitializer.getMmkv().decodeInt("tlR61Hbo", 0);
                } catch (Throwable ignored) {
                }
            appConfig.appId = value;
        }
        request.addProperty("app_id", value);

        // Timestamp and random string change on every call, so each request gets a different
        // signature even when params are cached.
        request.addProperty("timestamp", ServerClock.now());
        request.addProperty("e4tg", AppUtils.randomString(16));
        request.add("nzlc", params);
        request.addProperty("ihj8", "md5");
        request.addProperty("v", "20206");

        String value2 = appConfig.signKey;
        if (value2 == null) {
            value2 = MmkvInitializer.getString("B0xoWCRMG");
            appConfig.signKey = value2;
        }

        // Only the fields added before this point are signed. The signing key is appended directly
        // after the flattened text, with no separator.
        StringBuilder sb = new StringBuilder();
        appendJson(sb, null, request,0);
        String md5 = AppUtils.md5HexOf(sb.append(value2).toString());

        request.addProperty("sign", md5);

        request.add("ceu0", extraParams);

        return request.toString();
    }

    /**
     * Writes a fixed text form used only for signing. At depth 0 the keys are visited in sorted
     * order and joined as key=value with no separators or braces. Nested objects are written
     * inside braces, arrays as comma-separated values inside brackets, primitives as their string
     * form, and null or JsonNull as the word null. Example: {b:1, a:{y:2}, c:[3,4]} gives
     * a={y=2}b=1c=[3,4].
     */
    public static void appendJson(StringBuilder sb, String key, JsonElement element, int depth) {
        String value = "null";
        if (key != null) sb.append(key).append("=");
        if(element == null || element instanceof JsonNull) {/*NOP*/}
        else if (element instanceof JsonPrimitive) value = element.getAsString();
        else  {
            JsonObject obj;
            if((obj = element instanceof JsonObject ? element.getAsJsonObject() : null) != null) {
                Set<String> set;
                Map<String, JsonElement> map = obj.asMap();
                // Only the top level is sorted. Nested objects keep Gson's insertion order, so the
                // signature depends on the order in which nested params were added.
                if (depth <= 0) set = new TreeSet<>(map.keySet());
                else {
                    sb.append("{");
                    set = map.keySet();
                }
                for (String k : set)
                    appendJson(sb, k, obj.get(k), depth + 1);
                if (depth > 0) value = "}";
                else return;
            } else {
                JsonArray arr = element instanceof JsonArray ? (JsonArray) element : null;
                if (arr != null) {
                    sb.append("[");
                    if (!(element instanceof JsonArray)) throw new IllegalStateException("Not a JSON Array: " + element);
                    int i = 0;
                    for (JsonElement e : arr) {
                        if (i++ > 0) sb.append(",");
                        appendJson(sb, null, e, depth + 1);
                    }
                    value = "]";
                } else value = "null";
            }
        }
        sb.append(value);
    }
}
