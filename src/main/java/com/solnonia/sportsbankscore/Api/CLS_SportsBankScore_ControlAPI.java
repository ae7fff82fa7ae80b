/*
 * Owns one instance each of the bind-check, points, URL, token and unbind request classes and acts
 * as their listener, forwarding their results to an outer listener set through cls_setInterface.
 * In the usual flow, cls_checkMember starts the bind check. When the check reports code 0 or 4,
 * the result is forwarded, points are requested if the member is bound, and the token is requested
 * either way. The getters return whatever the request objects stored from earlier responses.
 * cls_setInterface must be called before any callback arrives, because forwarding does not check
 * for null.
 */
package com.solnonia.sportsbankscore.Api;

import com.solnonia.sportsbanckscore.itf.ITF_SportsbankScore;

public class CLS_SportsBankScore_ControlAPI implements ITF_SportsbankScore{
	private CLS_SportsBankScore_CheckMemberConnectAPI m_Cls_SportsBankScore_CheckMemberConnectAPI  = new CLS_SportsBankScore_CheckMemberConnectAPI();
	private CLS_SportsBankScore_MemberCountAPI m_Cls_SportsBankScore_MemberCountAPI = new CLS_SportsBankScore_MemberCountAPI();
	private CLS_SportsBanckScore_urlAPI m_cCls_SportsBanckScore_url = new CLS_SportsBanckScore_urlAPI();
	private CLS_SportsBankScore_userTokenAPI m_Cls_SportsBankScore_userToken = new CLS_SportsBankScore_userTokenAPI();
	private CLS_SportBankScore_unBindAPI m_Cls_SportBankScore_unBindAPI = new CLS_SportBankScore_unBindAPI();
	private ITF_SportsbankScore m_ITF_SportsbankScore;
	public void cls_setInterface(ITF_SportsbankScore p_ITF_SportsbankScore){
		m_ITF_SportsbankScore = p_ITF_SportsbankScore;
	}
	public void CLS_getSportsBankScoreUrl(){
		m_cCls_SportsBanckScore_url.CLS_getSportsBankScoreUrl();
	}
	public int cls_getSportsBankOpen(){
		if( m_cCls_SportsBanckScore_url != null ){
			return m_cCls_SportsBanckScore_url.CLS_getSportsBankOpen();
		}
		return 0;
	}
	
	
	public String cls_getStringID(){
		return m_Cls_SportsBankScore_CheckMemberConnectAPI.cls_getStringNeckName();
	}
	
	public boolean cls_getLoginState(){
		if(m_Cls_SportsBankScore_CheckMemberConnectAPI != null){
			return m_Cls_SportsBankScore_CheckMemberConnectAPI.cls_getLoginState();
		}
		return false;
	}
	
	public String cls_getGiftUrl(){
		if(m_cCls_SportsBanckScore_url != null){
			return m_cCls_SportsBanckScore_url.cls_getGiftUrl();
		}
		return null;
	}
	
	public String cls_getBlindUrl(){
		if(m_cCls_SportsBanckScore_url != null){
			return m_cCls_SportsBanckScore_url.cls_getBlindUrl();
		}
		return null;
	}
	
	public void cls_unBindMember(){
		if(m_Cls_SportBankScore_unBindAPI != null){
			m_Cls_SportBankScore_unBindAPI.cls_connectServerUnblind(this);
		}
	}
	
	/**
	 * The friend id goes to the points request before the bind check starts, so the points query
	 * triggered by the bind result uses the same member guid.
	 */
	public void cls_checkMember(String p_String_frinedID){
		 m_Cls_SportsBankScore_MemberCountAPI.cls_setFried(p_String_frinedID);
		 m_Cls_SportsBankScore_CheckMemberConnectAPI.cls_connectServerGetMember(this,p_String_frinedID);
	}
	
	/**
	 * Uses the friend id last passed to cls_checkMember, and a null id means the logged-in user.
	 */
	public void cls_memberCounter(){
		m_Cls_SportsBankScore_MemberCountAPI.cls_connectServerGetMemberCount(this);
	}

	public String cls_getToken(){
		return m_Cls_SportsBankScore_userToken.cls_getToke();
	}
	
	public String cls_getScore(){
		return m_Cls_SportsBankScore_MemberCountAPI.cls_getScore();
	}
	public String cls_getEndScore(){
		return m_Cls_SportsBankScore_MemberCountAPI.cls_getEndScore();
	}
	@Override
	public void ITF_sportsbankScore(int sw, Object... objects) {
		// 0 own bind state, 4 friend bind state, 1 points loaded; 2 and -1 are passed on as well
		switch (sw) {
		case 0: case 4:
			// objects[0] is the Boolean flag sent by the bind check, and unboxing a null here
			// would throw.
			boolean i_boolean = (Boolean) objects[0];
			// The outer listener hears the bind result before the follow-up requests are sent.
			m_ITF_SportsbankScore.ITF_sportsbankScore(sw, objects);
			if (i_boolean) {
				m_Cls_SportsBankScore_MemberCountAPI.cls_connectServerGetMemberCount(this);
			} 
			// The token request always uses the logged-in user's guid, even when a friend's bind
			// state was checked with code 4.
			m_Cls_SportsBankScore_userToken.cls_connectServerGetToken(this);
			break;
		case 1:
			m_ITF_SportsbankScore.ITF_sportsbankScore(sw, objects);
			break;
		case 2:
			m_ITF_SportsbankScore.ITF_sportsbankScore(sw, objects);
			break;
		case -1:
			m_ITF_SportsbankScore.ITF_sportsbankScore(sw, objects);
			break;
		// Any other code is dropped without notifying the outer listener.
		default:
			break;
		}
	}
	/**
	 * Sets the score to "0" and clears the expiry text.
	 */
	public void cls_initScroe(){
		m_Cls_SportsBankScore_MemberCountAPI.initScore();
	}
}
