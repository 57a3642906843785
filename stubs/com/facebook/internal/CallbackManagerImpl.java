// Stand-in for com.facebook.internal.CallbackManagerImpl (Facebook SDK): the callback manager Factory.create() gives.
// The stand-in login answers without an activity, so it only keeps the login callback.
package com.facebook.internal;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public final class CallbackManagerImpl implements CallbackManager {
    public volatile FacebookCallback<LoginResult> loginCallback;
}
