/*
 * Declares a callback that receives a challenge together with a list type code of 0, 1 or 2, plus
 * Type_MyORALL, the Bundle key under which that code is passed.
 */
package com.solnonia.challenge;

public interface ITF_ChallengeDataCount
{
	final public static int Type_MyChallenege = 0;
	final public static int Type_AllChallenge = 1;
	final public static int Type_GoToPaget	 = 2;
	
	final public static String Type_MyORALL = "MyALL";
	
	public void itf_ChallengeDataCount(int p_int_type,Challenge_Out_Struct mChallenge_Out_Struct);
}
