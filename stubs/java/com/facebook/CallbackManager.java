// Stand-in for the Facebook SDK 4.x CallbackManager (com.facebook.CallbackManager); the served
// Facebook SDK 3.23.1 predates it. The stand-in LoginButton starts no login activity, so no
// activity result belongs to it: onActivityResult handles none.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
