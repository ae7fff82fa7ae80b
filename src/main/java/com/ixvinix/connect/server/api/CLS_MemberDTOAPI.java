/*
 * Fetches one member's profile through a MemberDTO and hands the resulting MemberWrapper to an
 * ITF_MemberDTO listener with code 0. The DTO replies through onResult, which parses the reply and
 * branches on its return code. On RET_OK the wrapper comes from the response. On RET_NO_NETWORK it
 * is rebuilt from the local database row of the logged-in user. Both branches also copy the
 * nickname into a static field of LoginNewActivity.
 */
package com.ixvinix.connect.server.api;

import android.content.Context;
import android.database.Cursor;

import com.ixvinix.api.Interface.ITF_MemberDTO;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.wrapper.MemberWrapper;

import org.json.JSONException;

public class CLS_MemberDTOAPI implements HttpRequestInterfaceBFO {

	private MemberDTO mMemberDTO = null;
	private MemberWrapper mMemberWrapper = null;
	private ITF_MemberDTO m_meberDTO_interface = null;

	public CLS_MemberDTOAPI(Context context, ITF_MemberDTO p_meberDTO_interface) {
		mMemberDTO = new MemberDTO();
		mMemberDTO.setInterface(context, this);

		m_meberDTO_interface = p_meberDTO_interface;

	}

	public void cls_setMember(String p_String_userGuid,
			boolean p_boolean, String p_String_sessionId, String p_String_showMesg,int itf_sw) {

		// After cls_release clears the DTO, this becomes a no-op.
		if (mMemberDTO != null) {
			 mMemberDTO.getMember(p_String_userGuid, p_boolean,
					 p_String_sessionId, p_String_showMesg);
		}
	}

	public void cls_release() {
		if (mMemberDTO != null) {
			mMemberDTO.setInterface(null);
			mMemberDTO = null;
		}
		if(mMemberWrapper != null)
		{
			mMemberWrapper = null;
		}
	}

	private void parseMemberDTO(String strResult) throws JSONException {
		mMemberDTO.parseJson(strResult);

		// RET_SERVER_ERR and any other code end here without notifying the listener.
		if (mMemberDTO.getReturnCode().equals("RET_OK")) {
			cls_haveNetWord();
		} else if (mMemberDTO.getReturnCode().equals("RET_NO_NETWORK")) {
			cls_notNetwork();
		} else if (mMemberDTO.getReturnCode().equals("RET_SERVER_ERR")) {

		}

	}

	private void cls_haveNetWord() {
		
		mMemberWrapper = mMemberDTO.getMemberWrapper();
		
		// The static nickname is updated before the listener is called, so the listener already
		// sees the new value.
		LoginNewActivity.m_strNickName = mMemberWrapper.nickname;
		
		m_meberDTO_interface.ITF_memberDTO(0, mMemberWrapper);
	}

	private void cls_notNetwork() {

		getMemberDB();
		LoginNewActivity.m_strNickName = mMemberWrapper.nickname;
		m_meberDTO_interface.ITF_memberDTO(0, mMemberWrapper);
	}

	private void getMemberDB() {

		// Reads the row for LoginNewActivity.m_strUserGuid, not the guid given to cls_setMember.
		// The first row is copied into a fresh wrapper, and the cursor is closed once copied.
		Cursor c = MySportActivity.mDBBean.queryMember(LoginNewActivity.m_strUserGuid);
		c.moveToFirst();
		mMemberWrapper = new MemberWrapper();
		mMemberWrapper.setDBMemberWrapper(c);
		c.close();
	}

	@Override
	public void onResult(String p_response) {
		try {
			
			parseMemberDTO(p_response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onResult(int iSender, long lStartTime, long lEndTime,
			String strException, String strMessage) {

	}

}
