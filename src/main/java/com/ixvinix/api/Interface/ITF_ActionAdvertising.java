/*
 * Callback that receives the list of banners parsed from a banner query.
 */
package com.ixvinix.api.Interface;

import com.solnonia.datamodel.SportsBankData;

import java.util.List;

public interface ITF_ActionAdvertising 
{
	/**itf_PersonAction(...)-->行動廣告類別接口**/
	void itf_PersonAction(List<SportsBankData.clsBanner> p_PersonAction_list);
}
