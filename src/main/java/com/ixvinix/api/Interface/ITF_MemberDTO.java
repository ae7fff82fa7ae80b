/*
 * Callback for basic profile data. The int tells whether the owner is the user or a friend.
 */
package com.ixvinix.api.Interface;

public interface ITF_MemberDTO 
{
	/**TYPE_MASTER-->發消息**/
	final public static int TYPE_MASTER=0;
	/**TYPE_FRIND-->發消息**/
	final public static int TYPE_FRIND=1;
	/**ITF_memberDTO(...)-->檔案基本資料接口**/
    void ITF_memberDTO(int type,Object _obj);
}
