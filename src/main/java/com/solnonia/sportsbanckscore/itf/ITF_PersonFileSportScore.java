/*
 * Callback contract for sport summary results: per-sport scores keyed by sport id plus the id
 * order, or a server error text.
 */
package com.solnonia.sportsbanckscore.itf;

import com.solnonia.activity.SportsBank.Score.PersonSportsScore;

import java.util.List;
import java.util.Map;

/**
 * 那丟資料給執行序...用此介面做...
 * */
public interface ITF_PersonFileSportScore
{
	public void itf_PersonFileSportScore(Map<Integer,PersonSportsScore> p_personScore_list,List<Integer> p_SportsType_list);
	public void itf_PersonFileSportScore(String p_string);
}
