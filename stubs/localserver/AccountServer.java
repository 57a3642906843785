// Stand-in for the app's backend, account and subscription part (see LocalServer): sign-in with Google or Facebook,
// removal of the signed-in user, the subscription plans and the retain offer. Registered by LocalServer.start().
//
//   POST /user/google_login   {id_token, google_id, email, name} -> data {token, user_id}   (code 401 without a token)
//   POST /user/facebook_login {access_token, facebook_id}        -> data {token, user_id, name}
//   POST /user/remove         {} with the user's token header    -> code 0, the user is gone (code 401 for no user)
//   POST /pay/products        {}  -> data.list [{product_id, period_type}]: week (2), month (3), year (6) plans
//   POST /pay/retain_offer    {}  -> data {first_title, first_price, second_title, second_price}: the offered week
// The plans' store listing gives the weekly plan a 3-day free trial (freeTrialPeriod, read by the Play Billing stand-in).
// A user is one sign-in account ("google:<id>", "facebook:<id>"); signing in again gives it a new token and keeps its
// user id. Calls with a wrong sign get code 403.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

public final class AccountServer {
    // product id, period type, free-trial period (ISO 8601, "" for none)
    private static final String[][] plans = {
            {"reader_vip_week", "2", "P3D"}, {"reader_vip_month", "3", ""}, {"reader_vip_year", "6", ""}};
    private static final Map<String, Long> userIds = new HashMap<>();
    private static final Map<String, String> userByToken = new HashMap<>();
    private static long nextUserId = 10001;

    private AccountServer() {
    }

    static void register() {
        LocalServer.registerSigned("/user/google_login", AccountServer::googleLogin);
        LocalServer.registerSigned("/user/facebook_login", AccountServer::facebookLogin);
        LocalServer.registerSigned("/user/remove", AccountServer::remove);
        LocalServer.registerSigned("/pay/products", AccountServer::products);
        LocalServer.registerSigned("/pay/retain_offer", AccountServer::retainOffer);
    }

    /** The accounts signed in and not removed. */
    public static synchronized Map<String, Long> users() {
        return new HashMap<>(userIds);
    }

    /** The free-trial period the store lists for a plan ("" for none or an unknown product). */
    public static String freeTrialPeriod(String productId) {
        for (String[] plan : plans) {
            if (plan[0].equals(productId)) {
                return plan[2];
            }
        }
        return "";
    }

    private static String text(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static synchronized JsonObject signIn(String account) {
        Long userId = userIds.get(account);
        if (userId == null) {
            userId = nextUserId++;
            userIds.put(account, userId);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        userByToken.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("user_id", userId);
        return data;
    }

    private static Response googleLogin(Request request) {
        JsonObject json = request.json();
        if (text(json, "id_token").isEmpty() || text(json, "google_id").isEmpty()) {
            return Response.result(401, null);
        }
        return Response.result(0, signIn("google:" + text(json, "google_id")));
    }

    private static Response facebookLogin(Request request) {
        JsonObject json = request.json();
        if (text(json, "access_token").isEmpty() || text(json, "facebook_id").isEmpty()) {
            return Response.result(401, null);
        }
        JsonObject data = signIn("facebook:" + text(json, "facebook_id"));
        data.addProperty("name", "Facebook user");
        return Response.result(0, data);
    }

    private static Response remove(Request request) {
        synchronized (AccountServer.class) {
            String account = userByToken.get(request.header("token"));
            if (account == null || !userIds.containsKey(account)) {
                return Response.result(401, null);
            }
            userIds.remove(account);
            userByToken.values().removeIf(account::equals);
        }
        return Response.result(0, null);
    }

    private static Response products(Request request) {
        JsonArray list = new JsonArray();
        for (String[] plan : plans) {
            JsonObject item = new JsonObject();
            item.addProperty("product_id", plan[0]);
            item.addProperty("period_type", Integer.parseInt(plan[1]));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Response.result(0, data);
    }

    private static Response retainOffer(Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("first_title", "1 week");
        data.addProperty("first_price", "$0.99");
        data.addProperty("second_title", "1 week");
        data.addProperty("second_price", "$1.99");
        return Response.result(0, data);
    }
}
