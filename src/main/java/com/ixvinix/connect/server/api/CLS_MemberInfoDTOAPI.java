/*
 * Requests a member's info through a MemberDTO and hands the result to an ITF_MemberDTO listener
 * with code 1. The DTO replies through onResult. Non-empty replies are parsed, and RET_OK or
 * RET_NO_NETWORK trigger the callback. Unlike the profile loader, it never reads the local
 * database or changes the stored nickname.
 */
package com.ixvinix.connect.server.api;

import android.content.Context;

import com.ixvinix.api.Interface.ITF_MemberDTO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.wrapper.MemberWrapper;

import org.json.JSONException;

public class CLS_MemberInfoDTOAPI implements HttpRequestInterfaceBFO {

	private MemberDTO mMemberDTO = null;
	private MemberWrapper mMemberWrapper = null;
	private ITF_MemberDTO m_meberDTO_interface = null;

	public CLS_MemberInfoDTOAPI(Context context, ITF_MemberDTO p_meberDTO_interface) {
		mMemberDTO = new MemberDTO();
		mMemberDTO.setInterface(context, this);

		m_meberDTO_interface = p_meberDTO_interface;

	}

	public void cls_setMember(String p_String_userGuid, boolean p_boolean,
			String p_String_sessionId, String p_String_showMesg, int itf_sw) {

		if (mMemberDTO != null) {
			mMemberDTO.getMemberInfo(p_String_userGuid, p_boolean, p_String_sessionId, p_String_showMesg);

		}
	}

	public void cls_release() {
		if (mMemberDTO != null)
			mMemberDTO.setInterface(null);
	}

	private void parseMemberDTO(String strResult) throws JSONException {
		// Clears the DTO's update flag before each parse.
		mMemberDTO.cls_setUpdateBoolen(false);
		mMemberDTO.parseJson(strResult);

		if (mMemberDTO.getReturnCode().equals("RET_OK")) {
			cls_haveNetWord();
		} else if (mMemberDTO.getReturnCode().equals("RET_NO_NETWORK")) {
			cls_notNetwork();
		} else if (mMemberDTO.getReturnCode().equals("RET_SERVER_ERR")) {

		}

	}

	private void cls_haveNetWord() {

		mMemberWrapper = mMemberDTO.getMemberWrapper();
		m_meberDTO_interface.ITF_memberDTO(1, mMemberWrapper);
	}

	/**
	 * Reports whatever wrapper the last RET_OK response stored, which is null if none has arrived
	 * yet.
	 */
	private void cls_notNetwork() {
		m_meberDTO_interface.ITF_memberDTO(1, mMemberWrapper);
	}

	@Override
	public void onResult(String str) {
		
		// Empty responses are dropped without notifying the listener.
		if (str.length() > 0) {
			try {
				parseMemberDTO(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void onResult(int iSender, long lStartTime, long lEndTime,
			String strException, String strMessage) {

	}

}
