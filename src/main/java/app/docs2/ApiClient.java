/*
 * Sends the app's JSON requests to the configured server over one shared OkHttp client.
 * buildRequest gzips a JSON body, POSTs it to the base URL plus a path, and attaches headers that
 * describe the device, plus a nonce, a timestamp, an MD5 signature and the stored user token.
 * uploadPushToken is one caller: it enqueues such a request and, on a success code, records the
 * push token. Settings are read from and written to the default MMKV store, which each access
 * lazily initialises under a lock on MmkvInitializer. The refreshing flag is shared with
 * LoginCallback, which clears it.
 */
package app.docs2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.AppPrefs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tallator.free.viewer.App;
import com.tencent.mmkv.MMKV;

import app.tracking.AppUtils;
import app.tracking.LocaleHolder;

import app.common.ContextHolder;
import core.MmkvInitializer;
import core.ServerClock;
import core.ServerConfig;

import app.identity.IdentityManager;

import office.render.DrawingUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import json.GsonHolder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {

    /**
     * Built on first use by getClient; volatile so that the unlocked read there sees a fully
     * constructed client.
     */
    public static volatile OkHttpClient client;

    @NotNull
    public static final ApiClient instance = new ApiClient();

    /**
     * Set to false by LoginCallback on every failure and after every response.
     */
    public static volatile boolean refreshing;

    public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");

    /**
     * Returns the one shared client and creates it under the class lock only if no thread has done
     * so yet. The second null check inside the lock stops two threads that both saw null from each
     * building a client. Connections time out after 15 s, reads and writes after 60 s, and failed
     * connections are retried.
     */
    public static OkHttpClient getClient() {
        OkHttpClient client1 = client;
        if (client1 == null) {
            synchronized (ApiClient.class) {
                client1 = client;
                if (client1 == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.retryOnConnectionFailure(true);
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    builder.connectTimeout(15L, timeUnit);
                    builder.readTimeout(60L, timeUnit);
                    builder.writeTimeout(60L, timeUnit);
                    client1 = new OkHttpClient(builder);
                    client = client1;
                }
            }
        }
        return client1;
    }

    /**
     * Builds a gzipped JSON POST to ServerConfig.baseUrl() with path appended as is, with no
     * separator added, so "/user/push_token" must carry its own leading slash. A JSON error leaves
     * the base entry as an empty string instead of failing the request.
     */
    public static Request buildRequest(String path, String body) {
        // Insertion order matters: it fixes the order of the pairs in the signed string and the
        // order of the headers.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        String baseJsonStr;
        try {
            JSONObject baseJson = new JSONObject();
            baseJson.put("os", 1);
            IdentityManager identity = IdentityManager.INSTANCE;
            baseJson.put("device_id", identity.getDeviceId());
            baseJson.put("device_model", AppUtils.getDeviceName());
            Locale appLangLocale = LocaleUtil.getAppLocale();
            if (appLangLocale == null) {
                App app = App.instance;
                Context context = App.Companion.getContext();
                appLangLocale = LocaleHolder.get();
            }
            baseJson.put("app_lang", DrawingUtils.getLocaleCode(appLangLocale));
            baseJson.put("sys_lang", DrawingUtils.getLocaleCode(LocaleHolder.get()));
            App app = App.instance;
            baseJson.put("app_version", ContextHolder.getVersionName(App.Companion.getContext()));
            baseJson.put("sys_version", String.valueOf(Build.VERSION.SDK_INT));
            // Gives whole hours of the standard offset, truncated toward zero and ignoring
            // daylight saving: UTC+5:30 gives 19800000 / 3600000 = 5, and UTC-3:30 gives -3.
            baseJson.put("time_zone", String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000));
            String source = "";
            boolean e = TextUtils.isEmpty("key_media_source");
            if (!e) {
                try {
                    // Lazily initialises MMKV and caches the default instance; the second check
                    // inside the lock keeps two threads from both initialising it.
                    if (AppPrefs.instance == null) {
                        synchronized (MmkvInitializer.class) {
                            if (AppPrefs.instance == null) {
                                MmkvInitializer.initialize();
                                AppPrefs.instance = MMKV.defaultMMKV();
                            }
                        }
                    }
                    MMKV mmkv = AppPrefs.instance;
                    String value2;
                    if (mmkv != null) {
                        value2 = mmkv.decodeString("key_media_source");
                    } else {
                        value2 = "";
                    }
                    // A missing key, a null store or any thrown error all send an empty
                    // media_source.
                    if (value2 != null) {
                        source = value2;
                    }
                } catch (Throwable unused) {
                    source = "";
                }
            }
            baseJson.put("media_source", source);
            baseJson.put("guid", identity.getDeviceId());
            Context pgName = App.Companion.getContext();
            baseJson.put("package_name", pgName.getPackageName());
            baseJson.put("channel", "ggps");
            baseJsonStr = baseJson.toString();
        } catch (JSONException e2) {
            e2.printStackTrace();
            baseJsonStr = "";
        }
        linkedHashMap.put("base", baseJsonStr);
        // The nonce from AppUtils.randomString(10) and the ServerClock time are part of the signed
        // string, so the signature changes with them even when base is unchanged.
        linkedHashMap.put("nonce", AppUtils.randomString(10));
        long a = ServerClock.now();
        linkedHashMap.put("timestamp", String.valueOf(a));
        // the signature covers all parameters so far, joined as key=value pairs, plus the salt
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry> entrys = linkedHashMap.entrySet();
        for (Map.Entry entry : entrys) {
            String value = (String) entry.getKey();
            String value3 = (String) entry.getValue();
            // Puts "&" only between pairs, giving base=…&nonce=…&timestamp=…, with the salt
            // appended directly after the last value.
            if (1 <= builder.length()) {
                builder.append("&");
            }
            builder.append(value).append("=").append(value3);
        }
        builder.append("SIGN_SALT_PLACEHOLDER");
        String signSource = builder.toString();
        // sign and token are put into the map only after the string is built, so neither is part
        // of the signed string.
        String sign = AppUtils.md5HexOf(signSource);
        linkedHashMap.put("sign", sign);
        String token = "";
        boolean isT =  TextUtils.isEmpty("KEY_USER_TOKEN");
        if (!isT) {
            try {
                if (AppPrefs.instance == null) {
                    synchronized (MmkvInitializer.class) {
                        if (AppPrefs.instance == null) {
                            MmkvInitializer.initialize();
                            AppPrefs.instance = MMKV.defaultMMKV();
                        }
                    }
                }
                MMKV mmkv = AppPrefs.instance;
                String value3;
                if (mmkv != null) {
                    value3 = mmkv.decodeString("KEY_USER_TOKEN");
                } else {
                    value3 = "";
                }
                if (value3 != null) {
                    token = value3;
                }
            } catch (Throwable th) {
                token = "";
            }
        }
        // An empty string is sent when no token is stored or reading it fails.
        linkedHashMap.put("token", token);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ServerConfig.baseUrl().concat(path));
        MediaType contentType = jsonMediaType;
        requestBuilder.method("POST", RequestBody.Companion.create(gzip(body), contentType));
        // entrys is a live view of the map's entry set, so this loop also sees sign and token,
        // added after it was taken: five headers in insertion order.
        for (Map.Entry entry : entrys) {
            requestBuilder.addHeader((String) entry.getKey(), (String) entry.getValue());
        }

        // Marks the body bytes as gzip-compressed; the JSON media type still describes the
        // uncompressed content.
        requestBuilder.addHeader("Content-Encoding", "gzip");
        Request request = requestBuilder.build();
        return request;
    }

    /**
     * The body gzipped, as the Content-Encoding header of buildRequest says.
     */
    public static byte[] gzip(String body) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream, which try-with-resources does before toByteArray, writes
        // the final block and trailer; reading the bytes any earlier would give truncated data. An
        // empty body still yields a valid gzip stream made of a header and trailer only.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Wrapped as unchecked so callers need not declare IOException; in uploadPushToken the
            // outer catch prints it.
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Posts {"push_token": token} to /user/push_token asynchronously and returns at once; the
     * callbacks run on an OkHttp thread. The token is stored under KEY_FCM_TOKEN only when the
     * response's code field is 0; a missing code counts as 1, that is, failure.
     */
    public static void uploadPushToken(@NotNull String token) {
        try {
            JsonObject tokenObj = new JsonObject();
            tokenObj.addProperty("push_token", token);
            Request request = buildRequest("/user/push_token", tokenObj.toString());
            getClient().newCall(request).enqueue(new Callback() {
                @Override
                public final void onFailure(@NotNull Call call, @NotNull IOException iOException) {
                    iOException.printStackTrace();
                }

                @Override
                public final void onResponse(@NotNull Call call, @NotNull Response response) {
                    try {
                        ResponseBody body1 = response.body();
                        if (body1 != null) {
                            String objS = body1.string();
                            if (objS != null) {
                                JsonObject obj = (JsonObject) GsonHolder.getGson().fromJson(objS, JsonObject.class);
                                JsonElement codeE = obj.get("code");
                                // A non-numeric code makes getAsInt throw; the outer catch prints
                                // it and nothing is stored.
                                boolean isSuccess =  (codeE != null ? codeE.getAsInt() : 1) == 0;
                                if (isSuccess && !TextUtils.isEmpty("KEY_FCM_TOKEN")) {
                                    try {
                                        if (AppPrefs.instance == null) {
                                            synchronized (MmkvInitializer.class) {
                                                if (AppPrefs.instance == null) {
                                                    MmkvInitializer.initialize();
                                                    AppPrefs.instance = MMKV.defaultMMKV();
                                                }
                                            }
                                        }
                                        MMKV mmkv = AppPrefs.instance;
                                        if (mmkv != null) {
                                            mmkv.encode("KEY_FCM_TOKEN", token);
                                        }
                                    } catch (Throwable th) {
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        } catch (Throwable th) {
            // Errors while building or enqueueing the request, such as from gzip, are printed and
            // swallowed; the caller gets no signal.
            th.printStackTrace();
        }
    }
}
