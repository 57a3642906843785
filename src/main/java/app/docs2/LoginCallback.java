/*
 * Handles the response to a token request. On a success code it stores data.token as the user
 * token in MMKV, then hands the token to the caller's function on the main dispatcher by launching
 * LoginTokenAction. Every outcome clears ApiClient.refreshing. The function is never called after
 * a failed request, a non-zero code or a malformed body.
 */
package app.docs2;

import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.AppPrefs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import core.MmkvInitializer;

import java.io.IOException;

import json.GsonHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public final class LoginCallback implements Callback {

    /**
     * Receives the new token on the main thread, not on the OkHttp thread.
     */
    public final Function1<String, Unit> callback;

    public LoginCallback(Function1<? super String, Unit> callback) {
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public final void onFailure(@NotNull Call call, @NotNull IOException iOException) {
        // The callback is not told of the failure; only the flag and a stack trace record it.
        ApiClient.refreshing = false;
        iOException.printStackTrace();
    }

    @Override
    public final void onResponse(@NotNull Call call, @NotNull Response response) {
        Function1<String, Unit> function1 = this.callback;
        try {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String jsonObject = responseBody.string();
                if (jsonObject != null) {
                    JsonObject jsonObj = (JsonObject) GsonHolder.getGson().fromJson(jsonObject, JsonObject.class);
                    JsonElement jsonElement = jsonObj.get("code");
                    // A missing code is treated as 1, so only an explicit 0 succeeds.
                    boolean isSucceeded =  (jsonElement != null ? jsonElement.getAsInt() : 1) == 0;
                    if (isSucceeded) {
                        // Throws if data or token is absent or null; the catch below prints it and
                        // the callback is skipped.
                        String str = jsonObj.get("data").getAsJsonObject().get("token").getAsString();
                        if (!TextUtils.isEmpty("KEY_USER_TOKEN")) {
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
                                    // A failed write is swallowed, and the token is still passed
                                    // on below.
                                    mmkv.encode("KEY_USER_TOKEN", str);
                                }
                            } catch (Throwable unused) {
                            }
                        }
                        // hand the token to the callback on the main dispatcher
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new LoginTokenAction(function1, str, null));
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // Runs once the launch has been queued, so the flag may be cleared before the callback
            // has run.
            ApiClient.refreshing = false;
        }
    }
}
