// Stand-in for com.facebook.internal.CallbackManagerImpl (Facebook SDK): the callback manager Factory.create() gives.
// The stand-in login answers without an activity, so no activity result ever reaches it.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public final class CallbackManagerImpl implements CallbackManager {
    public volatile FacebookCallback<LoginResult> loginCallback;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
