/*
 * Turns a server response into one boolean for the caller: true only when the JSON body carries a
 * code of 0. A network failure, a missing or non-zero code, or a parse error gives false.
 */
package app.docs2;


import java.io.IOException;

import json.GsonHolder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public final class ResultCallback implements Callback {

    /**
     * Invoked on the OkHttp callback thread, not the main thread.
     */
    public final Function1<Boolean, Unit> callback;

    public ResultCallback(Function1<Boolean, Unit> function1) {
        this.callback = function1;
    }

    @Override
    public final void onFailure(@NotNull Call call, @NotNull IOException iOException) {
        // The callback gets false before the stack trace is printed.
        this.callback.invoke(Boolean.FALSE);
        iOException.printStackTrace();
    }

    @Override
    public final void onResponse(@NotNull Call call, @NotNull Response response) {
        Function1<Boolean, Unit> callback = this.callback;
        try {
            ResponseBody body = response.body();
            boolean isS = false;
            if (body != null) {
                String jsonObject = body.string();
                if (jsonObject != null) {
                    JsonObject jsonObj = (JsonObject) GsonHolder.getGson().fromJson(jsonObject, JsonObject.class);
                    JsonElement code = jsonObj.get("code");
                    // A missing code counts as 1; a non-numeric code throws into the catch, which
                    // gives false.
                    isS =  (code != null ? code.getAsInt() : 1) == 0;
                }
            }
            // A non-zero code or a null body reports false, as exceptions do. If the callback
            // throws on true, the catch calls it again with false.
            callback.invoke(isS);
        } catch (Throwable th) {
            th.printStackTrace();
            callback.invoke(Boolean.FALSE);
        }
    }
}
