/*
 * Sends a guest login request asynchronously when AuthFlow asks for a login, and hands the stored
 * callback to LoginCallback; the string argument is ignored.
 */
package app.docs2;

import app.auth.AuthFlow;

import kotlin.jvm.functions.Function1;

import okhttp3.Request;

public final class GuestLoginRequester implements AuthFlow.Listener {
    public final Function1 callback;

    public GuestLoginRequester(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void login(String str) {
        Function1 function1 = this.callback;
        try {
            Request requestBodyBuildRequest = ApiClient.buildRequest("/user/guest_login", "{}");
            ApiClient.getClient().newCall(requestBodyBuildRequest).enqueue(new LoginCallback(function1));
        } catch (Throwable th) {
            // If building or enqueuing the request throws, the shared refreshing flag is cleared
            // so it is not left set.
            ApiClient.refreshing = false;
            th.printStackTrace();
        }
    }
}
