/*
 * Builds notification requests for the server and turns the replies into a caller-supplied list, a
 * local database cache and an unread count. Each request method records a mode, clears and refills
 * the parameters inherited from BaseDTO, then calls sendRequest. parseJson later reads that mode
 * to decide how to use the reply. Query replies either replace the cached rows and reload them
 * into the list (first page) or are appended to the list in memory (later pages). Unread-count
 * replies only set a number.
 */
package com.ixvinix.mhealth.dto;

import android.database.Cursor;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.wrapper.NotifyWrapper;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifiesDTO extends BaseDTO {
    /**
     * Holds the caller's list, set through setLinkedListNotify. Query replies add to it, and its
     * size decides the path: an empty list means a first load, which goes through the database,
     * while a non-empty one means appending.
     */
    private LinkedList<NotifyWrapper> m_notifyWrapperLinkedList = null;
    private String m_strReturnCode = "";
    /**
     * Holds the mode of the last request made, or -1 before any. parseJson compares it with the
     * constants below, so a reply must be parsed before another request on this object changes it.
     */
    private int m_nCurrentMode = -1;
    public final int NOTIFIES_QUERY = 0;
    public final int NOTIFIES_UPDATE = 1;
    public final int NOTIFIES_UNREAD = 2;
    public final int NOTIFIES_SET_AS_READ = 3;
    /**
     * Reset to zero when an unread-count request starts, so a failed or non-OK reply leaves
     * getUnreadCount at 0.
     */
    private int m_nUnreadCount=0;

    public NotifiesDTO() {
       
    }

    /**
     * updateFrom and createForm go through getUtcToISO8601, and a value of zero or less leaves
     * that filter out entirely. sindex and count page through results, and a later page is
     * appended to the list rather than replacing it.
     */
    public void notifiesQuery(long updateFrom, long createForm,int sindex,int count,
            boolean bWaitcursor,String strCookie,String strDailogContent) 
	{
    	m_nCurrentMode = NOTIFIES_QUERY;
    	
        clearParameter();
        cls_setTypeParamter();
        addParameter("parameter.sIndex",sindex);
        addParameter("parameter.count",count);   
        addParameter("parameter.needTopSys","Y");
        
        if(updateFrom>0)
        {
            addParameter("parameter.updateFrom",getUtcToISO8601(updateFrom));
        }
        
        if(createForm > 0)
        {
        	addParameter("parameter.createFrom",getUtcToISO8601(createForm));
        }
       
        sendRequest("notifies!query",bWaitcursor,strCookie,strDailogContent);
    }

    /**
     * Sends all notification types as one comma-separated value under a single parameter name.
     * Both the query and the first unread-count overload use this list.
     */
    private void cls_setTypeParamter() {
        addParameter("parameter.type","WORKOUT_TAG,FRIEND_ACCEPT,WORKOUT_FEED_COMMENT,FRIEND_INVITE,WORKOUT_FEED_LIKE,ARTICLE_FEED_COMMENT,ARTICLE_FEED_LIKE,CHALLENGE_INVITE,OFFICAL_CHALLENGE_INVITE,CHALLENGE_FINISH,RACE_CALENDAR,RACE_REGISTER,MEMBER_PARTICIPANT_FEED,CHALLENGE_FEED_COMMENT");
    }

    /**
     * Counts unread notifications of the fixed type list. parseJson reads the count from the
     * reply's data object, and getUnreadCount returns it.
     */
    public void notifiesQueryUnreadCount(long updateFrom,
            boolean bWaitcursor,String strCookie,String strDailogContent) 
    {
        m_nCurrentMode = NOTIFIES_UNREAD;
        
        m_nUnreadCount=0;
        
        clearParameter();
        cls_setTypeParamter();
        
        if(updateFrom>0)
        {
            addParameter("parameter.updateFrom",getUtcToISO8601(updateFrom));
        }
        
        sendRequest("notifies!queryUnreadCount",bWaitcursor,strCookie,strDailogContent);
    }
    
    /**
     * Works like the other overload, but the type filter is whatever string the caller passes
     * instead of the fixed list.
     */
    public void notifiesQueryUnreadCount(String p_String, long updateFrom,
            boolean bWaitcursor,String strCookie,String strDailogContent) 
    {
        m_nCurrentMode = NOTIFIES_UNREAD;
        
        m_nUnreadCount=0;
        
        clearParameter();
        addParameter("parameter.type",p_String);
        
        if(updateFrom>0)
        {
            addParameter("parameter.updateFrom",getUtcToISO8601(updateFrom));
        }
        
        sendRequest("notifies!queryUnreadCount",bWaitcursor,strCookie,strDailogContent);
    }

    /**
     * Sends strNotifyId and strIsRead unchanged. The reply only sets the return code, because
     * parseJson has no branch for this mode.
     */
    public void notifiesUpdate(String strNotifyId,String strIsRead,boolean bWaitcursor,String strCookie,String strDailogContent) 
    {
        m_nCurrentMode = NOTIFIES_UPDATE;
        clearParameter();
        addParameter("parameter.notifyIds",strNotifyId);
        addParameter("parameter.isRead",strIsRead);
        sendRequest("notifies!update",bWaitcursor,strCookie,strDailogContent);
    }
    
    /**
     * Unlike the query methods, this one always sends createFrom, even when the value is zero.
     */
    public void notifiesSetAsRead(long createFrom,
            boolean bWaitcursor,String strCookie,String strDailogContent)
    {
        m_nCurrentMode = NOTIFIES_SET_AS_READ;
        clearParameter();
        addParameter("parameter.createFrom",getUtcToISO8601(createFrom));
        sendRequest("notifies!setAsRead",bWaitcursor,strCookie,strDailogContent);
    }

    
    /**
     * A null result maps to RET_SERVER_ERR and an empty string to RET_NO_NETWORK. Otherwise the
     * code comes from ret.returnCode. Only RET_OK replies in query or unread mode change the list
     * or the count.
     */
    public void parseJson(String strResult,String strGuid)throws JSONException 
	{
		
        JSONObject jsonObject = null;
        JSONObject jsonRet = null;
        JSONArray jsonArray = null;

        if (strResult == null) 
        {
            m_strReturnCode = "RET_SERVER_ERR";
        } 
        else if (strResult.equals("")) 
        {
            m_strReturnCode = "RET_NO_NETWORK";
        } 
        else 
        {
            jsonObject = getOpenJson(strResult);
            if (jsonObject == null) 
            {
                m_strReturnCode = "RET_SERVER_ERR";
            } 
            else 
            {    
		        jsonRet = getJSONObject(jsonObject, "ret" );
		        m_strReturnCode = getJsonStringValue(jsonRet, "returnCode" );
		        if(m_nCurrentMode == NOTIFIES_QUERY && m_strReturnCode.equals("RET_OK"))
		        {
		        	
       			 	// When the reply has no data array, the list is filled from the local database
       			 	// instead.
       			 	if(!jsonObject.isNull("data")) 
       			 	{
	       			 	jsonArray = jsonObject.optJSONArray( "data" );

	       			 	if(null != m_notifyWrapperLinkedList &&  (null != jsonArray))
	       			 	{
	       			 		
		                    // An empty list marks a first page, so parseNotifies rewrites the
		                    // stored rows and reloads them. A non-empty list gets later pages
		                    // appended in memory only, and the database is not touched.
		                    if(m_notifyWrapperLinkedList.size() == 0)
		                    {
		                        parseNotifies(jsonArray,strGuid);
		                        
		                    }
		                    else
		                    {
		                        addLinkedList(jsonArray,strGuid);
		                    }
	       			 	}

       			 	}
       			 	else
       			 	{
       			 		getNotifyDB();
       			 	}
		        }
		        else if(m_nCurrentMode == NOTIFIES_UNREAD && m_strReturnCode.equals("RET_OK"))
		        {
		            // Reuses jsonRet to hold the data object. The count is read only if that
		            // object exists, so otherwise it stays at the zero set when the request
		            // started.
		            jsonRet = getJSONObject(jsonObject, "data" );
		            if(jsonRet != null)
		            {
		                m_nUnreadCount = getJsonIntegerValue(jsonRet,"unreadCount");
		            }
		        }
            }
        }
        
    }
    
    @SuppressWarnings("unchecked")
	private void parseNotifies(JSONArray jsonArray,String strGuid) throws JSONException
    {

        NotifyWrapper notifyWrapper = null;
        JSONObject jsonNotifyObject = null;

        // Without a database bean nothing is parsed, and the list stays as it was.
        if(MySportActivity.mDBBean != null )
        {
            MySportActivity.mDBBean.myDatabase.beginTransaction();
            
            try
            {
                // Old rows for the logged-in user are deleted inside the same transaction as the
                // inserts, so a failure partway rolls back the delete as well.
                MySportActivity.mDBBean.delNotifies(LoginNewActivity.m_strUserGuid);
		        for(int i=0;i<jsonArray.length();i++)
		        {
		
	                notifyWrapper = new NotifyWrapper();
	                jsonNotifyObject = jsonArray.getJSONObject(i);
	                
	                notifyWrapper = parseNotifyWrapper(jsonNotifyObject,notifyWrapper,strGuid);
	                
	                MySportActivity.mDBBean.insertNotifiesDB(notifyWrapper);
		        }
		        
		        MySportActivity.mDBBean.isOverTotalCount(LoginNewActivity.m_strUserGuid);
		
		        // This line is reached only if every insert and the count check finished without
		        // throwing. Otherwise endTransaction rolls back.
		        MySportActivity.mDBBean.myDatabase.setTransactionSuccessful();
            }
            catch(Exception e)
            {
            	e.getMessage();
            }
            finally
            {
                MySportActivity.mDBBean.myDatabase.endTransaction();
                // Runs in finally, so the list is refilled from whatever the database holds after
                // the commit or rollback.
                getNotifyDB();
            }

        }

    }
    @SuppressWarnings("unchecked")
    private void getNotifyDB()
    {
        // Loads only into an empty list, which keeps rows from being added twice when the list is
        // already filled.
        if(MySportActivity.mDBBean != null && m_notifyWrapperLinkedList.size() <= 0)
        {

            
            Cursor mCursor =null;
            mCursor = MySportActivity.mDBBean.queryNotifies(LoginNewActivity.m_strUserGuid);
        
            
            if(mCursor != null)
            {
                if(mCursor.getCount()>0)
                {
		           // The count check comes first so that moveToFirst lands on a real row. The
		           // do-while then reads each row once before moveToNext returns false.
		           mCursor.moveToFirst();
		            
		           NotifyWrapper notifyWrapper = null;
		           
		           do
		           {
                       notifyWrapper = new NotifyWrapper();
		               notifyWrapper.setDBNotifyWrapper(mCursor);
		               m_notifyWrapperLinkedList.add(notifyWrapper);
		               
		           }while(mCursor.moveToNext());
                }
                mCursor.close();
            }
        
        }
        
    }

    /**
     * Fills the wrapper it is given and returns that same object. A key that is absent or JSON
     * null leaves its field unchanged, but memberId is always set to strGuid.
     */
    private NotifyWrapper parseNotifyWrapper(JSONObject jsonNotifyObject,NotifyWrapper notifyWrapper,String strGuid)  throws JSONException 
    {
		 JSONObject from = null;
		 if( !jsonNotifyObject.isNull( "notifyId" )) 
		 {
			 notifyWrapper.notifyId = getJsonIntegerValue(jsonNotifyObject, "notifyId" );
	     }
		 
         notifyWrapper.memberId = strGuid;
		 
		 if( !jsonNotifyObject.isNull( "type" )) 
		 {
			 notifyWrapper.action = getJsonStringValue(jsonNotifyObject, "type" );
	     }
		 
		 if( !jsonNotifyObject.isNull( "message" )) 
		 {
			 notifyWrapper.message = getJsonStringValue(jsonNotifyObject, "message" );
	     }
		 
		 if( !jsonNotifyObject.isNull( "pic" )) 
		 {
			 notifyWrapper.pic = getJsonStringValue(jsonNotifyObject, "pic" );
	     }
		 
		if( !jsonNotifyObject.isNull( "title" )) 
		{
			 notifyWrapper.title = getJsonStringValue(jsonNotifyObject, "title" );
	    }

		if( !jsonNotifyObject.isNull( "isRead" )) 
		{
			 notifyWrapper.isRead = getJsonStringValue(jsonNotifyObject, "isRead" );
	    }
		
		if( !jsonNotifyObject.isNull( "publishDatetime" )) 
		{
			notifyWrapper.setPublishTime(getJsonStringValue(jsonNotifyObject, "publishDatetime" )) ;
	    }
		
		// feed notifications point at their feed; all others at their parent
		if(notifyWrapper.action.equals("FEED_COMMENT") || notifyWrapper.action.equals("FEED_LIKE") || notifyWrapper.action.equals("FEED_COMMENT_BEFORE"))
		{
	        if( !jsonNotifyObject.isNull( "feedId" )) 
	        {
	            notifyWrapper.parentId = getJsonStringValue(jsonNotifyObject, "feedId" ) ;
	        }
		}
		else
		{
	        if( !jsonNotifyObject.isNull( "parentId" )) 
	        {
	            notifyWrapper.parentId = getJsonStringValue(jsonNotifyObject, "parentId" );
	        }
		}
		
        if( !jsonNotifyObject.isNull( "parentType" )) 
        {
            notifyWrapper.parentType = getJsonStringValue(jsonNotifyObject, "parentType" );
        }
        
        if( !jsonNotifyObject.isNull( "link" )) 
        {
            notifyWrapper.link = getJsonStringValue(jsonNotifyObject, "link" );
        }
		
        // The nested from object carries the sender's details. getJSONObject throws JSONException
        // if the value there is not an object, and that exception leaves this method.
        if( !jsonNotifyObject.isNull( "from" )) 
		{
            from = jsonNotifyObject.getJSONObject("from");
            
            if( !from.isNull( "nickname" )) 
    		{
    			 notifyWrapper.senderName = getJsonStringValue(from, "nickname" );
    	    }
            
            if( !from.isNull( "source" )) 
    		{
    			 notifyWrapper.senderIcon = getJsonStringValue(from, "source" );
    	    }
            
            if( !from.isNull( "friendship" )) 
    		{
    			 notifyWrapper.friendship = getJsonStringValue(from, "friendship" );
    	    }
            
		}
		
        return notifyWrapper;
    }

    
    /**
     * Adds one wrapper per array element to the end of the list. Nothing is written to the
     * database and duplicates are not checked.
     */
    @SuppressWarnings("unchecked")
	private void addLinkedList(JSONArray jsonArray,String strGuid) throws JSONException
    {
        NotifyWrapper notifyWrapper = null;
        JSONObject jsonNotifyObject = null;
        
        for(int i=0;i<jsonArray.length();i++)
        {

            notifyWrapper = new NotifyWrapper();
            jsonNotifyObject = jsonArray.getJSONObject(i);
            notifyWrapper = parseNotifyWrapper(jsonNotifyObject,notifyWrapper,strGuid);
            m_notifyWrapperLinkedList.add(notifyWrapper);
        }
    }
    

    public String getReturnCode()
    {
        return m_strReturnCode;
    }
    
    @SuppressWarnings("unchecked")
    public void setLinkedListNotify(LinkedList<NotifyWrapper> notifyWrapperLinkedList)
    {
        // Stores the caller's reference, so results parsed later show up directly in the caller's
        // list.
        m_notifyWrapperLinkedList = notifyWrapperLinkedList;
    }
    
    public int getCurrentMode()
    {
        // Returns one of the NOTIFIES_* values, or -1 if no request has been made yet.
        return m_nCurrentMode;
    }
    
    public int getUnreadCount()
    {
        return m_nUnreadCount;
    }
}
