package app.ads2;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

/**
 * Builds the client used by PingSender. Each invoke() creates a new client.
 */
public final class HttpClientProvider extends ag.i_2 implements Function0 {

    public static final HttpClientProvider INSTANCE = new HttpClientProvider();

    public HttpClientProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        lj.b0_2.a_2 builder = new lj.b0_2.a_2();
        builder.a = new lj.p_2();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Sets three timeouts: 10 seconds, then 25 and 25 seconds.
        builder.t = mj.c_2.b(10L, timeUnit);
        builder.u = mj.c_2.b(25L, timeUnit);
        builder.v = mj.c_2.b(25L, timeUnit);
        return new lj.b0_2(builder);
    }
}
