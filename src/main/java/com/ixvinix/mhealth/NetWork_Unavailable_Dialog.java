/*
 * Builds a borderless dialog showing a caller-supplied title and message that closes when its
 * confirm text is tapped or the user touches outside it. The constructor stores the strings,
 * inflates the layout through initLayout, then sizes the window from screen dimensions held
 * statically by MySportActivity.
 */
package com.ixvinix.mhealth;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.activity.MySportActivity;

/**
 * 顯示標題與訊息的對話框。
 * 按下"確定"，於onClick() 呼叫，dismiss();
 */
public class NetWork_Unavailable_Dialog extends Dialog implements View.OnClickListener{
	
	private Context m_Context = null;
	private LayoutInflater inflate = null;
	
	private LinearLayout m_body = null;
	private TextView textView_title = null;
	private TextView textView_message = null;
	private TextView textView_yes = null;
	
	private WindowManager.LayoutParams lp = null;
	
	private String m_strTitle = null;
	private String m_strMessage = null;

	
	public NetWork_Unavailable_Dialog(Context context, String strTitle, String strMessage) {
		super(context, R.style.dialogNobackground);//設定匡匡無背景
		m_Context = context;
		
		m_strTitle = strTitle;
		m_strMessage = strMessage;
		
		setCancelable(false);
		// A touch outside the dialog window dismisses it.
		setCanceledOnTouchOutside(true);
		
		// Title and message are stored before this call because initLayout writes them into the
		// text views; calling it first would show null fields.
		initLayout();
		
		lp = getWindow().getAttributes();
		lp.x = 0;
		lp.y = 0;
		onWindowAttributesChanged(lp);
		//設定新對話盒大小
		if(MySportActivity.mWidth == 0) lp.width = 640; else if(MySportActivity.mWidth > 100) lp.width = (int)(MySportActivity.mWidth * 0.8);
		if(MySportActivity.mHeight == 0) lp.height = 640; else if(MySportActivity.mHeight > 100) lp.height = (int)(MySportActivity.mWidth* 0.5);
	}
	
	@SuppressLint("InflateParams") 
	private void initLayout(){
		inflate = LayoutInflater.from(m_Context);
		
		m_body =(LinearLayout) inflate.inflate(R.layout.network_unavailable_dialog, null);
		setContentView(m_body);
		
		textView_title = (TextView)m_body.findViewById(R.id.textView7);
		textView_title.setText(m_strTitle);
		
		textView_message = (TextView)m_body.findViewById(R.id.textView6);
		textView_message.setText(m_strMessage);
		
		textView_yes = (TextView)m_body.findViewById(R.id.textView10);
		//增加 OnClick 事件
		textView_yes.setOnClickListener(this);
		
	}
	
	//按下確定，關閉匡匡
	@Override
	public void onClick(View v) {
		// Only textView10 has this listener, so a tap on the confirm text is the one case that
		// closes the dialog.
		switch (v.getId()){
			case R.id.textView10:
				dismiss();
				break;
		}
		
	}
	
}
