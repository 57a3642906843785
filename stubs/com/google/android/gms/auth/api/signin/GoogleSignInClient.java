// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (Google Sign-In): its sign-in intent opens
// the stand-in account picker, SignInHubActivity.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_WANTS_ID_TOKEN, options.serverClientId != null)
                .putExtra(SignInHubActivity.EXTRA_WANTS_EMAIL, options.email);
    }

    /**
     * Completes at once and clears nothing; Play services' signOut clears the signed-in account.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
