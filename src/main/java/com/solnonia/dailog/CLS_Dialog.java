/*
 * Shows a title-less dialog listing strings, hands the tapped string to an ITF_Dialog callback,
 * then dismisses itself. Callers set the strings with cls_setSelectData, the callback with
 * cls_setInterface and an int tag with cls_setReturnIndex; the tag comes back as the callback's
 * first argument. Strings given before the dialog is first shown wait in m_ArrayList until
 * onCreate builds the adapter. Strings given afterwards go straight to the adapter and refresh the
 * list. The inner adapter keeps its own copy of the strings and recycles row views through a tag
 * holder.
 */
package com.solnonia.dailog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.model.view.CustomListView;

import java.util.ArrayList;

public class CLS_Dialog extends Dialog {
	
	private CLS_Adapter m_Adapter ;
	private Context m_Context;
	private CustomListView m_CustomListView;
	private LinearLayout m_LinearLayout_outFrame;
	private ITF_Dialog m_ITF_Dialog;
	private ArrayList<String> m_ArrayList = new ArrayList<String>();
	/**
	 * Sent back as the callback's type, for example ITF_Dialog.Type_pickA (0) or Type_pickB (1);
	 * it stays -1 unless cls_setReturnIndex is called.
	 */
	private int m_int_type = -1;
	
	public CLS_Dialog(Context p_context) {
		super(p_context);
		
		m_Context = p_context;
	}

	public void cls_setSelectData(ArrayList<String> p_ArrayList){
		m_ArrayList.clear();
		m_ArrayList.addAll(p_ArrayList);
		
		if(m_Adapter != null){
			m_Adapter.cls_setArrayList(m_ArrayList);
			m_Adapter.notifyDataSetChanged();
		}
	}

	public void cls_setInterface(ITF_Dialog p_ITF_Dialog){
		m_ITF_Dialog = p_ITF_Dialog;
	}

	public void cls_setReturnIndex(int p_int_type){
		m_int_type = p_int_type;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, or Android throws, so this
		// call comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_custom_list);
		cls_init();
	}
	
	private void cls_init() {
		// custom adapter
		m_Adapter = new CLS_Adapter(m_Context);
		if (m_ArrayList.size()>0) {
			m_Adapter.cls_setArrayList(m_ArrayList);
			// The adapter has copied the list, so clearing the buffer does not empty the rows.
			m_ArrayList.clear();
		}
		// add adapter
		m_CustomListView = (CustomListView) findViewById(R.id.listView1);
		m_CustomListView.setAdapter(m_Adapter);
		m_CustomListView.setOnItemClickListener(list_click);
		
		m_LinearLayout_outFrame = (LinearLayout)findViewById(R.id.LinearLayout1);
		m_LinearLayout_outFrame.setBackgroundColor(Color.WHITE);
	}
	
	AdapterView.OnItemClickListener list_click = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			cls_pick(position);
		}
	};


    public void cls_pick(int p_int){
		
    	// Needs a callback from cls_setInterface and a p_int within the adapter's list; the chosen
    	// string arrives as the first vararg.
    	m_ITF_Dialog.ITF_dialog(m_int_type, m_Adapter.cls_getItemData(p_int));
    	dismiss();
    }
	
	class CLS_Adapter extends BaseAdapter {

		private LayoutInflater m_Inflater;
	    private ArrayList<String> m_ArrayList = new ArrayList<String>();
		private ViewHolder m_ViewHolder = null;

		public CLS_Adapter(Context p_Context) {
			m_Inflater = LayoutInflater.from(p_Context);
		}
		
		public String cls_getItemData(int p_int){
			return m_ArrayList.get(p_int);
		}
		
		public void cls_setArrayList(ArrayList<String> p_ArrayList) {
			m_ArrayList.clear();
			m_ArrayList.addAll(p_ArrayList);
		}
		
		@Override
		public int getCount() {
			return m_ArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the text; cls_getItemData gives the string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A row is inflated only when there is none to recycle; its holder is stored as the
			// view's tag, so reused rows skip findViewById.
			if (convertView == null) {
				convertView = m_Inflater.inflate(R.layout.view_text, null);
				m_ViewHolder = new ViewHolder();
				m_ViewHolder.m_TextView = (TextView) convertView.findViewById(R.id.TextView01);
				convertView.setTag(m_ViewHolder);
			} else {
				m_ViewHolder = (ViewHolder) convertView.getTag();
			}
			
			// obtain data
			if(position<m_ArrayList.size()){
				m_ViewHolder.m_TextView.setText(m_ArrayList.get(position));
			}
			return convertView;
		}

		class ViewHolder {
			TextView m_TextView;
		}
	}

}
