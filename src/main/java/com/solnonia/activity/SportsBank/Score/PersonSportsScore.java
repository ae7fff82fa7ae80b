/*
 * Mutable holder pairing each current distance, time string, count and calorie value with its
 * previous value, plus a sports type.
 */
package com.solnonia.activity.SportsBank.Score;

public class PersonSportsScore
{
	public int m_int_distance= 0;
	public int m_int_lastDistance= 0;
	public String m_String_time = "00:00:00";
	public String m_String_lastTime = "00:00:00";
	public int m_int_count= 0;
	public int m_int_lastCount= 0;
	public int m_int_calorie= 0;
	public int m_int_lastCalorie= 0;
	public int m_int_SportsType;
	
	
	public PersonSportsScore()
	{
	}
}
