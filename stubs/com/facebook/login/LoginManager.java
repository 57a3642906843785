// Stand-in for com.facebook.login.LoginManager (Facebook Login, which needs the Facebook app and Facebook's servers).
// A login shows nothing: on the next main-loop turn the callback registered on the callback manager gets the token a
// test set with setNextToken, else a new token for the user the system property signin.facebook=USERID names
// (onSuccess), else onCancel, as if the user backed out.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static volatile AccessToken nextToken;

    public static LoginManager getInstance() {
        return instance;
    }

    /** For tests: the token the next login grants; null (the default) leaves it to signin.facebook. */
    public static void setNextToken(AccessToken token) {
        nextToken = token;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).loginCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, CallbackManager callbackManager, Collection<String> permissions) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        final FacebookCallback<LoginResult> callback = ((CallbackManagerImpl) callbackManager).loginCallback;
        final AccessToken token = nextToken != null ? nextToken : deviceToken();
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    /** A new token for the user signin.facebook names; no Facebook application id is configured here. */
    private static AccessToken deviceToken() {
        String userId = System.getProperty("signin.facebook", "");
        return userId.isEmpty() ? null : new AccessToken(UUID.randomUUID().toString().replace("-", ""), null, userId);
    }

    public void logOut() {
    }
}
