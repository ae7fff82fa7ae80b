/*
 * Groups a list of Challenge_Out_Struct items into sections by title, splitting joined items from
 * the rest, and hands the ordered sections to listeners and display lists. cls_setData(list), or
 * cls_searchData on the list stored by cls_saveOriginData, first clears all groupings. It then
 * passes each item through the private cls_setData, which records the item's sport type, applies
 * the filter from cls_setSearchSportType and files the item into a temporary map keyed by title
 * and by the Util.cls_isStartSignUp result. cls_setAllDataInThePack then flattens those maps into
 * one list per title. The listeners from cls_interface are told 0 for the joined side and 1 for
 * the rest, and cls_getMyChallengeData and cls_getAllChallenge then read the sections in title
 * order.
 */
package com.solnonia.challenge;

import android.content.Context;

import com.solnonia.challenge.sql.Challenge_Sql;
import com.solnonia.challenge.sql.SqlTable_Challenge;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CLS_ChallengeDataCountOfOut
{
    /**
     * Listeners told about a regroup: the first gets code 0 for the joined groups, the second gets
     * code 1 for the other groups.
     */
    private ITF_ChallengeDataCount m_ITF_DataCountMy, m_ITF_DataCountAll;

    /**
     * Sport types to keep. When this is empty every item passes, and joined items pass whatever it
     * holds.
     */
    private ArrayList<Integer>  m_ArrayList_searchSport         = new ArrayList<Integer>();
    /**
     * Items last stored by cls_saveOriginData. cls_searchData and cls_reSetData regroup from this
     * list, and cls_setChallengeDataToSQL writes it out.
     */
    private ArrayList<Challenge_Out_Struct> m_ArrayList_origin  = new ArrayList<Challenge_Out_Struct>();
    /**
     * Each distinct sport type seen, in first-seen order. Only the list overload of cls_setData
     * clears it; other regroups only add types that are missing, so no duplicates build up.
     */
    private ArrayList<Integer> m_ArrayList_allSport             = new ArrayList<Integer>();

    /**
     * Titles in display order; the packing step and both getters walk the groups in this order.
     */
    private ArrayList<String> m_ArrayList_getTitle                                                                       = new ArrayList<String>();
    /**
     * Title to the flattened list of joined items, filled by cls_setAllDataInThePack; the next
     * field holds the same for items not joined.
     */
    private HashMap<String, ArrayList<Challenge_Out_Struct>> m_HashMap_myChallenge                                       = new HashMap<String, ArrayList<Challenge_Out_Struct>>();
    private HashMap<String, ArrayList<Challenge_Out_Struct>> m_HashMap_allChallenge                                       = new HashMap<String, ArrayList<Challenge_Out_Struct>>();
    /**
     * Title to an inner map keyed by title plus "true" or "false", each inner list kept in
     * descending m_int_joinPersonSize order.
     */
    private HashMap<String, HashMap<String, ArrayList<Challenge_Out_Struct>>> m_HashMap_myChallengeTmp                   = new HashMap<String, HashMap<String, ArrayList<Challenge_Out_Struct>>>();
    private HashMap<String, HashMap<String, ArrayList<Challenge_Out_Struct>>> m_HashMap_allChallengeTmp                   = new HashMap<String, HashMap<String, ArrayList<Challenge_Out_Struct>>>();

    /**
     * A null argument keeps the listener already registered, so one side can be set without
     * clearing the other.
     */
    public void cls_interface (ITF_ChallengeDataCount p_ITF_DataCountMy, ITF_ChallengeDataCount p_ITF_DataCountAll)
    {
        if (p_ITF_DataCountMy != null)
        {
            m_ITF_DataCountMy = p_ITF_DataCountMy;
        }

        if (p_ITF_DataCountAll != null)
        {
            m_ITF_DataCountAll = p_ITF_DataCountAll;
        }
    }

    /**
     * The values are copied into the field's own list, so later edits to the caller's list don't
     * change the filter; it takes effect only at the next regroup.
     */
    public void cls_setSearchSportType (ArrayList<Integer> p_ArrayList)
    {
        m_ArrayList_searchSport.clear();
        m_ArrayList_searchSport.addAll(p_ArrayList);
    }

    /**
     * Does nothing when no origin data is stored. Otherwise it runs cls_deletSql, cls_insertData
     * and cls_closeDb in that order on a background thread and returns without waiting.
     */
    public void cls_setChallengeDataToSQL (final Context p_Context)
    {
        if (m_ArrayList_origin.size() >0)
        {
            // The copy is taken on the calling thread, so a later clear and addAll in
            // cls_saveOriginData can't change the list the thread iterates; the item objects
            // themselves are shared.
            final ArrayList<Challenge_Out_Struct> i_ArrayList_copy = new ArrayList<Challenge_Out_Struct>(m_ArrayList_origin);

            Thread i_Thread = new Thread ()
            {
                public void run ()
                {
                    Challenge_Sql               m_Challenge_Sql         = new Challenge_Sql(p_Context);
                    SqlTable_Challenge          m_SqlTable_Challenge    = new SqlTable_Challenge(m_Challenge_Sql);

                    m_SqlTable_Challenge.cls_deletSql();
                    m_SqlTable_Challenge.cls_insertData(i_ArrayList_copy);
                    m_SqlTable_Challenge.cls_closeDb();
                }
            };

            i_Thread.start();
        }
    }

    /**
     * Stores the references only; nothing is regrouped until cls_searchData or cls_reSetData runs.
     */
    public void cls_saveOriginData (ArrayList<Challenge_Out_Struct> i_MyAndAll_datas)
    {
        m_ArrayList_origin.clear();
        m_ArrayList_origin.addAll(i_MyAndAll_datas);
    }

    /**
     * Returns the live field, so its contents change with later regroups.
     */
    public ArrayList<Integer> cls_getAllSportType ()
    {
        return m_ArrayList_allSport;
    }

    /**
     * Appends the not-joined groups to p_ArrayList in title order, without clearing it first. The
     * first item of each group gets the group size and a visible title bar; a title with 3 items
     * gives its first element m_int_groupSize 3. Every list in the map holds at least one item, so
     * get(0) can't fail.
     */
    public void cls_getAllChallenge (ArrayList<Challenge_Out_Struct> p_ArrayList)
    {
        Iterator<String>                    i_Iterator;
        ArrayList<Challenge_Out_Struct>     i_ArrayList;
        int                                 i_int_size;

        i_Iterator = m_ArrayList_getTitle.iterator();

        while (i_Iterator.hasNext())
        {
            i_ArrayList = m_HashMap_allChallenge.get(i_Iterator.next());

            if (i_ArrayList != null)
            {
                i_int_size = i_ArrayList.size();
                i_ArrayList.get(0).m_int_groupSize = i_int_size;
                i_ArrayList.get(0).m_boolean_showViewTitleBar = true;
                p_ArrayList.addAll(i_ArrayList);
            }
        }
    }

    /**
     * Same walk as cls_getAllChallenge, but over the joined groups.
     */
    public void cls_getMyChallengeData (ArrayList<Challenge_Out_Struct> p_ArrayList)
    {
        Iterator<String>                    i_Iterator;
        ArrayList<Challenge_Out_Struct>     i_ArrayList;
        int                                 i_int_size;

        i_Iterator = m_ArrayList_getTitle.iterator();

        while (i_Iterator.hasNext())
        {
            i_ArrayList = m_HashMap_myChallenge.get(i_Iterator.next());

            if (i_ArrayList != null)
            {
                i_int_size = i_ArrayList.size();
                i_ArrayList.get(0).m_int_groupSize = i_int_size;
                i_ArrayList.get(0).m_boolean_showViewTitleBar = true;
                p_ArrayList.addAll(i_ArrayList);
            }
        }
    }

    /**
     * Regroups the origin list with the current sport filter. Items not joined first get content
     * shown and title bar hidden, which resets the marks the getters set on a previous pass;
     * joined items keep their flags. Only the code-1 listener is notified.
     */
    public void cls_searchData ()
    {
        int i_int_size = m_ArrayList_origin.size();

        m_HashMap_myChallenge.clear();
        m_HashMap_allChallenge.clear();
        m_ArrayList_getTitle.clear();
        m_HashMap_myChallengeTmp.clear();
        m_HashMap_allChallengeTmp.clear();

        for (int i=0 ; i<i_int_size ; i++)
        {
            if (m_ArrayList_origin.get(i).m_boolean_join == false)
            {
                m_ArrayList_origin.get(i).m_boolean_showViewContent    = true;
                m_ArrayList_origin.get(i).m_boolean_showViewTitleBar    = false;
            }

            cls_setData(m_ArrayList_origin.get(i));
        }

        if (m_HashMap_allChallengeTmp != null)
            cls_setAllDataInThePack(m_HashMap_allChallengeTmp, m_HashMap_allChallenge);

        if (m_HashMap_myChallengeTmp != null)
            cls_setAllDataInThePack(m_HashMap_myChallengeTmp, m_HashMap_myChallenge);

        if (m_ITF_DataCountAll != null)
        {
            m_ITF_DataCountAll.itf_ChallengeDataCount(1, null);
        }
    }

    /**
     * indexOf matches by equals. If the item is not in the origin list, the groupings are left
     * as they are and no listener is called.
     */
    public void cls_reSetData (Challenge_Out_Struct p_challenge_Out_Struct, boolean p_boolean_joinOrQuit)
    {
        int i_int_size  = m_ArrayList_origin.size();
        int i_int_index = m_ArrayList_origin.indexOf(p_challenge_Out_Struct);

        if (i_int_index < 0)
            return;

        m_HashMap_myChallenge.clear();
        m_HashMap_allChallenge.clear();
        m_ArrayList_getTitle.clear();
        m_HashMap_myChallengeTmp.clear();
        m_HashMap_allChallengeTmp.clear();

        if (i_int_index >= 0)
        {
            // Only the matched item's join flag changes, so on regroup that item moves between the
            // joined and not-joined maps. Every item, joined or not, has its display flags reset
            // first, and both listeners are notified.
            m_ArrayList_origin.get(i_int_index).m_boolean_join = p_boolean_joinOrQuit;

            for (int i=0 ; i<i_int_size ; i++)
            {
                m_ArrayList_origin.get(i).m_boolean_showViewContent    = true;
                m_ArrayList_origin.get(i).m_boolean_showViewTitleBar    = false;

                cls_setData(m_ArrayList_origin.get(i));
            }

            if (m_HashMap_allChallengeTmp != null)
                cls_setAllDataInThePack(m_HashMap_allChallengeTmp, m_HashMap_allChallenge);

            if (m_HashMap_myChallengeTmp != null)
                cls_setAllDataInThePack(m_HashMap_myChallengeTmp, m_HashMap_myChallenge);

            if (m_ITF_DataCountMy != null)
            {
                m_ITF_DataCountMy.itf_ChallengeDataCount(0, null);
            }

            if (m_ITF_DataCountAll != null)
            {
                m_ITF_DataCountAll.itf_ChallengeDataCount(1, null);
            }
        }
    }

    /**
     * A full rebuild from a new list: unlike cls_searchData it also clears the sport type list and
     * notifies both listeners. It does not store the list as origin data.
     */
    public void cls_setData (ArrayList<Challenge_Out_Struct> i_MyAndAll_datas)
    {
        int     i_int_size = i_MyAndAll_datas.size();

        m_HashMap_myChallenge.clear();
        m_HashMap_allChallenge.clear();
        m_ArrayList_allSport.clear();
        m_ArrayList_getTitle.clear();
        m_HashMap_myChallengeTmp.clear();
        m_HashMap_allChallengeTmp.clear();

        for (int i=0 ; i<i_int_size ; i++)
        {
            cls_setData(i_MyAndAll_datas.get(i));
        }

        if (m_HashMap_allChallengeTmp != null)
            cls_setAllDataInThePack(m_HashMap_allChallengeTmp, m_HashMap_allChallenge);

        if (m_HashMap_myChallengeTmp != null)
            cls_setAllDataInThePack(m_HashMap_myChallengeTmp, m_HashMap_myChallenge);

        if (m_ITF_DataCountMy != null)
        {
            m_ITF_DataCountMy.itf_ChallengeDataCount(0, null);
        }

        if (m_ITF_DataCountAll != null)
        {
            m_ITF_DataCountAll.itf_ChallengeDataCount(1, null);
        }
    }

    /**
     * Builds one list per title in p_HashMap_main: the "true" list first, then the "false" list.
     * Titles come from m_ArrayList_getTitle, which holds both joined and not-joined titles, so the
     * null check skips titles that have no items in this map.
     */
    private void cls_setAllDataInThePack (HashMap<String, HashMap<String, ArrayList<Challenge_Out_Struct>>>  p_HashMap_tmp,
                                                                                         HashMap<String, ArrayList<Challenge_Out_Struct>>   p_HashMap_main)
    {
        int                             i_int_size          = m_ArrayList_getTitle.size();
        StringBuffer                    i_StringBuffer      = new StringBuffer();

        for (int i=0 ; i<i_int_size ; i++)
        {
            // The buffer is reused, so it is emptied before each title is appended.
            i_StringBuffer.delete(0, i_StringBuffer.length());
            i_StringBuffer.append(m_ArrayList_getTitle.get(i));

            if (p_HashMap_tmp.get(i_StringBuffer.toString()) != null)
            {
                if (p_HashMap_tmp.get(i_StringBuffer.toString()).get(i_StringBuffer.toString()+"true") != null)
                    p_HashMap_main.put(i_StringBuffer.toString(), p_HashMap_tmp.get(i_StringBuffer.toString()).get(i_StringBuffer.toString()+"true"));

                if (p_HashMap_tmp.get(i_StringBuffer.toString()).get(i_StringBuffer.toString()+"false") != null)
                {
                    if (p_HashMap_main.get(i_StringBuffer.toString()) == null)
                    {
                        p_HashMap_main.put(i_StringBuffer.toString(), p_HashMap_tmp.get(i_StringBuffer.toString()).get(i_StringBuffer.toString()+"false"));
                    }
                    else
                    {
                        ArrayList<Challenge_Out_Struct>     i_ArrayList;

                        i_ArrayList = p_HashMap_main.get(i_StringBuffer.toString());
                        // This appends to the same list object that the temporary map holds under
                        // the "true" key, so that list grows as well.
                        i_ArrayList.addAll(p_HashMap_tmp.get(i_StringBuffer.toString()).get(i_StringBuffer.toString()+"false"));
                        p_HashMap_main.put(i_StringBuffer.toString(), i_ArrayList);
                    }
                }
            }
        }
    }

    /**
     * Records the sport type before filtering, so the sport list also covers items the filter
     * drops. An item passes when no filter is set, when it is joined, or when its sport type is in
     * the filter.
     */
    private void cls_setData (Challenge_Out_Struct p_MyAndAll_data)
    {
        if (m_ArrayList_allSport.indexOf(p_MyAndAll_data.m_int_sportType) < 0)
            m_ArrayList_allSport.add(p_MyAndAll_data.m_int_sportType);

        if (m_ArrayList_searchSport.size() <= 0 || p_MyAndAll_data.m_boolean_join || m_ArrayList_searchSport.indexOf(p_MyAndAll_data.m_int_sportType) >= 0)
        {
            // Titles containing "官方挑戰" go to the front. Once "一般挑戰" is in the list, every other
            // new title goes just before it, so it stays last. Arrivals A, 一般挑戰, B, 官方挑戰X give
            // [官方挑戰X, A, B, 一般挑戰].
            if (m_ArrayList_getTitle.indexOf(p_MyAndAll_data.m_String_titleBar.toString()) == -1)
            {
                int i_int_ordinary = m_ArrayList_getTitle.indexOf("一般挑戰");

                if (p_MyAndAll_data.m_String_titleBar.toString().contains("官方挑戰"))
                    m_ArrayList_getTitle.add(0, p_MyAndAll_data.m_String_titleBar.toString());
                else if (i_int_ordinary != -1)
                    m_ArrayList_getTitle.add(i_int_ordinary, p_MyAndAll_data.m_String_titleBar.toString());
                else
                {
                    m_ArrayList_getTitle.add(p_MyAndAll_data.m_String_titleBar.toString());
                }
            }

            if (p_MyAndAll_data.m_boolean_join)
            {
                if (m_HashMap_myChallenge == null)
                    m_HashMap_myChallenge = new HashMap<String, ArrayList<Challenge_Out_Struct>>();

                cls_setDataPackTwo(m_HashMap_myChallengeTmp, p_MyAndAll_data);
            }
            else
            {
                if (m_HashMap_myChallenge == null)
                    m_HashMap_allChallenge = new HashMap<String, ArrayList<Challenge_Out_Struct>>();

                cls_setDataPackTwo(m_HashMap_allChallengeTmp, p_MyAndAll_data);
            }
        }
    }

    /**
     * Inserts one item into the temporary map under key title plus flag. It keeps each list in
     * descending m_int_joinPersonSize order and gives every item of a title the same
     * m_int_differentGroup.
     */
    private void cls_setDataPackTwo (HashMap<String, HashMap<String, ArrayList<Challenge_Out_Struct>>> p_HashMap_chllengeTmp, Challenge_Out_Struct p_MyAndAll_data)
    {
        boolean                                                 p_Boolean;

        // Joined into the key by string concatenation, this flag gives title+"true" or
        // title+"false".
        p_Boolean = Util.cls_isStartSignUp(p_MyAndAll_data.m_String_startTime);

        if(p_HashMap_chllengeTmp.get(p_MyAndAll_data.m_String_titleBar.toString()) != null)
        {
            HashMap<String, ArrayList<Challenge_Out_Struct>>                i_HashMap;
            ArrayList<Challenge_Out_Struct>                                 i_CMyAndAll_datas;
            int                                                             i_int_size              = 0;
            int                                                             i_int_index             = -1;
            int                                                             i_int_differentGroup    = 0;

            i_HashMap           = p_HashMap_chllengeTmp.get(p_MyAndAll_data.m_String_titleBar.toString());

            i_CMyAndAll_datas   = i_HashMap.get(p_MyAndAll_data.m_String_titleBar.toString()+p_Boolean);

            // An inner map is only ever created together with one non-empty list. So when this
            // flag's list is missing, the other flag's list exists; its group number is copied
            // before a new empty list is stored.
            if (i_CMyAndAll_datas == null)
            {
                i_CMyAndAll_datas          = i_HashMap.get(p_MyAndAll_data.m_String_titleBar.toString()+!p_Boolean);
                i_int_differentGroup       = i_CMyAndAll_datas.get(0).m_int_differentGroup;
                i_CMyAndAll_datas          = new ArrayList<Challenge_Out_Struct>();

                i_HashMap.put (p_MyAndAll_data.m_String_titleBar.toString()+p_Boolean, i_CMyAndAll_datas);
            }
            else
            {
                i_int_differentGroup       = i_CMyAndAll_datas.get(0).m_int_differentGroup;
            }

            i_int_size          = i_CMyAndAll_datas.size();
            i_int_index         = -1;

            // Finds the first item whose count is equal to or below the new one and inserts before
            // it. Counts [9, 5, 2] with a new 5 give index 1 and [9, 5new, 5, 2]; a new 1 matches
            // nothing and is appended.
            for (int i=0 ; i<i_int_size ; i++)
            {
                if (i_CMyAndAll_datas.get(i).m_int_joinPersonSize == p_MyAndAll_data.m_int_joinPersonSize)
                {
                    i_int_index = i;
                    break;
                }
                else if (p_MyAndAll_data.m_int_joinPersonSize > i_CMyAndAll_datas.get(i).m_int_joinPersonSize)
                {
                    i_int_index = i;
                    break;
                }
            }

            p_MyAndAll_data.m_int_differentGroup           = i_int_differentGroup;

            if (i_int_index == -1)
                i_CMyAndAll_datas.add(p_MyAndAll_data);
            else
                i_CMyAndAll_datas.add(i_int_index, p_MyAndAll_data);

            i_HashMap.put(p_MyAndAll_data.m_String_titleBar.toString()+p_Boolean, i_CMyAndAll_datas);
            p_HashMap_chllengeTmp.put(p_MyAndAll_data.m_String_titleBar.toString(), i_HashMap);
        }
        else
        {
            ArrayList<Challenge_Out_Struct>                 i_CMyAndAll_datas;
            HashMap<String, ArrayList<Challenge_Out_Struct>> i_HashMap;

            i_CMyAndAll_datas           = new ArrayList<Challenge_Out_Struct>();
            i_CMyAndAll_datas.add(p_MyAndAll_data);
            // A new title is numbered by how many titles this map already holds, plus one, so the
            // third new title gets 3. The joined and not-joined maps count separately.
            p_MyAndAll_data.m_int_differentGroup           = (p_HashMap_chllengeTmp.size())+1;
            i_HashMap                   = new HashMap<String, ArrayList<Challenge_Out_Struct>>();
            i_HashMap.put(p_MyAndAll_data.m_String_titleBar.toString()+p_Boolean, i_CMyAndAll_datas);
            p_HashMap_chllengeTmp.put(p_MyAndAll_data.m_String_titleBar.toString(), i_HashMap);
        }
    }
}
