/*
 * Type codes and a callback for score requests, where the variadic payload depends on the code.
 * Type_close and Type_unbindMemberError share the value -1, so a listener cannot tell them apart
 * by value alone.
 */
package com.solnonia.sportsbanckscore.itf;

/**
 * 那丟資料給執行序...用此介面做...
 * */
public interface ITF_SportsbankScore 
{
	public final int Type_checkMember = 0;
	public final int Type_close		  = -1;
	public final int Type_error		  = -2;
	
	public final int Type_unbindMemberError		  = -1;
	
	public final int Type_memberCount = 1;
	public final int Type_unbindMember = 2;
	public final int Type_qustion = 3;
	public final int Type_friend = 4;
	
	public void ITF_sportsbankScore(int p_type,Object ... p_objects);
}
