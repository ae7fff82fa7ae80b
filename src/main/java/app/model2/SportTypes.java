/*
 * Maps sport types to display names, ids and drawable icons. The constructor loads names and ids
 * from string and integer array resources, and the index-based lookups read those arrays. The two
 * name lookups match fixed Chinese sport names through a chain of equals checks and return a
 * drawable id, either plain or shadowed. The icon arrays list drawables in the same sport order
 * the name chains use. currentType is a separate value held for callers.
 */
package app.model2;

import android.content.Context;
import android.content.res.Resources;

import com.ixvinix.mhealth.R;

public class SportTypes
{
	/**
	 * Set and read only through the accessors at the bottom; no other method here uses it.
	 */
	public int currentType;

	/**
	 * Loaded by the constructor; nameAt and labelAt both index it.
	 */
	public String[] names;
	public int[] ids;

	// 圖標
	public int[] iconResIds =
	{
			R.drawable.shadow_sport_type_05,
			R.drawable.shadow_sport_type_04,
			R.drawable.shadow_sport_type_06,
			R.drawable.shadow_sport_type_02,
			R.drawable.shadow_sport_type_01,
			R.drawable.shadow_sport_type_03,
			R.drawable.shadow_sport_type_00,
			R.drawable.shadow_sport_type_20,
			R.drawable.shadow_sport_type_21,
			R.drawable.shadow_sport_type_22,
			R.drawable.shadow_sport_type_08,
			R.drawable.shadow_sport_type_09,
			R.drawable.shadow_sport_type_10,
			R.drawable.shadow_sport_type_13,
			R.drawable.shadow_sport_type_11,
			R.drawable.shadow_sport_type_12,
			R.drawable.shadow_sport_type_14,
			R.drawable.shadow_sport_type_15,
			R.drawable.shadow_sport_type_17,
			R.drawable.shadow_sport_type_07,
			R.drawable.shadow_sport_type_16,
			R.drawable.shadow_sport_type_18,
			R.drawable.shadow_sport_type_19
	};

	// 圖標的 drawable 資源 id
	public int[] iconIds =
	{
			R.drawable.sport_type_05,
			R.drawable.sport_type_04,
			R.drawable.sport_type_06,
			R.drawable.sport_type_02,
			R.drawable.sport_type_01,
			R.drawable.sport_type_03,
			R.drawable.sport_type_00,
			R.drawable.sport_type_20,
			R.drawable.sport_type_21,
			R.drawable.sport_type_22,
			R.drawable.sport_type_08,
			R.drawable.sport_type_09,
			R.drawable.sport_type_10,
			R.drawable.sport_type_13,
			R.drawable.sport_type_11,
			R.drawable.sport_type_12,
			R.drawable.sport_type_14,
			R.drawable.sport_type_15,
			R.drawable.sport_type_17,
			R.drawable.sport_type_07,
			R.drawable.sport_type_16,
			R.drawable.sport_type_18,
			R.drawable.sport_type_23,
			R.drawable.sport_type_19
	};

	/**
	 * Holds 0 to 23, one per entry of iconIds, which has 24 drawables. iconResIds has only 23
	 * because it lacks the sport_type_23 entry that iconIds places before sport_type_19.
	 */
	public int[] indexes = new int[]
	{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,20,21,22,23};

	/**
	 * Needs a Context only to reach its Resources; names and ids are fixed after this.
	 */
	public SportTypes(Context context)
	{
		Resources r = context.getResources();
		names = r.getStringArray(R.array.sport_type);
		ids = r.getIntArray(R.array.sport_id);
	}

	// 由sport_id取得其在陣列中的索引,找不到時回傳0
	public int indexOfId(int id)
	{
		// Returns the first position whose id matches. Since a miss also returns 0, a result of 0
		// cannot tell an unknown id from one stored first.
		for (int i = 0; i < ids.length; i++)
		{
			if (ids[i] == id)
				return i;
		}
		return 0;
	}

	// 取得運動名稱對應的圖標 (drawable 資源 id)
	public int nameToIconId(String sportName)
	{
		// Null gets sport_type_00, the same drawable as 跑步 below.
		if (sportName == null)
		{
			return R.drawable.sport_type_00;
		}
		else if (sportName.equals("計步") || sportName.equals("每日步數"))
		{
			// Both step-count names share sport_type_23, the drawable that iconIds places at index
			// 22.
			return R.drawable.sport_type_23;
		}
		else if (sportName.equals("Wondercise健身"))
		{
			return R.drawable.sport_type_43;
		}
		else if (sportName.equals("健走"))
		{
			return R.drawable.sport_type_05;
		}
		else if (sportName.equals("步行"))
		{
			return R.drawable.sport_type_04;
		}
		else if (sportName.equals("登山健行"))
		{
			return R.drawable.sport_type_06;
		}
		else if (sportName.equals("自行車運動"))
		{
			return R.drawable.sport_type_02;
		}
		else if (sportName.equals("自行車代步"))
		{
			return R.drawable.sport_type_01;
		}
		else if (sportName.equals("自行車登山"))
		{
			return R.drawable.sport_type_03;
		}
		else if (sportName.equals("跑步"))
		{
			return R.drawable.sport_type_00;
		}
		else if (sportName.equals("跑步機"))
		{
			return R.drawable.sport_type_20;
		}
		else if (sportName.equals("室內飛輪"))
		{
			return R.drawable.sport_type_21;
		}
		else if (sportName.equals("橢圓划步機"))
		{
			return R.drawable.sport_type_22;
		}
		else if (sportName.equals("有氧運動"))
		{
			return R.drawable.sport_type_08;
		}
		else if (sportName.equals("跳舞"))
		{
			return R.drawable.sport_type_09;
		}
		else if (sportName.equals("瑜伽"))
		{
			return R.drawable.sport_type_10;
		}
		else if (sportName.equals("游泳"))
		{
			return R.drawable.sport_type_13;
		}
		else if (sportName.equals("籃球"))
		{
			return R.drawable.sport_type_11;
		}
		else if (sportName.equals("羽球"))
		{
			return R.drawable.sport_type_12;
		}
		else if (sportName.equals("壁球"))
		{
			return R.drawable.sport_type_14;
		}
		else if (sportName.equals("桌球"))
		{
			return R.drawable.sport_type_15;
		}
		else if (sportName.equals("網球"))
		{
			return R.drawable.sport_type_17;
		}
		else if (sportName.equals("高爾夫球"))
		{
			return R.drawable.sport_type_07;
		}
		else if (sportName.equals("攀岩"))
		{
			return R.drawable.sport_type_16;
		}
		else if (sportName.equals("射箭"))
		{
			return R.drawable.sport_type_18;
		}
		else if (sportName.equals("跳繩"))
		{
			return R.drawable.sport_type_19;
		}
		// Any other name gets sport_type_43, the same drawable returned for one explicit name
		// above.
		return R.drawable.sport_type_43;
	}

	// 運動名稱
	public String nameAt(int index)
	{
		// Throws ArrayIndexOutOfBoundsException for an index outside names.
		return names[index];
	}

	public int count()
	{
		// Reports the length of ids, while nameAt and labelAt index names.
		return ids.length;
	}

	public String labelAt(int index)
	{
		// Returns the same element as nameAt.
		return names[index];
	}

	public int idAt(int index)
	{
		return ids[index];
	}





	// 取陰影圖標
	public int nameToIconRes(String raceType)
	{
		// Indexes iconResIds in its declared order, so 健走 gives index 0 (shadow_sport_type_05) and
		// 跳繩 gives 22 (shadow_sport_type_19). Null and unmatched names fall to index 6,
		// shadow_sport_type_00, which is the 跑步 icon. That includes the step-count names that
		// nameToIconId handles.
		if (raceType == null)
		{
			return iconResIds[6];
		}

		if (raceType.equals("健走"))
		{
			return iconResIds[0];
		}
		else if (raceType.equals("步行"))
		{
			return iconResIds[1];
		}
		else if (raceType.equals("登山健行"))
		{
			return iconResIds[2];
		}
		else if (raceType.equals("自行車運動"))
		{
			return iconResIds[3];
		}
		else if (raceType.equals("自行車代步"))
		{
			return iconResIds[4];
		}
		else if (raceType.equals("自行車登山"))
		{
			return iconResIds[5];
		}
		else if (raceType.equals("跑步"))
		{
			return iconResIds[6];
		}
		else if (raceType.equals("跑步機"))
		{
			return iconResIds[7];
		}
		else if (raceType.equals("室內飛輪"))
		{
			return iconResIds[8];
		}
		else if (raceType.equals("橢圓划步機"))
		{
			return iconResIds[9];
		}
		else if (raceType.equals("有氧運動"))
		{
			return iconResIds[10];
		}
		else if (raceType.equals("跳舞"))
		{
			return iconResIds[11];
		}
		else if (raceType.equals("瑜伽"))
		{
			return iconResIds[12];
		}
		else if (raceType.equals("游泳"))
		{
			return iconResIds[13];
		}
		else if (raceType.equals("籃球"))
		{
			return iconResIds[14];
		}
		else if (raceType.equals("羽球"))
		{
			return iconResIds[15];
		}
		else if (raceType.equals("壁球"))
		{
			return iconResIds[16];
		}
		else if (raceType.equals("桌球"))
		{
			return iconResIds[17];
		}
		else if (raceType.equals("網球"))
		{
			return iconResIds[18];
		}
		else if (raceType.equals("高爾夫球"))
		{
			return iconResIds[19];
		}
		else if (raceType.equals("攀岩"))
		{
			return iconResIds[20];
		}
		else if (raceType.equals("射箭"))
		{
			return iconResIds[21];
		}
		else if (raceType.equals("跳繩"))
		{
			return iconResIds[22];
		}

		return iconResIds[6]; // Default to running as "Others".
	}

	public int getCurrentType()
	{
		return currentType;
	}

	public void setCurrentType(int type)
	{
		currentType = type;
	}
}
