package app.ads2;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Sends one GET to a URL and ignores the result.
 */
public final class PingSender {

    public static final mf.j_2 clientHolder = mf.k_2.b(mf.l_2.SYNCHRONIZED, HttpClientProvider.INSTANCE);

    /**
     * A null or empty URL is ignored. Failures are dropped silently.
     */
    public static void sendPing(final String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        lj.d0_2.a_2 builder = new lj.d0_2.a_2();
        builder.d(url);
        builder.b("GET", null);
        lj.d0_2 request = builder.a();
        ((lj.b0_2) clientHolder.getValue()).c(request).d(new lj.g_2() {

                @Override
                public final void onFailure(@NotNull lj.f_2 call, @NotNull IOException iOException) {
                }

                @Override
                public final void onResponse(@NotNull lj.f_2 call, @NotNull lj.i0_2 response) throws IOException {
                    // The response body is closed when present, so the connection is released.
                    lj.j0_2 body = response.y;
                    if (body != null) {
                        body.close();
                    }
                }
            });
    }
}
