/*
 * Callback with no arguments, fired for a friend-add action.
 */
package com.ixvinix.api.Interface;

public interface ITF_Friend 
{
	/**itf_Friend(...)-->加好友接口**/
    void itf_Friend();
}
