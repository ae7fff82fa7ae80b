/*
 * Editing screen for a workout's remarks. setInitial fills the text field with the description of
 * the WorkoutWrapper held by the current WorkoutDoneActivity instance; the field stays empty when
 * there is no instance or no wrapper. OK returns the text under the "edit Remarks" extra with
 * RESULT_OK. Cancel and the back button finish without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.ixvinix.mhealth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;

public class DescriptionActivity extends BaseActivity
{
	private Button m_btnOk;
	private Button m_btnCancel;
	private ImageButton m_imageBtnBack;
	private TextView m_tvTitle;
	private EditText m_edContent;
	
	private View.OnClickListener onOk = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent i_intent = new Intent();
			
			// Trimmed, so leading and trailing spaces and newlines never reach the caller.
			i_intent.putExtra("edit Remarks", m_edContent.getText().toString().trim());
			
			DescriptionActivity.this.setResult(RESULT_OK, i_intent);
			
			finish();
		}
	};
	
	private View.OnClickListener onScrollView = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Lets a tap anywhere on the scroll area open the keyboard for the remarks field.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			
			imm.showSoftInput(m_edContent, 0);
		}
	};
	
	private View.OnClickListener onBack = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.remarks_older);
		
		// findView must run before the other two, because they use the views it looks up.
		findView();
		setListener();
		setInitial();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}	
	
	private void findView()
	{
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_btnOk = (Button) findViewById(R.id.button_ok);
		m_btnCancel = (Button) findViewById(R.id.button_cancel);
		m_edContent = (EditText) findViewById(R.id.editText_Content);
	}
	
	public void setListener()
	{
		m_btnCancel.setOnClickListener(onBack);
		m_btnOk.setOnClickListener(onOk);
		m_imageBtnBack.setOnClickListener(onBack);
		LinearLayout i_layoutScrollView = (LinearLayout) findViewById(R.id.layout_scroll_view);
		i_layoutScrollView.setOnClickListener(onScrollView);
	}
	
	private void setInitial()
	{
		// The title always comes from the remarks string resource, whatever Intent opened the
		// screen.
		m_tvTitle.setText(getString(R.string.tv_remarks));

		WorkoutWrapper mWorkoutWrapper = null;
		if (WorkoutDoneActivity.getInstance() != null) {
			mWorkoutWrapper = WorkoutDoneActivity.getInstance().getWorkoutWrapper();
		}
		if (mWorkoutWrapper != null) {
			m_edContent.setText(mWorkoutWrapper.description);
		}
	}
}
