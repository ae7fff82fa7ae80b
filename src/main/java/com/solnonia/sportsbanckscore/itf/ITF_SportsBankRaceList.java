/*
 * Callback handing a list of race query records and an integer type code to a listener.
 */
package com.solnonia.sportsbanckscore.itf;

import com.solnonia.datamodel.SportsBankData;

import java.util.ArrayList;

public interface ITF_SportsBankRaceList
{
	public void itf_SportsBankRaceList(ArrayList<SportsBankData.clsNewRaceQuery> p_sportsBankData_list,int p_type);
}
