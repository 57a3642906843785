package app.ads2;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Network API. create() builds the HTTP client and returns a dynamic proxy over this interface.
 */
public interface ApiService {
    @dk.o_2("/dbid")
    Object fetchDbId(@dk.a_2 @NotNull BidResponse2 br, @NotNull qf.d_2<? super ApiResponse> cont);

    public static final class ServiceFactory {
        @NotNull
        public static ApiService create() {
            yj.a_2 loggingInterceptor = new yj.a_2(new androidx.datastore.preferences.protobuf.w0_2());
            loggingInterceptor.c = 4;

            lj.b0_2.a_2 builder = new lj.b0_2.a_2();
            ApiInterceptor authHeaderInterceptor = new ApiInterceptor();
            builder.c.add(authHeaderInterceptor);
            builder.c.add(loggingInterceptor);

            TimeUnit unit = TimeUnit.SECONDS;
            builder.t = mj.c_2.b(10L, unit);
            builder.u = mj.c_2.b(25L, unit);
            builder.v = mj.c_2.b(25L, unit);
            lj.b0_2 client = new lj.b0_2(builder);

            String baseUrl = AdConfigHolder.baseUrl;
            // Only an explicit null fails here. Any non-null value goes on to URL parsing.
            Objects.requireNonNull(baseUrl, "baseUrl == null");

            lj.x_2.a_2 urlBuilder = new lj.x_2.a_2();
            urlBuilder.d(null, baseUrl);
            lj.x_2 baseUrlHttp = urlBuilder.a();

            List<String> baseSegments = baseUrlHttp.f;
            // A path ending in "/" parses with an empty last segment. "/v1/" gives ["v1", ""] and
            // passes, while "/v1" gives ["v1"] and is rejected.
            String lastSegment = baseSegments.get(baseSegments.size() - 1);
            if (!"".equals(lastSegment)) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrlHttp);
            } else {
                ArrayList converterFactories = new ArrayList<>();
                Gson gson = new Gson();
                converterFactories.add(new ck.a_2(gson));

                bk.x_2 platform = bk.x_2.c;
                ArrayList callAdapterFactories = new ArrayList<>();
                Executor callbackExecutor = platform.a();
                bk.h_2 executorAdapter = new bk.h_2(callbackExecutor);
                // When flag a is set, this list holds two adapters; otherwise it holds only the
                // executor-backed one.
                callAdapterFactories.addAll(platform.a ? Arrays.asList(new bk.c_2.a_2[]{bk.e_2.a, executorAdapter}) : Collections.singletonList(executorAdapter));

                // The capacity matches the adds below: one leading converter, the Gson one, and
                // one more when a is set.
                ArrayList converterFactoriesList = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
                converterFactoriesList.add(new bk.a_2());
                converterFactoriesList.addAll(converterFactories);
                converterFactoriesList.addAll(platform.a ? Collections.singletonList(bk.t_2.a) : Collections.emptyList());

                ArrayList callAdapterFactoriesList = new ArrayList<>(callAdapterFactories);
                bk.c0_2 retrofit = new bk.c0_2(client, baseUrlHttp, Collections.unmodifiableList(converterFactoriesList), Collections.unmodifiableList(callAdapterFactoriesList), callbackExecutor);

                // ApiService is declared as an interface, so this branch cannot throw for it.
                if (!ApiService.class.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                } else {
                    // Breadth-first walk over this interface and all its superinterfaces. A type
                    // parameter on any of them aborts creation.
                    ArrayDeque<Class<?>> queue = new ArrayDeque<>(1);
                    queue.add(ApiService.class);
                    while (!queue.isEmpty()) {
                        Class<?> clazz = queue.removeFirst();
                        if (clazz.getTypeParameters().length != 0) {
                            StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                            sb.append(clazz.getName());
                            if (clazz != ApiService.class) {
                                sb.append(" which is an interface of ");
                                sb.append(ApiService.class.getName());
                            }
                            throw new IllegalArgumentException(sb.toString());
                        }
                        Collections.addAll(queue, clazz.getInterfaces());
                    }

                    // When g is set, each declared method is passed to b before the proxy exists.
                    // Static methods are skipped, and so are default methods when a is set.
                    if (retrofit.g) {
                        bk.x_2 plat = bk.x_2.c;
                        for (Method method : ApiService.class.getDeclaredMethods()) {
                            if (!(plat.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                                retrofit.b(method);
                            }
                        }
                    }
                    // Every call on the returned object goes through the handler built from this
                    // retrofit instance.
                    Object service = Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new bk.b0_2(retrofit));
                    return (ApiService) service;
                }
            }
        }
    }
}
