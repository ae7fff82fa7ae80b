/*
 * Broadcasts Facebook session changes through two static listener lists. FBLoginButton fires the
 * on... methods, and each registered AuthListener or LogoutListener is called in the order it was
 * added. Because the lists are static, a listener stays registered across screens until it is
 * removed.
 */
package com.ixvinix.mhealth.bfo;

import java.util.LinkedList;

/**
 * Tells the registered listeners when a Facebook login succeeds or fails and when a logout
 * starts and ends.
 */
public class FBSessionEvents {

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	public interface LogoutListener {
		void onLogoutBegin();

		void onLogoutFinish();
	}

	private static final LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
	private static final LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		// Adding the same listener twice makes it get each event twice; a single remove takes off
		// only its first occurrence.
		mAuthListeners.add(listener);
	}

	public static void removeAuthListener(AuthListener listener) {
		mAuthListeners.remove(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	public static void removeLogoutListener(LogoutListener listener) {
		mLogoutListeners.remove(listener);
	}

	public static void onLoginSuccess() {
		// Iterates over a copy, so a callback may add or remove listeners without causing a
		// ConcurrentModificationException; the change applies from the next event.
		for (AuthListener listener : new LinkedList<AuthListener>(mAuthListeners))
			listener.onAuthSucceed();
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : new LinkedList<AuthListener>(mAuthListeners))
			listener.onAuthFail(error);
	}

	public static void onLogoutBegin() {
		for (LogoutListener listener : new LinkedList<LogoutListener>(mLogoutListeners))
			listener.onLogoutBegin();
	}

	public static void onLogoutFinish() {
		for (LogoutListener listener : new LinkedList<LogoutListener>(mLogoutListeners))
			listener.onLogoutFinish();
	}
}
