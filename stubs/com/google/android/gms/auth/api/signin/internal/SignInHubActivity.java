// Stand-in for Play services' Google account picker (com.google.android.gms.auth.api.signin.internal.SignInHubActivity).
// It shows nothing: it returns the account a test set with setNextAccount, else the one the system property
// signin.google=ID,EMAIL,NAME names (RESULT_OK), else RESULT_CANCELED, as if the user backed out. The id token and
// email come back only when the options asked for them.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.UUID;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_WANTS_ID_TOKEN = "wants_id_token";
    public static final String EXTRA_WANTS_EMAIL = "wants_email";
    public static final String EXTRA_ID = "account_id";
    public static final String EXTRA_ID_TOKEN = "account_id_token";
    public static final String EXTRA_EMAIL = "account_email";
    public static final String EXTRA_DISPLAY_NAME = "account_display_name";

    private static volatile GoogleSignInAccount nextAccount;

    /** For tests: the account the next sign-in picks; null (the default) leaves it to signin.google. */
    public static void setNextAccount(GoogleSignInAccount account) {
        nextAccount = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = nextAccount != null ? nextAccount : deviceAccount();
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent request = getIntent();
            Intent data = new Intent()
                    .putExtra(EXTRA_ID, account.getId())
                    .putExtra(EXTRA_DISPLAY_NAME, account.getDisplayName());
            if (request.getBooleanExtra(EXTRA_WANTS_ID_TOKEN, false)) {
                data.putExtra(EXTRA_ID_TOKEN, account.getIdToken());
            }
            if (request.getBooleanExtra(EXTRA_WANTS_EMAIL, false)) {
                data.putExtra(EXTRA_EMAIL, account.getEmail());
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** The account signin.google names, with a new id token (nothing here checks its signature). */
    private static GoogleSignInAccount deviceAccount() {
        String[] account = System.getProperty("signin.google", "").split(",", 3);
        if (account.length < 3) {
            return null;
        }
        return new GoogleSignInAccount(account[0], UUID.randomUUID().toString(), account[1], account[2]);
    }
}
