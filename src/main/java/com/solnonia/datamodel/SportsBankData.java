/*
 * Holds the shared data model of the sports race app: plain holder classes for races, their
 * groups, banners and city/country pairs, plus string constants used as field defaults and codes.
 * Static fields hold app-wide state, and static helpers read and write small values in the private
 * SharedPreferences file "SportsBankSPF". Each setter writes synchronously with commit() under a
 * fixed key. The matching getter reads that same key and returns an empty string when nothing has
 * been stored yet.
 */
package com.solnonia.datamodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.solnonia.sportbank.sql.SportBank_Sql;

import java.io.Serializable;
import java.util.List;

public class SportsBankData {

	public static final String TYPE_CITY = "city";
	public static final String TYPE_COUNTRY = "contry";
	public static final String TYPE_YEAR = "year";
	public static final String TYPE_MONTH = "month";
	public static final String RACE = "0";
	public static final String RACEBOTH = "1";
	public static final String RACEINLIST = "2";
	
	public static final String RACEREGISTYES = "yes";
	public static final String RACEREGISTNO = "no";
	
	public static final String TYPE_EDIT = "edit";
	
	public static final String DEF_SHAREPRE_KEY_BANNER_JSON = "ShareKey_BannerJson";
	public static final int TYPE_REGISTER_YES = 0;
	public static final int TYPE_REGISTER_NOT = -1;		// 预设不能注册
	/**
	 * Mutable process-wide registration state that starts as TYPE_REGISTER_NOT (-1); the only
	 * other value defined here is TYPE_REGISTER_YES (0).
	 */
	public static int TYPE_REGISTER = TYPE_REGISTER_NOT;
	
	/**
	 * Shared static handles that start as null and are not assigned within this class, so a reader
	 * gets null until some caller assigns them.
	 */
	public static SportBank_Sql M_BANK_SQL = null;
	public static Bundle M_BUNDLE = null;
	
	public SportsBankData(){}

	public static class clsMyFavorite {
		public String raceID;
		public String tag;
	}
	
	public static class clsMyRaceRegister {
		public String raceID;
		public String tag;
	}

	/**
	 * One race as filled by SportsBank_JsonData.parseNewRaceWrapper; most string fields default to
	 * "", so a key missing from the JSON leaves an empty value rather than null, while
	 * m_sportsType and m_groups default to null.
	 */
	public static class clsNewRaceQuery {
		public clsNewRaceQuery() {
		}

		public String m_raceId = "";
		public String m_name = "";
		public String m_raceGuid = "";
		public String m_routeGuid = "";
		public String m_sourceId = "";
		public String m_source = "";
		public String m_webLink = "";
		public String m_raceDatetime= "";
		public String m_country= "";
		public String m_city= "";
		public String m_year= "";
		public String m_month= "";
		public String m_raceImage= "";
		public String m_registerStartDatetime= "";
		public String m_registerEndDatetime= "";
		public String m_location= "";
		public String m_description= "";
		public String m_officialWebLink= "";
		public String m_regulationLink= "";
		public String m_registerFeedBack= "";
		public String m_registerLink= "";
		/**
		 * Defaults to RACE ("0"), one of the three list codes RACE, RACEBOTH and RACEINLIST.
		 */
		public String m_sport_list= RACE;
		public String m_sportsType;
		
		public List<clsGroups> m_groups;
		public String m_groupsID= "";
		/**
		 * Starts as RACEREGISTNO ("no"); parseNewRaceWrapper does not set it.
		 */
		public String m_registerOk= RACEREGISTNO;
		public boolean m_showBanner = false;
		public String m_type = "";
		/**
		 * "999" is also the fallback the parser restores when the server sends an empty
		 * "position".
		 */
		public String m_flag = "999";
		public String m_lng = "";	// 赛事地点经度
		public String m_lat = "";	// 赛事地点纬度
		
		public String m_objective = "";
		public String m_fee = "";
	}
	
	/**
	 * The fields have no defaults, so any key absent from a group's JSON leaves its field null.
	 */
	public static class clsGroups{
		public String name;
		public String distance;
		public String startDatetime;
		public String fee;
		public String goods;
		public String objective;
	}
	
	/**
	 * parseBanner fills every field here except bitmap, which it leaves null.
	 */
	public static class clsBanner implements Serializable{
		public clsBanner(){}

		public String image;
		public String raceId;
		public String link;
		public String bannerId;
		public String bannerName = "";
		public String bannerContent;
		public int bannerRelay;
		public String note = "";
		public String parentName= "";
		public Bitmap bitmap;
	}
	
	public static class clsAdministrative{

		public clsAdministrative(){}
		
		public String country = "";
		public String city = "";
	}
	
	/**
	 * Stores p_strValues under the fixed key "ShareUserId", overwriting the previous value;
	 * getShareBannerByString reads back the same entry.
	 */
	public static void setShareBannerByString(Context p_context, String p_strKey, String p_strValues){
		SharedPreferences settings = p_context.getSharedPreferences("SportsBankSPF", Context.MODE_PRIVATE);
		settings.edit()
		.putString("ShareUserId", p_strValues)
		.commit();
	}

	/**
	 * Returns the "ShareUserId" entry, or "" when nothing was stored.
	 */
	public static String getShareBannerByString(Context p_context, String p_strKey){

		SharedPreferences settings = p_context.getSharedPreferences("SportsBankSPF", Context.MODE_PRIVATE);
		String m_userId = settings.getString("ShareUserId", "");

		return m_userId;
	}

	/**
	 * Writes the fixed "longin" entry read back by getShareLoginData, which returns "" before the
	 * first write.
	 */
	public static void setShareLoginData(Context p_context, String p_strKey, String p_strValues){
		SharedPreferences settings = p_context.getSharedPreferences("SportsBankSPF", Context.MODE_PRIVATE);
		settings.edit()
		.putString("longin", p_strValues)
		.commit();
	}

	public static String getShareLoginData(Context p_context, String p_strKey, String p_strValues){

		SharedPreferences settings = p_context.getSharedPreferences("SportsBankSPF", Context.MODE_PRIVATE);
		String m_userId = settings.getString("longin", "");

		return m_userId;
	}
	
	/**
	 * Returns the fetch time written by cls_setShareLongSetGetRaceTime: true selects the race
	 * time, false the city time, and "" comes back when none has been stored.
	 */
	public static String cls_getShareLongData(Context p_Context, boolean p_boolean_isRance){
		SharedPreferences settings = p_Context.getSharedPreferences("SportsBankSPF", Context.MODE_PRIVATE);
		
		if(p_boolean_isRance){
			return settings.getString("getRaceTime", "");
		}else{
			return settings.getString("getCityTime", "");
		}
	}
	
	/**
	 * 用来储存， 当获取资料的时候时间;
	 * @param p_time : 要储存的时间;
	 * @param p_boolean_isRance : true 获取赛事的时间， false 获取 城市的时间;
	 */
	public static void cls_setShareLongSetGetRaceTime(Context p_Context, String p_time, boolean p_boolean_isRance){
		// commit() writes synchronously before returning, so a following cls_getShareLongData call
		// sees the new time.
		SharedPreferences settings = p_Context.getSharedPreferences("SportsBankSPF", Context.MODE_PRIVATE);
		if(p_boolean_isRance){
			settings.edit()
			.putString("getRaceTime", p_time)
			.commit();
		}else{
			settings.edit()
			.putString("getCityTime", p_time)
			.commit();
		}
	}

}
