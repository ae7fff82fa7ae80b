/*
 * Runs a Facebook login on its own and reports the outcome as an activity result. onCreate sets up
 * a CallbackManager, gives the LoginButton the requested permissions and clicks it after 500 ms
 * without the user tapping. On success, the access token is stored in preferences and, unless
 * isLinking is set, handed to LoginNewActivity's static fields. A Graph "me" request then records
 * the user id and finishes with RESULT_OK. Cancel finishes with RESULT_CANCELED. Error shows a
 * toast and finishes without setting a result.
 */
package com.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.BaseActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.ixvinix.mhealth.R;

import java.util.Arrays;

public class LoginFacebookActivity extends BaseActivity {

	private LoginButton loginButton;
	
	// FB
	private CallbackManager callbackManager;
	private String[] permissions = {"email", 
			"user_birthday", 
			"public_profile"};
	private AccessToken accessToken;

	/**
	 * When true, success still saves the token to preferences but leaves LoginNewActivity's fields
	 * and userId unchanged.
	 */
	public static boolean isLinking = false;
	/**
	 * Static, so it keeps the last logged-in id for other screens after this activity finishes.
	 */
	public static String userId = "";

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding is what makes the callback registered on the LoginButton fire; without it,
		// login results would be lost.
		callbackManager.onActivityResult(requestCode, resultCode, data); // <-- this lines required
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.facebook_layout);

		callbackManager = CallbackManager.Factory.create();

		loginButton = (LoginButton) findViewById(R.id.login_button);		
		loginButton.setPermissions(Arrays.asList(permissions));
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Logs out any existing Facebook session, so each press starts a fresh login
				// instead of reusing the old token. The served SDK keeps the login in its
				// active Session.
				Session session = Session.getActiveSession();
				boolean isLoggedIn = session != null && session.isOpened();
				if (isLoggedIn) {
					LoginManager.getInstance().logOut(); // from "com.facebook.login.LoginManager"
				}					
			}			
		});

		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult result) {
				accessToken = result.getAccessToken();
				
				// Setting loginMode to 1 together with the token marks the pending login as a
				// Facebook one for LoginNewActivity.
				if(!isLinking) {
					// in a login
					LoginNewActivity.oauthToken = accessToken.getToken();
					LoginNewActivity.loginMode = 1;
				}

				SharedPreferences preferences = getSharedPreferences("EMAIL_PREF", MODE_PRIVATE);
				// commit writes synchronously, so the token is on disk before the Graph request
				// starts.
				preferences.edit().putString("Oauth token", accessToken.getToken()).commit();

				// The served SDK's token carries no user id: a "me" request reads it, and the
				// result is returned once it answers.
				Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (!isLinking && user != null) {
							LoginFacebookActivity.userId = user.getId();
						}
						final Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						// The activity finishes only inside the Graph callback, so userId is set
						// before the caller sees RESULT_OK. A null user still returns RESULT_OK.
						finish();
					}
				}).executeAsync();
			}

			@Override
			public void onCancel() {
				final Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}

			@Override
			public void onError(FacebookException error) {
				Toast.makeText(LoginFacebookActivity.this, "FB登入失敗", Toast.LENGTH_SHORT).show();
				// No setResult call, so the caller receives the default RESULT_CANCELED with no
				// data.
				LoginFacebookActivity.this.finish();
			}			
		});
		
		// The 500 ms delay lets the button attach to the window before the simulated tap.
		loginButton.postDelayed(new Runnable() {

			@Override
			public void run() {
				loginButton.performClick();				
			}        
		}, 500); 
	}
}
