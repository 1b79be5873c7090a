// Stand-in for the Facebook SDK's CallbackManager: takes the result of the stand-in sign-in
// screen (see LoginManager) and tells the registered login callback. RESULT_OK with
// LoginManager.EXTRA_USER_ID gives onSuccess (and sets the current AccessToken), RESULT_CANCELED
// gives onCancel, anything else onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public final class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    /** Used by LoginManager.registerCallback. */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** True when the result was the sign-in screen's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra(LoginManager.EXTRA_USER_ID);
        if (resultCode == Activity.RESULT_OK && userId != null) {
            AccessToken accessToken = new AccessToken(userId, data.getStringExtra(LoginManager.EXTRA_NAME),
                    data.getStringExtra(LoginManager.EXTRA_EMAIL));
            AccessToken.setCurrentAccessToken(accessToken);
            loginCallback.onSuccess(new LoginResult(accessToken));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            loginCallback.onError(new FacebookAuthorizationException("sign-in failed"));
        }
        return true;
    }

    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
