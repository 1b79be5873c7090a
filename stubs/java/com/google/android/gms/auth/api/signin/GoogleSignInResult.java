// Stand-in for Google Play services' GoogleSignInResult: the outcome of a Google sign-in.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {
    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    /** Null when the sign-in failed or was cancelled. */
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
