/*
 * Holds one challenge's details and the viewer's state in it as a serializable record with public
 * fields. A whole challenge can therefore travel between screens in a Bundle and be updated in
 * place by whoever holds it. Most strings start as null, but a few defaults are tested elsewhere:
 * privacy "p", group flag "N" and differentGroup -1.
 */
package com.solnonia.challenge;

import com.solnonia.datamodel.Util;

import java.io.Serializable;

public class Challenge_Out_Struct implements Serializable
{
	private static final long serialVersionUID = -7060210544600464481L;
	
	public String m_String_join;
	public String m_String_routeID;
	
	public String m_String_titleBar = null;
	public String m_String_challengeIcon = null;
	public String m_String_challengeName = null;
	public String m_String_Target = null;
	
	public String m_String_userGuid;//用來辨識是哪個user的
	
	public String m_String_finishTime = null;
	/**
	 * The inside activity compares this with "p" case-insensitively to mark the challenge private,
	 * which enables its add-person button.
	 */
	public String m_String_privacy = "p";
	
	public int m_int_sportType;
	
	public String m_String_challengeGuid = null;
	public String m_String_createName = null;
	public String m_String_createIcon = null;
	public String m_String_description = null;
	public String m_String_prize = null;
	
	public String m_String_FeedID = null;
	public String m_String_selfScroe = null;
	
	public long m_long_createTime;
	
	public String m_String_challengeTypeIsSplteTimeUse = null;
	public String m_String_challengePe = "";
	public String m_String_finishOrgoing = null;
	public String m_String_startTime = null;
	public String m_String_challengeTypeId = null;
	public int m_int_groupSize = 0;
	public int m_int_feedLike = 0;
	public int m_int_grade;
	public int m_int_joinPersonSize = 0;
	public int m_int_differentGroup = -1;
	
	public boolean m_boolean_join = false;
	public boolean m_boolean_showViewContent = true; //true -get content  false-get title bar;
	public boolean m_boolean_showViewTitleBar = false;
	
	public int m_int_refValue = 0;
	public int m_int_accValue = 0;
	
	public String m_String_challengeGender = "";
	/**
	 * Only the exact value "Y" makes the inside activity's ranking tab load group rankings.
	 */
	public String m_String_isGroup = "N";
	public String m_String_groupId = "";
	public String m_String_groupName = "";
	public String m_String_shareUrl;
	public String m_string_userLink;

	public void cls_showAllData()
	{
	   // Frame 2 of the current thread's stack trace is normally the caller of cls_showAllData, so
	   // the log line is attributed to that caller.
	   Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "titile=" + m_String_titleBar +
		"\npic=" + m_String_challengeIcon +
		"\nname=" + m_String_challengeName +
		"\nsportsIntType=" + m_int_sportType +
		"\ntime=" + m_String_finishTime +
		"\njoinPersonSize=" + m_int_joinPersonSize +
		"\nm_boolean_join=" + m_boolean_join +
		"\nm_String_privacy=" + m_String_privacy +
		"\nm_String_guid=" + m_String_challengeGuid + "\n", Util.LogOrage, false);
	}
}
