/*
 * Fires a GET at a URL without waiting for or reading the result. sendPing ignores null or empty
 * URLs, builds the request and enqueues it on a client made once by HttpClientProvider; the
 * callback drops failures and closes any response body.
 */
package app.ads2;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class PingSender {

    /**
     * SYNCHRONIZED means the first caller from any thread builds the client, and every later ping
     * reuses it and its dispatcher.
     */
    public static final Lazy clientHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, HttpClientProvider.INSTANCE);

    public static void sendPing(final String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        // A malformed URL makes builder.url throw to the caller, before anything is sent.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("GET", null);
        Request request = builder.build();
        ((OkHttpClient) clientHolder.getValue()).newCall(request).enqueue(new Callback() {

                @Override
                public final void onFailure(@NotNull Call call, @NotNull IOException iOException) {
                }

                @Override
                public final void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    // Closing the body lets OkHttp release the connection; the content is never
                    // read.
                    ResponseBody body = response.body();
                    if (body != null) {
                        body.close();
                    }
                }
            });
    }
}
