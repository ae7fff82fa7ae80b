/*
 * Dialog shown after a challenge is joined: it shows how many people take part and offers invite,
 * share and close actions for one Challenge_Out_Struct. cls_setStruc must be called before the
 * dialog is first shown, because onCreate calls cls_findView, which reads the item to build the
 * message and to decide whether the invite action appears. cls_setJoinChallenge and the
 * ITF_ChallengeJoin callback both mark the join on the dialog and on the item. cls_getJoin and
 * cls_getJoinChallengeStruct let the caller read the outcome afterwards.
 */
package com.solnonia.challenge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.solnonia.challenge.activity.Challenge_InsideFriendActivity;
import com.solnonia.challenge.api.Challenge_ParticipantsAdd_api;
import com.solnonia.datamodel.Util;

/** 運動挑戰 加入挑戰後跳出dailog 中的clss  -  xxx xxx 人和你一起
 *  
 */

public class Challenge_DailogJoin extends Dialog implements ITF_ChallengeJoin
{
    
    private Context                             m_Context;
    private Challenge_Out_Struct                m_challenge_Out_Struct;
    private Challenge_ParticipantsAdd_api       m_CAdd_api;
    private TextView                            m_TView_message, m_TView_invite, m_TView_share, m_TView_close;
    /**
     * Stays false until a join is marked.
     */
    private Boolean                             m_Boolean_joinChallenge = false;
    
    public Challenge_DailogJoin(Context context)
    {
        super(context);
        m_Context = context;
    }

    protected Challenge_DailogJoin(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) 
    {
        super(context, cancelable, cancelListener);
        m_Context = context;
    }
    
    
    public boolean cls_getJoin ()
    {
        return m_Boolean_joinChallenge;
    }
    
    public Challenge_Out_Struct cls_getJoinChallengeStruct ()
    {
        return m_challenge_Out_Struct;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_challenge_join);
        
        cls_findView ();
    }
    
    /**
     * Sends the challenge guid through the API object on a background thread. m_CAdd_api is only
     * created in cls_findView, so this needs onCreate to have run.
     */
    private void cls_sendApi ()
    {
        Thread i_Thread = new Thread ()
        {
            public void run ()
            {
                m_CAdd_api.cls_sendChallengeData(m_challenge_Out_Struct.m_String_challengeGuid);
            }
        };
        
        i_Thread.start();
    }
    
    
    public void cls_setStruc (Challenge_Out_Struct p_challenge_Out_Struct)
    {
        m_challenge_Out_Struct = p_challenge_Out_Struct;
    }
    
    private void cls_findView ()
    {
        // The API object gets this dialog as its ITF_ChallengeJoin listener.
        m_CAdd_api       = new Challenge_ParticipantsAdd_api(m_Context, this);
        
        m_TView_message     = (TextView) findViewById(R.id.TextView01);
        m_TView_invite      = (TextView) findViewById(R.id.TextView02);
        m_TView_share       = (TextView) findViewById(R.id.TextView03);
        m_TView_close       = (TextView) findViewById(R.id.TextView04);
        
        m_TView_message.setText("共有"+m_challenge_Out_Struct.m_int_joinPersonSize+"人和你一起熱血挑戰。\n立即分享，和你的朋友一起尬一下！");

        m_TView_invite.setOnClickListener(click);
        m_TView_share.setOnClickListener(click);
        m_TView_close.setOnClickListener(click);
        
        // The invite action is made visible only when privacy is "p", in either case; otherwise it
        // keeps the visibility the layout gives it.
        if (m_challenge_Out_Struct.m_String_privacy.equalsIgnoreCase("p"))
        {
            m_TView_invite.setVisibility(View.VISIBLE);
        }
    }
    
    public void cls_setJoinChallenge ()
    {
        m_Boolean_joinChallenge = true;
        m_challenge_Out_Struct.m_boolean_join = true;
    }

    /**
     * Callback from ITF_ChallengeJoin, with the same effect as cls_setJoinChallenge.
     */
    public void itf_ChallengeJoinOk()
    {
        m_Boolean_joinChallenge = true;
        m_challenge_Out_Struct.m_boolean_join = true;
    }
    
    private View.OnClickListener click = new View.OnClickListener ()
    {
        public void onClick(View v)
        {
            int i_int_id = v.getId();
            
            // Invite opens the friend activity, passing the guid under "challengeGuid", then
            // closes the dialog; share leaves the dialog open.
            if (i_int_id == m_TView_invite.getId())
            {
                Bundle i_Bundle = new Bundle();
                i_Bundle.putString("challengeGuid", m_challenge_Out_Struct.m_String_challengeGuid);
                Intent i_Intent = new Intent();
                i_Intent.setClass(m_Context, Challenge_InsideFriendActivity.class);
                i_Intent.putExtras(i_Bundle);
                m_Context.startActivity(i_Intent);
                
                cancel();
            }
            else if (i_int_id == m_TView_share.getId())
            {
                Util.cls_share(m_Context, 
                               "快來參加mySports "+m_challenge_Out_Struct.m_String_Target+"挑戰", 
                               "你快的過我嗎?!!\n"+ m_challenge_Out_Struct.m_String_shareUrl, 
                               m_challenge_Out_Struct.m_String_challengeIcon);
            }
            else if (i_int_id == m_TView_close.getId())
            {
                cancel();
            }
        }
    };
}
