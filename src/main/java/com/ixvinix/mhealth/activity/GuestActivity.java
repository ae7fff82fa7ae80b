/*
 * Shows a guest screen with login and register buttons. Both buttons open LoginNewActivity for a
 * result, passing mode 1 or 2. The buttons are refused with a toast while MySportActivity reports
 * a non-zero sport status or a running countdown. A successful result asks MySportActivity to
 * start its selected menu item. The "closeActivity" extra decides whether a title bar with a back
 * button is added and whether the screen finishes after a successful login.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.ixvinix.mhealth.R;

public class GuestActivity extends BaseActivity {
  /**
   * Login and register share this request code, so onActivityResult treats a result from either
   * one the same way.
   */
  private final int INTENT_LOGIN = 0;
  private Button m_btnLogin;
  private Button m_btnRegister;
  private TextView m_tvTitle;
  private ImageButton m_imagebtnBack;
  private static GuestActivity m_instance = null;
  private boolean m_isCloseActivity = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    m_instance = this;
    // Must be read before findView, which adds the title bar only when this flag is true.
    m_isCloseActivity = getIntent().getBooleanExtra("closeActivity", false);
    setContentView(R.layout.guest);
    findView();
    // The title view exists only when the title bar was inflated, which happens when closeActivity
    // is true.
    if(null != m_tvTitle){
      m_tvTitle.setText(getString(R.string.user_data));      
    }
    setListener();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    m_instance = null;
  }

  @Override
  protected void onResume() {
    super.onResume();
    AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == INTENT_LOGIN) {
      if (Activity.RESULT_OK == resultCode) {
        if (null != MySportActivity.getInstance()){
         // Only RESULT_OK reaches here, so a cancelled login leaves the sport screen and this
         // screen unchanged.
         MySportActivity.getInstance().startSelMenuItem();
        }
        if(m_isCloseActivity){
          finish();
        }
      }
    }
  }

  @SuppressLint("InflateParams")
  private void findView() {
    m_btnLogin = (Button) findViewById(R.id.button_login);
    m_btnRegister = (Button) findViewById(R.id.button_register);
    if(m_isCloseActivity){
      LinearLayout rl = (LinearLayout)findViewById(R.id.guestlayout);
      LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflating with a null parent means the title bar root's layout attributes are not applied.
      // Adding it at index 0 puts it above the guest layout's existing children.
      View relativeLayout = inflater.inflate(R.layout.title_bar, null);
      m_tvTitle = (TextView)relativeLayout.findViewById(R.id.textView_title);
      m_imagebtnBack = (ImageButton)relativeLayout.findViewById(R.id.imageButton_back);
      rl.addView(relativeLayout, 0);
    }
  }

  private void setListener() {

    m_btnLogin.setOnClickListener(onLogin);
    m_btnRegister.setOnClickListener(onRegister);
    // The back button exists only when the title bar was added.
    if(null != m_imagebtnBack){
      m_imagebtnBack.setOnClickListener(onBack);
    }

  }

  View.OnClickListener onLogin = new View.OnClickListener() {
    @Override
    public void onClick(View arg0) {
      // Blocks leaving for login while a sport session is active or counting down, which would
      // otherwise interrupt it.
      if(null != MySportActivity.getInstance() && (MySportActivity.getInstance().m_nSportStatus != 0
              || MySportActivity.getInstance().isCountdown())){
        Toast.makeText(GuestActivity.this, getString(R.string.err_please_start_sport),
                Toast.LENGTH_LONG).show();
        return ;
      }
      Intent intent = new Intent();
      intent.setClass(GuestActivity.this, LoginNewActivity.class);
      // Mode 1 is sent from the login button and mode 2 from the register button; apart from the
      // mode, both launches are identical.
      intent.putExtra("mode", 1);
      startActivityForResult(intent, INTENT_LOGIN);
    }
  };
  View.OnClickListener onRegister = new View.OnClickListener() {
    @Override
    public void onClick(View arg0) {
      if(null != MySportActivity.getInstance() && (MySportActivity.getInstance().m_nSportStatus != 0
              || MySportActivity.getInstance().isCountdown())){
        Toast.makeText(GuestActivity.this, getString(R.string.err_please_start_sport),
                Toast.LENGTH_LONG).show();
        return ;
      }
      Intent intent = new Intent();
      intent.setClass(GuestActivity.this, LoginNewActivity.class);
      intent.putExtra("mode", 2);
      startActivityForResult(intent, INTENT_LOGIN);
    }
  };

  View.OnClickListener onBack = new View.OnClickListener() {
    @Override
    public void onClick(View arg0) {
      finish();

    }
  };

  public static GuestActivity getInstance(){
    return m_instance;
  }

}
