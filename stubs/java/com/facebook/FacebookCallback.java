// Stand-in for the Facebook SDK 4.x login callback (com.facebook.FacebookCallback); the served
// Facebook SDK 3.23.1, which holds most of what the app calls, predates it.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
