/*
 * Comment input box that inflates view_message into itself: a text field, a send button, an
 * emotion button, and an emotion grid inside a horizontal scroll pane. Tapping the emotion button
 * closes the keyboard and toggles the pane, and tapping a grid cell appends that emotion's text.
 * Send hands non-empty text as type 2 to the ITF_FeedCommment set through cls_setInterface, then
 * clears the field and hides the pane and keyboard.
 */
package com.solnonia.challenge.view.inside;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixvinix.api.Interface.ITF_FeedCommment;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.EmotionIconBFO;
import com.solnonia.datamodel.Util;

public class Message_view  extends LinearLayout{

	private  Context    		 m_Context;
	
	private  Button             		 m_btnAnnounce;

	/**
	 * Receiver of outgoing messages; until cls_setInterface is called it is null, and send only
	 * clears the field.
	 */
	private  ITF_FeedCommment           m_ITF_FeedCommment;
	
	private  LayoutInflater  m_layoutInflater = null;
	
	private  EditText       m_EditText_messageEdit;

	private  ImageButton	m_imageBtnEmotionIcon;
	
	private  EmotionIconBFO  m_EmotionIconBFO = null;
	
	private  HorizontalScrollView  m_HorizontalScrollView = null;


	public Message_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
		cls_initView();

	}

	public void cls_setInterface( ITF_FeedCommment p_ITF_FeedCommment ) {
		m_ITF_FeedCommment = p_ITF_FeedCommment;
	}

	private void cls_initView() {

		// layout
		m_layoutInflater = LayoutInflater.from(m_Context);
		// Inflates with this view as parent, so the findViewById calls below search the inflated
		// children.
		m_layoutInflater.inflate(R.layout.view_message, this);

		m_btnAnnounce  = (Button) findViewById(R.id.button_announce);
		m_EditText_messageEdit    = (EditText) findViewById(R.id.editText_context);
		m_imageBtnEmotionIcon = (ImageButton) findViewById(R.id.imageButton_emotion_icon);
		m_HorizontalScrollView   = (HorizontalScrollView)findViewById(R.id.scrollview);
		
		m_EmotionIconBFO = new EmotionIconBFO();

		// If the layout has no emotion button, the grid, the send button and the pane are not
		// wired up.
		if (m_imageBtnEmotionIcon==null) {
			return ;
		}
		
		// create icon list
		GridView  i_GridView = (GridView)findViewById(R.id.icon_grid);
		i_GridView.setAdapter( m_EmotionIconBFO.createImageAdapter(m_Context));
		i_GridView.setOnItemClickListener(GridItemClickListener);
		// click send
		m_btnAnnounce.setOnClickListener(click_sendMessage);
		
		// The emotion pane starts hidden.
		m_HorizontalScrollView.setVisibility(View.GONE);
		
		m_imageBtnEmotionIcon.setOnClickListener(click_icon);

	}

	private  AdapterView.OnItemClickListener GridItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			
			String i_String_text = m_EditText_messageEdit.getText().toString();
			// Positions beyond the emotion string array are ignored. Otherwise the string is
			// appended at the end of the text and the cursor is moved after it, whatever the
			// earlier selection was.
			if ( position < m_EmotionIconBFO.getEmoStringArrayLength() ){
				i_String_text += m_EmotionIconBFO.getEmoStringArray(position);			
				m_EditText_messageEdit.setText(i_String_text);
				m_EditText_messageEdit.setSelection(i_String_text.length());   
			}
		}
		
	};
	
	
	private  OnClickListener click_icon = new OnClickListener(){
		@Override
		public void onClick(View v) {
			Util.cls_closeKeyboar(m_Context,getApplicationWindowToken()); 
			updateEmotionIconVisibility(true);

		}
	};

	private  OnClickListener click_sendMessage = new OnClickListener(){
		@Override
		public void onClick(View v) {
 			String i_String_message = m_EditText_messageEdit.getText().toString();
			// Only the exact empty string is rejected; text made only of spaces is still sent.
			if ( ! i_String_message.equals("")) {
				if ( m_ITF_FeedCommment != null ) m_ITF_FeedCommment.itf_FeedComment(2,i_String_message);
				
				m_EditText_messageEdit.setText("");
				// Passing false only hides the pane, so it is closed after sending whatever its
				// state was.
				updateEmotionIconVisibility(false);
				
				Util.cls_closeKeyboar(m_Context,getApplicationWindowToken()); 
				
			}
		}
	};

	
	// bAuto toggles the emotion pane; otherwise it is only hidden
	private void updateEmotionIconVisibility(boolean bAuto) {

		// Passing true flips the pane between GONE and VISIBLE; for example, the first tap after
		// creation shows it.
		if (bAuto) {
	        if(m_HorizontalScrollView.getVisibility() == View.GONE) {
	        	m_HorizontalScrollView.setVisibility(View.VISIBLE);
	        }
	        else {
	        	m_HorizontalScrollView.setVisibility(View.GONE);
	        }
	    }
		else {
		    if (m_HorizontalScrollView.getVisibility() == View.VISIBLE) {
		    	m_HorizontalScrollView.setVisibility(View.GONE);
	        }
	    	
	    }
	}
	
}
