/*
 * Callback for route data. The int tells whether the Object is a map icon or a friend icon.
 */
package com.ixvinix.api.Interface;

public interface ITF_Rout 
{
	/**TYPE_ROUTEMAPICON-->地圖上的圖式**/
	final public static int TYPE_ROUTEMAPICON=0;
	/**TYPE_FRIND-->地圖上的好友圖示**/
	final public static int TYPE_FRIND=1;
	/**itf_Rout(...)-->路線接口**/
    void itf_Rout(int type,Object obj);
}
