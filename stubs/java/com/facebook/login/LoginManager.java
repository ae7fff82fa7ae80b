// Stand-in for the Facebook SDK 4.x LoginManager (com.facebook.login.LoginManager); the served
// Facebook SDK 3.23.1 predates it. Logging out closes the 3.x active session and clears its
// token, which is where the served SDK keeps the login.
package com.facebook.login;

import com.facebook.Session;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        Session session = Session.getActiveSession();
        if (session != null) session.closeAndClearTokenInformation();
        Session.setActiveSession(null);
    }
}
