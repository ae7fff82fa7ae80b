/*
 * Groups the data holders filled by the JSON parser with static shared state and small
 * SharedPreferences helpers. Every helper opens the same private preferences file, SportsBankSPF.
 * The time helpers pick one of two keys by a boolean, and the user-id and login helpers each read
 * or write one fixed key. savedState and selectedIndex are static, so one copy is shared by all
 * code in the process.
 */
package app.model2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.Serializable;

public abstract class SportsBank {
    /**
     * Starts null; nothing here sets it.
     */
    public static Bundle savedState = null;
    /**
     * Starts at -1, outside any valid list index.
     */
    public static int selectedIndex = -1;

    static public class CityInfo {
        public String city = "";
        public String country = "";
    }
    
    /**
     * Serializable, so instances can be stored as extras in a Bundle or Intent.
     */
    static public class BannerInfo implements Serializable{

        public String image;
        public String link;
        public String raceId;
        public String bannerId;
        public String bannerName = "";
        public String bannerContent;
        public int    bannerRelay;
        public String note="";
        public String parentName="";
    }

    /**
     * String fields start as "" (or "no", "0" or "999"), so readRace may skip absent keys without
     * leaving nulls; sportType is the exception.
     */
    static public class RaceDetail {

        public String raceId = "";
        public String raceName = "";
        public String raceGuid = "";
        public String sourceId = "";
        public String source = "";
        public String raceDatetime = "";
        public String country = "";
        public String city = "";
        public String sortKey = "";
        public String extraInfo = "";
        public String raceImage = "";
        public String registerStartDatetime = "";
        public String registerEndDatetime = "";
        public String location = "";
        public String description = "";
        public String officialWebLink = "";
        public String regulationLink = "";
        public String registerFeedBack = "";
        public String registerLink = "";
        public String lastUpdate = "";
        public String registered    = "no";		// 會員是否已報名
        public String count    		= "0";			// 賽事報名人數
        public String type   		= "";		// 後端回傳的分類
        public String position  		= "999";
        public String lng  		= "";
        public String lat  		= "";
        public String fee  		= "";
        public String objective  		= "";
        public String routeGuid		= "";
        public String webLink		= "";
        public String remarks		= "";
        
        /**
         * Has no initializer, so it is null when the JSON lacks sportType.
         */
        public String sportType;	// 運動類別
        
        public String raceGroups		= "";	// 賽事 group(組別名稱,距離,報名費用(選填), 開始時間(選填))
        
        public boolean selected = false;
    }

    static public class KeyValue {
        public String key;
        public String value;
    }

    static public class TitleValue {
        public String title;
        public String value;
    }

    public static String getStoredTime(Context c, boolean ifRaceTime)//true:是getRaceTime
    {
        // true reads getRaceTime and false reads getCityTime. Either returns "" when no time has
        // been saved under that key.
        SharedPreferences sharedPreferences = c.getSharedPreferences("SportsBankSPF",
                c.MODE_PRIVATE);
        	if(ifRaceTime)
        		return sharedPreferences.getString("getRaceTime", "");
        	else
        		return sharedPreferences.getString("getCityTime", "");
        
    }
    
    public static void saveTime(Context c, String strTime, boolean ifRaceTime)//true:getRaceTime
    {
        SharedPreferences sharedPreferences = c.getSharedPreferences("SportsBankSPF",
                c.MODE_PRIVATE);
        // commit writes synchronously on the calling thread.
        if(ifRaceTime)
        	sharedPreferences.edit().putString("getRaceTime", strTime).commit();
        else
        	sharedPreferences.edit().putString("getCityTime", strTime).commit();
    }
    
    public static String getUserId(Context c, String useid) {
        SharedPreferences sharedPreferences = c.getSharedPreferences("SportsBankSPF",
                c.MODE_PRIVATE);
            // Reads key ShareUserId, the key saveUserId writes, and returns "" when none is
            // stored.
            return sharedPreferences.getString("ShareUserId", "");
    }
    public static String getLoginState(Context c, String useid,String longin) {
        SharedPreferences sharedPreferences = c.getSharedPreferences("SportsBankSPF",
                c.MODE_PRIVATE);
            // Reads key "longin", the key saveLoginState writes, and returns "" when none is
            // stored.
            return sharedPreferences.getString("longin", "");
    }
    public static void saveUserId(Context c, String login_state,String user_id) {
        SharedPreferences sharedPreferences = c.getSharedPreferences("SportsBankSPF",
                c.MODE_PRIVATE);
            sharedPreferences.edit().putString("ShareUserId", user_id).commit();
    }
    public static void saveLoginState(Context c, String userid,String login_state) {
        SharedPreferences sharedPreferences = c.getSharedPreferences("SportsBankSPF",
                c.MODE_PRIVATE);
            sharedPreferences.edit().putString("longin", login_state).commit();
    }

}
