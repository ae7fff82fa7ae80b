/*
 * Maps sport types between list positions, resource-defined names and ids, and drawable icons. The
 * constructor loads a name array and an id array from resources. getName, getId, getDrawable and
 * getSportType all pass a position through mIndexIneger before indexing, so names, ids and icons
 * at the same position must be kept in the same order. getIdIndex goes the other way, from an id
 * back to a position. The two cls_ methods pick an icon or its shadow variant by matching a sport
 * name string against a fixed chain of literals instead of using the arrays.
 */
package com.ixvinix.mhealth;

import android.content.Context;
import android.content.res.Resources;

public class SportType
{
	/**
	 * Sport names read from the sport_type_older array; position i here pairs with mIdIneger[i].
	 */
	String[] mTypeString;
	/**
	 * Sport ids read from sport_id_older; getIdIndex searches this array, so it must stay in the
	 * same order as mTypeString.
	 */
	int[] mIdIneger;
	/**
	 * Selected position held for callers through getIndex and setIndex; nothing else in this class
	 * reads it.
	 */
	int m_nIndex;
	
	/**
	 * Icons by position, holding 23 entries; the order here matches the order of the name literals
	 * in cls_getSportIcon, so position 0 gets sport_type_05 just as the first literal does.
	 */
	int[] mDrawableIneger = { R.drawable.sport_type_05, R.drawable.sport_type_04, R.drawable.sport_type_06, R.drawable.sport_type_02, R.drawable.sport_type_01, R.drawable.sport_type_03, R.drawable.sport_type_00, R.drawable.sport_type_20, R.drawable.sport_type_21, R.drawable.sport_type_22, R.drawable.sport_type_08, R.drawable.sport_type_09, R.drawable.sport_type_10, R.drawable.sport_type_13, R.drawable.sport_type_11, R.drawable.sport_type_12, R.drawable.sport_type_14, R.drawable.sport_type_15, R.drawable.sport_type_17, R.drawable.sport_type_07, R.drawable.sport_type_16, R.drawable.sport_type_18, R.drawable.sport_type_19 };
	/**
	 * Shadow icons in the same position order as mDrawableIneger, matching the literal order in
	 * cls_getSportIcanShadown.
	 */
	int[] mDrawableShadowIneger = { R.drawable.shadow_sport_type_05, R.drawable.shadow_sport_type_04, R.drawable.shadow_sport_type_06, R.drawable.shadow_sport_type_02, R.drawable.shadow_sport_type_01, R.drawable.shadow_sport_type_03, R.drawable.shadow_sport_type_00, R.drawable.shadow_sport_type_20, R.drawable.shadow_sport_type_21, R.drawable.shadow_sport_type_22, R.drawable.shadow_sport_type_08, R.drawable.shadow_sport_type_09, R.drawable.shadow_sport_type_10, R.drawable.shadow_sport_type_13, R.drawable.shadow_sport_type_11, R.drawable.shadow_sport_type_12, R.drawable.shadow_sport_type_14, R.drawable.shadow_sport_type_15, R.drawable.shadow_sport_type_17, R.drawable.shadow_sport_type_07, R.drawable.shadow_sport_type_16, R.drawable.shadow_sport_type_18, R.drawable.shadow_sport_type_19 };

	/**
	 * Position indirection applied by every lookup; it is the identity, so position 3 reads
	 * element 3 of each array. It has 24 entries, and size() reports that length.
	 */
	int[] mIndexIneger = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };

	/**
	 * Needs the Context only for its Resources; both arrays are read once here and kept for the
	 * object's lifetime.
	 */
	public SportType(Context context)
	{
		Resources res = context.getResources();
		mTypeString = res.getStringArray(R.array.sport_type_older);
		mIdIneger = res.getIntArray(R.array.sport_id_older);
	}
	public String getName(int nIndex)
	{
		return mTypeString[mIndexIneger[nIndex]];
	}

	/**
	 * Returns the id at the position, e.g. getId(2) reads mIdIneger[mIndexIneger[2]], which is
	 * mIdIneger[2].
	 */
	public int getId(int nIndex)
	{
		return mIdIneger[mIndexIneger[nIndex]];
	}

	/**
	 * Returns an R.drawable resource id rather than a loaded Drawable.
	 */
	public int getDrawable(int nIndex)
	{
		return mDrawableIneger[mIndexIneger[nIndex]];
	}
	
	/**
	 * Matches the name exactly with equals, so any difference in spelling or whitespace falls
	 * through. A null name and any name not in the chain both yield shadow_sport_type_00, the same
	 * icon the seventh literal maps to.
	 */
	public int cls_getSportIcanShadown(String p_sportType)
	{
		int i_int_sportIcon = R.drawable.shadow_sport_type_00;
		if (p_sportType != null)
		{
			if (p_sportType.equals("健走"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_05;
			}
			else if (p_sportType.equals("步行"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_04;
			}
			else if (p_sportType.equals("登山健行"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_06;
			}
			else if (p_sportType.equals("自行車運動"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_02;
			}
			else if (p_sportType.equals("自行車代步"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_01;
			}
			else if (p_sportType.equals("自行車登山"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_03;
			}
			else if (p_sportType.equals("跑步"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_00;
			}
			else if (p_sportType.equals("跑步機"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_20;
			}
			else if (p_sportType.equals("室內飛輪"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_21;
			}
			else if (p_sportType.equals("橢圓劃步機"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_22;
			}
			else if (p_sportType.equals("有氧運動"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_08;
			}
			else if (p_sportType.equals("跳舞"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_09;
			}
			else if (p_sportType.equals("瑜伽"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_10;
			}
			else if (p_sportType.equals("游泳"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_13;
			}
			else if (p_sportType.equals("籃球"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_11;
			}
			else if (p_sportType.equals("羽球"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_12;
			}
			else if (p_sportType.equals("壁球"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_14;
			}
			else if (p_sportType.equals("桌球"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_15;
			}
			else if (p_sportType.equals("網球"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_17;
			}
			else if (p_sportType.equals("高爾夫球"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_07;
			}
			else if (p_sportType.equals("攀岩"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_16;
			}
			else if (p_sportType.equals("射箭"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_18;
			}
			else if (p_sportType.equals("跳繩"))
			{
				i_int_sportIcon = R.drawable.shadow_sport_type_19;
			}
		}
		return i_int_sportIcon;
	}
	
	/**
	 * Unlike the shadow variant, an unrecognized non-null name yields sport_type_43, while only a
	 * null name yields sport_type_00.
	 */
	public int cls_getSportIcon(String p_sportType)
	{
		int i_int_sportIcon = R.drawable.sport_type_00;
		if (p_sportType != null)
		{
			if (p_sportType.equals("健走"))
			{
				i_int_sportIcon = R.drawable.sport_type_05;
			}
			else if (p_sportType.equals("步行"))
			{
				i_int_sportIcon = R.drawable.sport_type_04;
			}
			else if (p_sportType.equals("登山健行"))
			{
				i_int_sportIcon = R.drawable.sport_type_06;
			}
			else if (p_sportType.equals("自行車運動"))
			{
				i_int_sportIcon = R.drawable.sport_type_02;
			}
			else if (p_sportType.equals("自行車代步"))
			{
				i_int_sportIcon = R.drawable.sport_type_01;
			}
			else if (p_sportType.equals("自行車登山"))
			{
				i_int_sportIcon = R.drawable.sport_type_03;
			}
			else if (p_sportType.equals("跑步"))
			{
				i_int_sportIcon = R.drawable.sport_type_00;
			}
			else if (p_sportType.equals("跑步機"))
			{
				i_int_sportIcon = R.drawable.sport_type_20;
			}
			else if (p_sportType.equals("室內飛輪"))
			{
				i_int_sportIcon = R.drawable.sport_type_21;
			}
			else if (p_sportType.equals("橢圓劃步機"))
			{
				i_int_sportIcon = R.drawable.sport_type_22;
			}
			else if (p_sportType.equals("有氧運動"))
			{
				i_int_sportIcon = R.drawable.sport_type_08;
			}
			else if (p_sportType.equals("跳舞"))
			{
				i_int_sportIcon = R.drawable.sport_type_09;
			}
			else if (p_sportType.equals("瑜伽"))
			{
				i_int_sportIcon = R.drawable.sport_type_10;
			}
			else if (p_sportType.equals("游泳"))
			{
				i_int_sportIcon = R.drawable.sport_type_13;
			}
			else if (p_sportType.equals("籃球"))
			{
				i_int_sportIcon = R.drawable.sport_type_11;
			}
			else if (p_sportType.equals("羽球"))
			{
				i_int_sportIcon = R.drawable.sport_type_12;
			}
			else if (p_sportType.equals("壁球"))
			{
				i_int_sportIcon = R.drawable.sport_type_14;
			}
			else if (p_sportType.equals("桌球"))
			{
				i_int_sportIcon = R.drawable.sport_type_15;
			}
			else if (p_sportType.equals("網球"))
			{
				i_int_sportIcon = R.drawable.sport_type_17;
			}
			else if (p_sportType.equals("高爾夫球"))
			{
				i_int_sportIcon = R.drawable.sport_type_07;
			}
			else if (p_sportType.equals("攀岩"))
			{
				i_int_sportIcon = R.drawable.sport_type_16;
			}
			else if (p_sportType.equals("射箭"))
			{
				i_int_sportIcon = R.drawable.sport_type_18;
			}
			else if (p_sportType.equals("跳繩"))
			{
				i_int_sportIcon = R.drawable.sport_type_19;
			}
			else
			{
				i_int_sportIcon = R.drawable.sport_type_43;
			}
		}
		return i_int_sportIcon;
	}

	/**
	 * Counts the entries of mIndexIneger, not of the name, id or drawable arrays.
	 */
	public int size()
	{
		return mIndexIneger.length;
	}

	public int getIndex()
	{
		return m_nIndex;
	}

	public void setIndex(int index)
	{
		m_nIndex = index;
	}
	
	/**
	 * Linear search for the first position whose id equals nId; with duplicate ids the earliest
	 * position wins. An id that is not found returns 0, which cannot be told apart from a match at
	 * position 0.
	 */
	public int getIdIndex(int nId)
	{
		int m_tempnIndex=0;
		for(int i=0 ; i<mIdIneger.length ; i++)
		{
			if(mIdIneger[i]==nId)
			{
				m_tempnIndex=mIndexIneger[i];
				break;
			}
		}
		return m_tempnIndex;
	}
	
	/**
	 * Same lookup as getName, routed through mIndexIneger.
	 */
	public String getSportType(int nIndex)
	{
		return mTypeString[mIndexIneger[nIndex]];
	}
}
