/*
 * Callback pair for a profile's friend relation: one takes an int type, the other no arguments.
 */
package com.ixvinix.api.Interface;

public interface ITF_PersonFileFriend 
{
	void itf_PersonFileFriendRelation(int p_int_type);
	
    void itf_PersonFile_Add_Del_Friend();
}
