/*
 * Stateless Function1 that TokenClearJob passes to TokenStore.withToken. Whatever string it
 * receives, it flushes TokenStore.pendingToken: it uploads the pending token through ApiClient
 * when it is non-empty, then clears the field.
 */
package app.auth;

import kotlin.jvm.internal.Lambda;

import app.docs2.ApiClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TokenClearCallback extends Lambda implements Function1 {
    public static final TokenClearCallback INSTANCE = new TokenClearCallback();

    public TokenClearCallback() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        String pending = TokenStore.pendingToken;
        if (pending != null) {
            if (pending.length() > 0) {
                ApiClient.uploadPushToken(pending);
            }
            // Cleared on both paths, so an empty pending string is dropped without an upload.
            TokenStore.pendingToken = null;
        }
        return Unit.INSTANCE;
    }
}
