// Stand-in for the Facebook SDK's AccessToken: the signed-in Facebook user, kept from the
// sign-in result (id, name, e-mail) so that the "me" request can answer them.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    final String userId;
    final String name;
    final String email;

    AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
