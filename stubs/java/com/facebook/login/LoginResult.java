// Stand-in for the Facebook SDK 4.x LoginResult (com.facebook.login.LoginResult); the served
// Facebook SDK 3.23.1 predates it. The token comes as the 3.x AccessToken, the type the served
// SDK holds.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
