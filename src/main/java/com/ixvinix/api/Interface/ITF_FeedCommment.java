/*
 * Callback for feed comment results. The int names which request finished, or carries a
 * caller-supplied position when it comes from a query by ID.
 */
package com.ixvinix.api.Interface;

public interface ITF_FeedCommment 
{
	/**Type_QueryMessage-->取得留言**/
	final public static int Type_QueryMessage=0;
	/**Type_SendMessage-->傳送留言**/
	final public static int Type_SendMessage=1;
	/**Type_Message-->回應留言**/
	final public static int Type_Message=2;
	/**itf_FeedComment(...)-->留言接口**/
	void itf_FeedComment(int p_type,String p_String_msg);
}
