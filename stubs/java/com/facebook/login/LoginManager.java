// Stand-in for the Facebook SDK's LoginManager: there is no Facebook sign-in service here. The
// sign-in screen is started for a result (REQUEST_CODE) with an Intent of ACTION_LOGIN (nothing
// here resolves it); the Intent it returns carries the user in EXTRA_USER_ID, EXTRA_NAME and
// EXTRA_EMAIL, which the CallbackManager reads.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {
    public static final int REQUEST_CODE = 4242;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_USER_ID = "com.facebook.extra.USER_ID";
    public static final String EXTRA_NAME = "com.facebook.extra.NAME";
    public static final String EXTRA_EMAIL = "com.facebook.extra.EMAIL";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
