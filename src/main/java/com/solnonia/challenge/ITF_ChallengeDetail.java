/*
 * Declares a callback that receives a challenge detail result, flagged with Type_SUCCESS or
 * Type_FAIL.
 */
package com.solnonia.challenge;

public interface ITF_ChallengeDetail
{
	final public static int Type_SUCCESS = 0;
	final public static int Type_FAIL = 1;
	
	public void itf_challengeDetail(int mType,Challenge_Out_Struct mChalelnge_ChallengeData_Struct);
}
