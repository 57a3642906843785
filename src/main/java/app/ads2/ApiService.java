/*
 * Declares one endpoint: a suspending POST to /dbid that sends a BidRequest as JSON and yields an
 * ApiResponse. ServiceFactory.create points Retrofit at AdConfigHolder.baseUrl with Gson
 * conversion. Its client has fixed connect, read and write timeouts. Outgoing requests pass
 * SignInterceptor first and the logger second.
 */
package app.ads2;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import org.jetbrains.annotations.NotNull;

/**
 * The bid server's API. create() builds the signed, logged HTTP client and the Retrofit service.
 */
public interface ApiService {
    @POST("/dbid")
    Object fetchDbId(@Body @NotNull BidRequest br, @NotNull Continuation<? super ApiResponse> cont);

    public static final class ServiceFactory {
        @NotNull
        public static ApiService create() {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.d("ApiService", message));
            // BODY level writes the full headers and bodies of each request and response to
            // logcat.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            SignInterceptor authHeaderInterceptor = new SignInterceptor();
            builder.addInterceptor(authHeaderInterceptor);
            // Added after the signer, so the logger sees each request as SignInterceptor changed
            // it.
            builder.addInterceptor(loggingInterceptor);

            TimeUnit unit = TimeUnit.SECONDS;
            builder.connectTimeout(10L, unit);
            builder.readTimeout(25L, unit);
            builder.writeTimeout(25L, unit);
            OkHttpClient client = builder.build();

            String baseUrl = AdConfigHolder.baseUrl;
            // Throws a NullPointerException with this message if baseUrl was set to null.
            Objects.requireNonNull(baseUrl, "baseUrl == null");

            // Retrofit rejects a base URL whose path does not end in "/".
            Gson gson = new Gson();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson)).build();
            // Each call builds a new client and a new service, so a caller that wants a single
            // instance must keep it.
            return retrofit.create(ApiService.class);
        }
    }
}
