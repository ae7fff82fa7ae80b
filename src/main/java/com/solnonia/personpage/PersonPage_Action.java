/*
 * Data holder for one challenge and its sub-missions, filled field by field during parsing;
 * missions need an enclosing instance.
 */
package com.solnonia.personpage;

public class PersonPage_Action
{	
	public class PersonPage_Mission
	{
		public int m_int_status ;
		public String m_String_title;
		public String m_String_Text;
		public String m_String_messionImage;
	}
	public String m_String_Title = null;
	public String m_String_RuleLinkPae = "";
	public String m_String_id = null;
	public String m_String_joinImage = null;
	public boolean m_boolean_join = false ;
	public PersonPage_Mission [] m_mission;
}
