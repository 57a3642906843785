/*
 * Function1 that captures a token when built. When invoked with a non-null, non-empty string, it
 * uploads the captured token, not the argument, through ApiClient; a null or empty argument
 * uploads nothing.
 */
package app.auth;

import kotlin.jvm.internal.Lambda;

import app.docs2.ApiClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TokenSaveCallback extends Lambda implements Function1 {
    public final String $token;

    public TokenSaveCallback(String str) {
        super(1);
        this.$token = str;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        if (!(str == null || str.length() == 0)) {
            ApiClient.uploadPushToken(this.$token);
        }
        return Unit.INSTANCE;
    }
}
