/*
 * Holds a challenge id and its list of groups, each group with an id, a name, a limit and a
 * remainder.
 */
package com.solnonia.challenge;

import java.util.ArrayList;
import java.util.List;

public class Challenge_Group_Struct
{
    /**
     * Created once in the constructor and never replaced; getGroup returns this live list.
     */
    private List<ChallengeGroup> group;
    private String               m_challengeId;
    
    public Challenge_Group_Struct ()
    {
        group = new ArrayList<ChallengeGroup>();
    }
    
    /**
     * The argument is copied before the clear, so passing in the list from getGroup keeps its
     * contents instead of emptying it.
     */
    public void setGroup (List<ChallengeGroup> p_group)
    {
        List<ChallengeGroup> entries = new ArrayList<ChallengeGroup>(p_group);
        group.clear();
        group.addAll(entries);
    }
    
    public List<ChallengeGroup> getGroup ()
    {
        return this.group;
    }
    
    public void setChallengeId (String id)
    {
        m_challengeId = id;
    }
    
    public String getChallengeId ()
    {
        return this.m_challengeId;
    }
    
    /**
     * This is an inner class, not a static one, so each instance needs an enclosing
     * Challenge_Group_Struct to be created.
     */
    public class ChallengeGroup
    {
        private int m_groupId;
        private String m_groupName;
        private int m_limit;
        /**
         * Reads as 999 until setRemainder is called.
         */
        private int m_remainder = 999;
        
        public void setGroupId (int id)
        {
            m_groupId = id;
        }
        
        public void setGroupName (String name)
        {
            m_groupName = name;
        }
        
        public void setLimit (int limit)
        {
            m_limit = limit;
        }
        
        public void setRemainder (int remainder)
        {
            m_remainder = remainder;
        }
        
        public int getGroupId ()
        {
            return this.m_groupId;
        }
        
        public String getGroupName ()
        {
            return this.m_groupName;
        }
        
        public int getLimit ()
        {
            return this.m_limit;
        }
        
        public int getRemainder ()
        {
            return this.m_remainder;
        }
    }
}
