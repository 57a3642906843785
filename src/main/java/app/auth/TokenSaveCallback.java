package app.auth;

import ag.i_2;

import app.docs2.ApiClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TokenSaveCallback extends i_2 implements Function1 {
    public final String $token;

    public TokenSaveCallback(String str) {
        super(1);
        this.$token = str;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        // Submits its own token, not the argument. The argument only gates the call and must be
        // non-empty.
        if (!(str == null || str.length() == 0)) {
            ApiClient.submitToken(this.$token);
        }
        return Unit.a;
    }
}
