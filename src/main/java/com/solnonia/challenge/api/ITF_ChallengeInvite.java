/*
 * Single-method callback that receives an int status, with Type_OK and Type_Error defined.
 */
package com.solnonia.challenge.api;

public interface ITF_ChallengeInvite {
	
	public void itf_ChallengeInvite(int p_through);
	
	public static final int Type_OK = 0x0000; 
	public static final int Type_Error = 0x0001; 

}
