/*
 * A Kotlin zero-argument lambda that builds a new OkHttpClient on each invoke, with its own
 * Dispatcher, a 10-second connect timeout and 25-second read and write timeouts. PingSender's lazy
 * holder calls it once to create its shared client.
 */
package app.ads2;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class HttpClientProvider extends Lambda implements Function0 {

    public static final HttpClientProvider INSTANCE = new HttpClientProvider();

    public HttpClientProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dispatcher(new Dispatcher());
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(10L, timeUnit);
        builder.readTimeout(25L, timeUnit);
        builder.writeTimeout(25L, timeUnit);
        return builder.build();
    }
}
