/*
 * Callback for profile data. The int tells whether the data is the user's own or a friend's, and
 * whether it comes from a first load, an active view or a message. The Object carries the payload.
 */
package com.ixvinix.api.Interface;

public interface ITF_FeedDTO 
{
	/**TYPE_MASTER_FIRST-->取得自己資料**/
	final public static int TYPE_MASTER_FIRST=0;
	/**TYPE_FRIND_FIRST-->取得好友資料**/
	final public static int TYPE_FRIND_FIRST=1;
	/**TYPE_ENABLE-->檢視中**/
	final public static int TYPE_ENABLE=2;
	/**TYPE_MASTER-->發消息**/
	final public static int TYPE_MASTER=3;
	/**TYPE_FRIND-->發消息**/
	final public static int TYPE_FRIND=4;
	/**ITF_memberDTO(...)-->檔案基本資料接口**/
    void ITF_memberDTO(int p_type,Object _obj);
}
