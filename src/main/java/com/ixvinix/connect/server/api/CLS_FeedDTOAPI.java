/*
 * Pages through one member's feed using a lazily created FeedsDTO and reports parsed results to an
 * ITF_FeedDTO listener. cls_firstGetFeed asks for the first batch into the temporary list.
 * cls_notFirstGetFeed asks for more into the main list, keyed by the createTime of its last item.
 * The DTO answers through onResult. After cls_leaveServiceData, onResult stores the raw response
 * in shared preferences; otherwise it parses the response and may notify the listener. Like
 * updates go through a separate inner helper with its own DTO. Set the context before the first
 * query, because the DTO captures it once.
 */
package com.ixvinix.connect.server.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvinix.api.Interface.ITF_FeedDTO;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.FeedsDTO;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.wrapper.FeedWrapper;

import java.util.LinkedList;

import org.json.JSONException;

public class CLS_FeedDTOAPI implements HttpRequestInterfaceBFO
{
	// ====================================
	// 每次 拿幾比
	public final int Read              = 20;
	public final int First_Read        = 25;
	// ====================================	
	private FeedsDTO m_FeedsDTO 							= null;
	private ITF_FeedDTO m_FeedDTO_interface;
	/**
	 * Receives the first page. Later pages are handed to the DTO through m_feedWrapperLinkedList
	 * instead.
	 */
	private LinkedList<FeedWrapper> m_temporaryList   		= new LinkedList<FeedWrapper>();
	private LinkedList<FeedWrapper> m_feedWrapperLinkedList = new LinkedList<FeedWrapper>();
	private Context m_Context;
	private String m_String_guid                            = null;
	/**
	 * Code sent to the listener when a mode-2 response has comments. It stays -1 until
	 * cls_setRetrun is called.
	 */
	private int m_int_returnType                            =-1;
	// for like
	private FacebookYes m_FacebookYes    = null;
	/**
	 * Set by cls_leaveServiceData and never cleared, so from then on every response is stored in
	 * preferences instead of being parsed.
	 */
	private boolean m_boolean_forFeedsActivity = false;
	
	
	public CLS_FeedDTOAPI()
	{
		
	}
	
	public CLS_FeedDTOAPI(Context p_context)
	{
		m_Context = p_context;
	}
	
	public CLS_FeedDTOAPI(Context p_context,String p_String_guid)
	{
		m_String_guid = p_String_guid;
		m_Context = p_context;
	}
	public CLS_FeedDTOAPI(String p_String_guid)
	{
		m_String_guid = p_String_guid;
	}
	/**
	 * Binds the new DTO to whatever context is set at this moment; a later cls_setContext does not
	 * reach this DTO.
	 */
	private void cls_init()
	{
		m_FeedsDTO = new FeedsDTO();
		m_FeedsDTO.setInterface(m_Context, this);
	}
	
	public void cls_setContext(Context p_context)
	{
		m_Context = p_context;
	}
	
	public void cls_setGUID(String p_String_guid)
	{
		m_String_guid = p_String_guid;
	}
	
	public void cls_setInterface(ITF_FeedDTO p_ITF_FeedDTO)
	{
		m_FeedDTO_interface = p_ITF_FeedDTO;
	}
	public void cls_firstGetFeed()
	{
		if(m_FeedsDTO == null)
		{	
			cls_init();
		}
		m_FeedsDTO.setLinkedListFeed(m_temporaryList);
		m_FeedsDTO.feedsQueryByMember(m_String_guid, 0, First_Read, 0, 0, true,MySportActivity.m_strSessionId,"");
	}
	public void cls_leaveServiceData()
	{
		if(m_FeedsDTO == null)
		{	
			cls_init();
		}
		m_boolean_forFeedsActivity = true;
		m_FeedsDTO.feedsQuery(0, (long) 0, (long) 0, false, 0, 0, true,MySportActivity.m_strSessionId,"");
	}
	public void cls_notFirstGetFeed()
	{
		if(m_FeedsDTO == null)
		{	
			cls_init();
		}
		// Does nothing while the list is empty. Otherwise it passes the createTime of the list's
		// last item where the first fetch passes 0.
		if (m_feedWrapperLinkedList.size() > 0)
		{		
			m_FeedsDTO.setLinkedListFeed(m_feedWrapperLinkedList);
			m_FeedsDTO.feedsQueryByMember(m_String_guid,0, Read, 0, m_feedWrapperLinkedList.getLast().createTime, true,MySportActivity.m_strSessionId,"");
		}
	}
	public void cls_setRetrun(int p_int_retrunType)
	{
		m_int_returnType = p_int_retrunType;
	}
	
	public LinkedList<FeedWrapper> cls_getFeedWrapperLinkedList()
	{
		return m_feedWrapperLinkedList;
	}
	
	public LinkedList<FeedWrapper> cls_getFeedWrapperLinkedListFirst()
	{
		return m_temporaryList;
	}
	/**
	 * Needs one of the query methods to have run first, since only they create m_FeedsDTO.
	 */
	public Bitmap cls_getDownLoadBitMap(String p_String_picture)
	{
		return m_FeedsDTO.downLoadBitMap(p_String_picture);
		
	}
	public void cls_setFacebookYes(FeedWrapper p_feedWrapper)
	{
		if(m_FacebookYes == null)
		{
			m_FacebookYes = new FacebookYes();
			m_FacebookYes.cls_init();
		}
		m_FacebookYes.cls_setFaceBookYes(p_feedWrapper);
	}
	
	@Override
	public void onResult(String strResult) 
	{		
		try
		{
			if(m_boolean_forFeedsActivity == true)
			{
				// An empty response leaves the previously stored preference value in place.
				if(!strResult.equals(""))
				{
					MySharedPreferences.init(m_Context, "feedSActivity");
					MySharedPreferences.setStringData("feedFirstDate", strResult);
				}
			}
			else
			{
			m_FeedsDTO.parseJson(strResult,LoginNewActivity.m_strUserGuid);
			
			 if(m_FeedsDTO.getReturnCode().equals("RET_OK"))
			 {	
				
				 // Only RET_OK responses in mode 2 reach the listener. A comment total of zero or
				 // less reports code 2 with false; any other total reports m_int_returnType with
				 // null.
				 if(m_FeedsDTO.getCurrentMode() == 2)
				 {				 
					 if(m_FeedsDTO.getCommentTotal() <= 0)
					 {
						 if(m_FeedDTO_interface != null)
						 {
							 m_FeedDTO_interface.ITF_memberDTO(2,false);
						 }
					 }
					 else if(m_FeedDTO_interface != null)
					 {
						 m_FeedDTO_interface.ITF_memberDTO(m_int_returnType,null);
					 }
				 		
				 }
				 
			 }
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}
	
	
	public void  onResult(int iSender,long lStartTime,long lEndTime,String strException,String strMessage){}


	/**
	 * Sends like updates on its own DTO, so their responses, which it ignores, never pass through
	 * the outer onResult or disturb the feed DTO's state.
	 */
	class FacebookYes implements HttpRequestInterfaceBFO
	{
		private FeedsDTO m_FeedsDTO = null;
		
		public void cls_init()
		{
			m_FeedsDTO = new FeedsDTO();
			m_FeedsDTO.setInterface(m_Context, this);		
		}
		public void cls_setFaceBookYes(FeedWrapper p_feedWrapper)
		{
			m_FeedsDTO.feedsUpdatePreference(p_feedWrapper.feedId, p_feedWrapper.isLike, true,MySportActivity.m_strSessionId,m_Context.getString(R.string.friend_search_3));
		}

		@Override
		public void onResult(String strResult){}

		@Override
		public void onResult(int iSender, long lStartTime, long lEndTime,String strException, String strMessage) {}
		
	}
}
