// Stand-in for the app's backend, account part (see LocalServer): sign-in with Google or Facebook and removal of
// the signed-in user. Registered by LocalServer.start().
//
//   POST /user/google_login   {id_token, google_id, email, name} -> data {token, user_id}   (code 401 without a token)
//   POST /user/facebook_login {access_token, facebook_id}        -> data {token, user_id, name}
//   POST /user/remove         {} with the user's token header    -> code 0, the user is gone (code 401 for no user)
// A user is one sign-in account ("google:<id>", "facebook:<id>"); signing in again gives it a new token and keeps its
// user id. Calls with a wrong sign get code 403.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

public final class AccountServer {
    private static final Map<String, Long> userIds = new HashMap<>();
    private static final Map<String, String> userByToken = new HashMap<>();
    private static long nextUserId = 10001;

    private AccountServer() {
    }

    static void register() {
        LocalServer.register("/user/google_login", AccountServer::googleLogin);
        LocalServer.register("/user/facebook_login", AccountServer::facebookLogin);
        LocalServer.register("/user/remove", AccountServer::remove);
    }

    /** The accounts signed in and not removed. */
    public static synchronized Map<String, Long> users() {
        return new HashMap<>(userIds);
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
        if (!LocalServer.signed(request)) {
            return Response.result(403, null);
        }
        JsonObject json = request.json();
        if (text(json, "id_token").isEmpty() || text(json, "google_id").isEmpty()) {
            return Response.result(401, null);
        }
        return Response.result(0, signIn("google:" + text(json, "google_id")));
    }

    private static Response facebookLogin(Request request) {
        if (!LocalServer.signed(request)) {
            return Response.result(403, null);
        }
        JsonObject json = request.json();
        if (text(json, "access_token").isEmpty() || text(json, "facebook_id").isEmpty()) {
            return Response.result(401, null);
        }
        JsonObject data = signIn("facebook:" + text(json, "facebook_id"));
        data.addProperty("name", "Facebook user");
        return Response.result(0, data);
    }

    private static Response remove(Request request) {
        if (!LocalServer.signed(request)) {
            return Response.result(403, null);
        }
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
}
