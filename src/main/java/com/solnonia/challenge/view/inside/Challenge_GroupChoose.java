/*
 * Shows the groups of one challenge, lets the user pick a group that is not full, and hands the
 * choice back to the starting activity. onCreate reads the challenge id and any current group from
 * the intent extras, builds the table helper and a Handler, and then starts the server query
 * through Challenge_QueryGroup_api, passing it that Handler. The Handler reacts to message codes:
 * 1 shows progress, 3 takes the group list from the API, 2 saves it to the table and closes
 * progress, 4 reloads it from the table, and 0 shows a toast. m_groupListAll holds every loaded
 * group, while m_groupList holds the filtered subset the adapter displays. A pick is returned with
 * result code GROUP_CHOOSE plus the group id and name.
 */
package com.solnonia.challenge.view.inside;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.solnonia.challenge.Challenge_Group_Struct;
import com.solnonia.challenge.api.Challenge_QueryGroup_api;
import com.solnonia.challenge.sql.Challenge_Group_Sql;
import com.solnonia.challenge.sql.SqlTable_Challenge_Group;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;

public class Challenge_GroupChoose extends Activity {
	
	private ListView                                                 m_ListView;
    private GroupAdapter                                             m_Adapter;
    private Context                                                  m_Context;
    private EditText                                                 m_EditText;
    private ImageButton                                              m_backButton;
    private String 																							 m_challengeGuid ; 
    /**
     * Stays 0 unless the intent carries a group id. Only a row with that id gets the check mark,
     * and clicking it does nothing.
     */
    private int                                                            m_choose_group_id = 0;
    /**
     * Used as the result code of a pick, so the caller must compare against this value rather than
     * RESULT_OK.
     */
    public static int 															GROUP_CHOOSE = 10;
    public  static  int  				             								m_choose_mode = -1 ;
    /**
     * The full list; the search filters always rebuild m_groupList from it, never from the already
     * filtered list.
     */
    private ArrayList<  Challenge_Group_Struct.ChallengeGroup>  m_groupListAll=new ArrayList<Challenge_Group_Struct.ChallengeGroup>();
    private ArrayList<  Challenge_Group_Struct.ChallengeGroup>  m_groupList=new ArrayList<Challenge_Group_Struct.ChallengeGroup>();
    private ArrayList<  Challenge_Group_Struct.ChallengeGroup>  m_groupDataList=new ArrayList<Challenge_Group_Struct.ChallengeGroup>();
    private Challenge_Group_Struct                    		m_groupStruct  = new   Challenge_Group_Struct();
    //===SQL===
    private Challenge_Group_Sql                       						m_sql;
    private SqlTable_Challenge_Group                    		m_sqlTable;
    private Handler                                                  m_Handler      = new Handler();
    Challenge_QueryGroup_api                                         group_api;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        m_Context = this;
        this.setContentView(R.layout.view_challenge_group_choose_older);
        Intent intent =getIntent();
        // Requires the activity to be started with extras; a missing challengeId is stored as
        // null.
        m_challengeGuid = intent.getExtras().getString("challengeId");
         // A missing or empty value keeps the default 0. Any other value must be a decimal
         // integer, or parseInt throws NumberFormatException.
         if(intent.getExtras().getString("challengeGroupId")!=null&&!intent.getExtras().getString("challengeGroupId").equals("") )
           m_choose_group_id = Integer.parseInt(intent.getExtras().getString("challengeGroupId"));
        // The adapter is created here and must exist before the Handler's codes 3 and 4 call
        // notifyDataSetChanged.
        cls_findView();
        //====SQL====
        m_sql                = new Challenge_Group_Sql(m_Context);
        m_sqlTable           = new SqlTable_Challenge_Group(m_sql);
        m_groupStruct    = new Challenge_Group_Struct();
        m_groupStruct.getGroup().clear();
        m_groupDataList.clear();
        m_groupList.clear();
        // Created inside onCreate on the main thread, so its messages run there and may touch
        // views. It has to be assigned before group_api is built at the end of onCreate, because
        // the API receives this instance.
        m_Handler = new Handler()
        {
        	@Override
        	public void handleMessage(Message msg) 
        	{
        		super.handleMessage(msg);
        		if (msg.what == 1) 
        		{	
        			Util.cls_openProgress(m_Context,m_Context.getString(R.string.query_data));
        		} 
        		else if(msg.what == 2)
        		{	
                    // Saves m_groupStruct, whose challenge id was set just before the query and
                    // whose groups come from code 3, so the rows are keyed under this challenge.
                    m_sqlTable.cls_insertData(m_groupStruct);
        	        Util.cls_closeProgress();
        		} 
        		else if(msg.what == 0)
        		{	
        			Toast.makeText(m_Context, (CharSequence)msg.obj, Toast.LENGTH_SHORT).show();
        		}
        		else if(msg.what == 3)
        		{   //====set info====
        			// Both lists are rebuilt from the same new data, so any search filter is reset
        			// until the text next changes.
        			m_groupStruct.setGroup( group_api.getChallengeList()  );
        			m_groupListAll.clear();
        			m_groupList.clear();
        			m_groupList.addAll(m_groupStruct.getGroup());
                    m_groupListAll.addAll(m_groupStruct.getGroup());
        			m_Adapter.notifyDataSetChanged();
         		}
        		else if(msg.what == 4)
        		{   //====load from local table====
        			// Cleared first because cls_getAllData appends to the list instead of
        			// replacing it.
        			m_groupStruct.getGroup().clear();
        		    m_sqlTable.cls_getAllData(m_groupStruct,m_challengeGuid);
        		    m_groupListAll.clear();
        		    m_groupList.clear();
        			m_groupList.addAll(m_groupStruct.getGroup());
        			m_groupListAll.addAll(m_groupStruct.getGroup());
        			m_Adapter.notifyDataSetChanged();
          		}
        	} 
    
        };  
        // Set before the query so that a later save under code 2 has the challenge id.
        m_groupStruct.setChallengeId(m_challengeGuid);
    	group_api = new Challenge_QueryGroup_api(m_Context,m_Handler);
    	group_api.cls_sendQueryData(m_challengeGuid);
    }
    
    private void cls_findView()
    {
        m_ListView = (ListView) findViewById(R.id.group_listview);
        m_Adapter = new GroupAdapter();
        m_ListView.setAdapter(m_Adapter);
        m_ListView.setOnItemClickListener(m_Adapter);
        m_EditText = (EditText) findViewById(R.id.EText_Search);
        m_EditText.setOnEditorActionListener(m_EditorActionListener);
        m_EditText.addTextChangedListener(m_TextChangeListener);
        m_backButton = (ImageButton) findViewById(R.id.imageButton_back);
        m_backButton.setOnClickListener(m_ClickListener);
      
    }
    
    @SuppressLint("InflateParams")
    private class GroupAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
    {
        private LayoutInflater mm_Inflater;
        private ViewHolder mm_holder;
        @Override
        public int getCount() { return m_groupList.size(); }
        @Override
        public Object getItem(int position) { return null; }
        @Override
        public long getItemId(int position) { return 0; }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // mm_holder is shared across rows but is reassigned on both branches, so it always
            // belongs to the row being bound here.
            if(convertView == null)
            {
                convertView = cls_findView(convertView);
            }
            else
            {
                mm_holder = (ViewHolder) convertView.getTag();
            }
            // A remainder of 0 marks a full group: the name gets the suffix and gray text, and
            // onItemClick refuses it.
            if( m_groupList.get(position).getRemainder()   == 0 )
            {
            	mm_holder.m_TextView.setText(""+m_groupList.get(position).getGroupName()+"(已滿)") ;
		    	mm_holder.m_TextView.setTextColor(Color.GRAY) ;
            }
            else{
	        
	               mm_holder.m_TextView.setText(""+m_groupList.get(position).getGroupName()) ;
			    	mm_holder.m_TextView.setTextColor(Color.BLACK) ;
              }
             if(m_choose_group_id==m_groupList.get(position).getGroupId()){
            	 mm_holder.m_ImageView.setVisibility(View.VISIBLE);
             }
            else  {
           	 mm_holder.m_ImageView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
        private View cls_findView(View m_View)
        {
            mm_Inflater = LayoutInflater.from(m_Context);
            // Inflated without a parent, so the item layout's own root layout parameters are not
            // applied.
            m_View      = mm_Inflater.inflate(R.layout.view_challenge_group_choose_item, null);
            mm_holder = new ViewHolder();
            //findView
            mm_holder.m_TextView = (TextView) m_View.findViewById(R.id.group_text);
            mm_holder.m_ImageView = (ImageView) m_View.findViewById(R.id.group_check);
            m_View.setTag(mm_holder);
            return m_View;
        }
        class ViewHolder
        {
            ImageView m_ImageView;
            TextView m_TextView;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
        	// Clicking the group that is already chosen does nothing. A full group only triggers a
        	// toast through Handler code 0. Any other group is returned and the screen closes.
        	int reminder=m_groupList.get(position).getRemainder() ;
        	if(m_choose_group_id!=m_groupList.get(position).getGroupId()){
	        	if(reminder==0){
	        		Message i_Message = new Message();
	        		i_Message.what = 0;
	        		i_Message.obj  = "人數已滿"; 
	        		m_Handler.sendMessage(i_Message) ;
	        	}
	        	else {
	        		m_choose_group_id  = m_groupList.get(position).getGroupId();
	        	       Intent i_Intent = new Intent();
	                   i_Intent.putExtra("challengeGroupId",
	                            		                String.valueOf(m_groupList.get(position).getGroupId()));
	                        i_Intent.putExtra("challengeGroupName",
                         m_groupList.get(position).getGroupName());
	                   // The id travels as a string, e.g. group 7 becomes "7", in the same form
	                   // onCreate parses back when the screen is opened again.
	                   setResult(GROUP_CHOOSE, i_Intent);
	                   finish();
	        	}
        	}

        }
        
  
    }
    
    private TextView.OnEditorActionListener m_EditorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
        {
        	
            // The search key filters with a case-sensitive contains, unlike the text watcher
            // below. Returning false leaves the editor's default action handling in place.
            if(actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                if(textView.getText().length() == 0)
                {
                    m_groupList.clear();
                    m_groupList.addAll(m_groupListAll);
                }
                else
                {
                    m_groupList.clear();
                    for(int i = 0; i < m_groupListAll.size(); i++)
                    {
                        if(m_groupListAll.get(i).getGroupName().contains(textView.getText()))
                        {
                            m_groupList.add(m_groupListAll.get(i));
                        }

                    }
                }
                m_Adapter.notifyDataSetChanged();
            }
            return false;
        }
    };

    private TextWatcher m_TextChangeListener = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Every edit refilters from the full list, ignoring case: typing "ab" keeps a group
            // named "Team AB". Emptying the box restores all groups.
            if(s.length() == 0)
            {
                m_groupList.clear();
                m_groupList.addAll(m_groupListAll);
            }
            else
            {
                m_groupList.clear();
                for(int i = 0; i < m_groupListAll.size(); i++) {
                    if ((m_groupListAll.get(i).getGroupName().toLowerCase()).contains((s.toString().toLowerCase())))
                        m_groupList.add(m_groupListAll.get(i));
                }
            }
            m_Adapter.notifyDataSetChanged();
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void afterTextChanged(Editable s) { }
    };

    private View.OnClickListener m_ClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Finishing without setResult gives the caller the cancelled result with no data, so
            // no group change is reported.
            finish();
        }
    };


}
