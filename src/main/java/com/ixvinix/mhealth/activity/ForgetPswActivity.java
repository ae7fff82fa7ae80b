/*
 * Lets the user request a password reset by email: the address is prefilled from the "email"
 * intent extra, checked, and sent through a new MemberDTO that reports back to this activity. The
 * reply arrives in onResult(String), which parses it into that same DTO and maps its return code
 * to a dialog message. setInterface(null) is called on the previous DTO before a new one replaces
 * it, and again in onDestroy.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.util.Utils;
import com.solnonia.datamodel.Util;

import org.json.JSONException;

public class ForgetPswActivity extends Activity implements HttpRequestInterfaceBFO{

    private Button      m_btnSend;
    private EditText    m_edtMail;
    private MemberDTO   m_MemberDTO;
    private TextView m_tvTitle;
    private ImageButton m_imgBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation is set before the layout; onPause sets the matching exit animation.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
        setContentView(R.layout.forget_password_older);
        // findViews must run before setListener and initial, because both use the views it binds.
        findViews();
        setListener();
        initial();

    }

    private void initial()
    {
        Intent intent = getIntent();
        m_edtMail.setText(intent.getStringExtra("email"));
        m_tvTitle.setText(getString(R.string.forget_password));
    }


    private View.OnClickListener onBack = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            ForgetPswActivity.this.finish();
        }
    };

    private void setListener()
    {
        m_btnSend.setOnClickListener(onSendEmail);
        m_imgBack.setOnClickListener(onBack);
    }

    private void findViews()
    {
        m_btnSend       = (Button)     findViewById(R.id.send_btn);
        m_edtMail       = (EditText)   findViewById(R.id.edit_user);
        m_tvTitle   = (TextView) findViewById(R.id.textView_title);
        m_imgBack   = (ImageButton)findViewById(R.id.imageButton_back);
    }


    /**
     * Checks run in order, and the first failure shows a dialog and stops: connectivity, then
     * empty text, then format. For example, an empty field while online shows email_empty, never
     * email_error.
     */
    private View.OnClickListener onSendEmail = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if ( !BaseDTO.isInternetConnected(ForgetPswActivity.this, false) ) {
                setDialog ( getString(R.string.network_check) );
            }
            else if(m_edtMail.getText().toString().equals(""))
            {
                setDialog ( getString(R.string.email_empty) );
            }
            else if(!Utils.isEmail(m_edtMail.getText().toString()))
            {
                setDialog ( getString(R.string.email_error) );
            }
            else
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                // The old DTO is detached before it is replaced, so only the newest DTO holds this
                // activity as its callback.
                if ( m_MemberDTO != null )
                    m_MemberDTO.setInterface(null);
                m_MemberDTO = new MemberDTO();
                m_MemberDTO.setInterface(ForgetPswActivity.this);
                Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "Milly mail" + m_edtMail.getText().toString(), Util.LogBlue, false);
                m_MemberDTO.sendEmail(m_edtMail.getText().toString(),true,getString(R.string.reset_password));
            }
        }
    };


    /**
     * This screen handles only the single-string onResult; this overload is left empty.
     */
    @Override
    public void onResult(int iSender, long lStart, long lEnd, String strMsg,
            String strResult) {

    }

    /**
     * Only RET_OK and RET_NON_EXIST show a message; RET_INVALID_PARAM, any other code and a
     * JSONException show nothing to the user.
     */
    @Override
    public void onResult(String strResult) {
        try {

            m_MemberDTO.parseJson(strResult);

            if ( m_MemberDTO.getReturnCode().equals("RET_OK") ) {

                UIMessage(getString(R.string.reset_password),getString(R.string.reset_password_ok));
            }
            else if ( m_MemberDTO.getReturnCode().equals("RET_NON_EXIST") ) {
                UIMessage(getString(R.string.reset_password),getString(R.string.reset_password_nouser));
            }
            else if ( m_MemberDTO.getReturnCode().equals("RET_INVALID_PARAM") ) {
            }
            Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "forgetpsw" + m_MemberDTO.getReturnCode().toString(), Util.LogBlue, false);
        }
        catch ( JSONException e ) {
        }
    }

    /**
     * Only strMessage reaches the dialog. The dialog is built inside runOnUiThread, so it runs on
     * the UI thread whichever thread delivers the result.
     */
    private void UIMessage(final String strTitle, final String strMessage){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setDialog(strMessage);
            }});
    }

    /**
     * Builds a fresh one-button dialog on each call; the positive button's listener does nothing
     * of its own.
     */
    private void setDialog(String strMessage)
    {
        CustomAlertDialog warningDialog = new CustomAlertDialog(this);
        warningDialog.setMessage(strMessage);
        warningDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        warningDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
    }

    @Override
    protected void onDestroy() {
        // Clears the DTO's callback to this activity before the activity is destroyed.
        if ( m_MemberDTO != null )
            m_MemberDTO.setInterface(null);
        super.onDestroy();
    }

}
