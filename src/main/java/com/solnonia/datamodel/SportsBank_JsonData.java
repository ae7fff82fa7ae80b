/*
 * Turns JSON responses from the race service into the holder objects of SportsBankData. Each parse
 * method tokenizes the response and takes one top-level array ("raceList", "cities" or "banners").
 * It builds one object per element and appends it to the caller's list, which is not cleared
 * first. Fields are copied only when their key is present and not JSON null, so absent keys keep
 * the holder's defaults. Exceptions are swallowed, so a malformed response leaves the list
 * unchanged and a failure midway keeps the entries already appended.
 */
package com.solnonia.datamodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** 利用 json 解析 的类 **/
public class SportsBank_JsonData extends Base_JsonData {

	public SportsBankData memberData = new SportsBankData();
	
	/**
	 * JSON key names for race objects, read by parseNewRaceWrapper; they are non-final statics, so
	 * reassigning one at run time changes what every later parse looks for.
	 */
	public static String m00_raceList = "raceList";
	public static String m01_raceGuid= "raceGuid";
	public static String m02_name= "name";
	public static String m03_raceId= "raceId";
	public static String m04_sourceId= "sourceId";
	public static String m05_source= "source";
	public static String m06_raceDatetime= "raceDatetime";
	public static String m07_country= "country";
	public static String m08_city= "city";
	public static String m09_raceImage= "raceImage";
	public static String m10_registerStartDatetime= "registerStartDatetime";
	public static String m11_registerEndDatetime= "registerEndDatetime";
	public static String m12_location= "location";
	public static String m13_description= "description";
	public static String m14_officialWebLink= "officialWebLink";
	public static String m15_regulationLink= "regulationLink";
	public static String m16_registerFeedBack= "registerFeedBack";
	public static String m17_registerLink= "registerLink";
	public static String m18_sportType= "sportType";
	public static String m19_type= "type";
	/**
	 * m_flag is read from the "position" key, not from a key named after the flag.
	 */
	public static String m20_flag= "position";
	public static String m21_lng= "lng";
	public static String m22_lat= "lat";
	public static String m23_routeGuid= "routeGuid";
	public static String m24_fee= "fee";
	public static String m25_objective= "objective";
	public static String m26_webLink= "webLink";
		
	
	/**
	 * Key names looked up inside each element of a race's "groups" array.
	 */
	public static String m_g01_groups = "groups";
	public static String m_g02_Name= "name";
	public static String m_g03_distance= "distance";
	public static String m_g04_startDatetime= "startDatetime";
	public static String m_g05_fee= "fee";
	public static String m_g06_goods= "goods";
	public static String m_g07_objective= "objective";
	
	@Override
	public void parser(String p_rClient) {
		super.parser(p_rClient);
		status.equals("RET_OK");
		datajsonObject = null;
	}
	
	/**
	 * Appends parsed races to p_newRaceQueryData in array order; for example
	 * {"raceList":[{"name":"A"},{"name":"B"}]} adds two entries with m_name "A" and "B" and every
	 * other string left at its default.
	 */
	public static void parseNewRace(String p_rResponseData, ArrayList<SportsBankData.clsNewRaceQuery> p_newRaceQueryData) {
		try{
			JSONTokener jsonParser = new JSONTokener(p_rResponseData);
			// The cast throws ClassCastException when the top-level value is not an object (say an
			// array); the catch below absorbs it and nothing is added.
			JSONObject jbResponse = (JSONObject)jsonParser.nextValue();
			// optJSONArray returns null when "raceList" is missing or is not an array, and that
			// case is treated as an empty result.
			JSONArray jrNewRace = jbResponse.optJSONArray(m00_raceList);//"raceList"
			if(jrNewRace != null) {
				SportsBankData.clsNewRaceQuery clsNewRaceQueryParser;
				JSONObject jbNewRace;
				for (int i = 0; i < jrNewRace.length(); i++) {
					clsNewRaceQueryParser = new SportsBankData.clsNewRaceQuery();
					// getJSONObject throws if element i is not an object; that exits the whole
					// loop through the catch, so later races are dropped while earlier ones stay
					// in the list.
					jbNewRace = jrNewRace.getJSONObject(i);
					if(jbNewRace != null){
						// The race is added only after its wrapper parse returns, so a race whose
						// fields throw is never half-added.
						parseNewRaceWrapper(jbNewRace, clsNewRaceQueryParser);
						
						p_newRaceQueryData.add(clsNewRaceQueryParser);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Copies each known key of one race object into clsNewRaceQueryParser and lets JSONException
	 * reach the caller instead of catching it. The target keeps its defaults for any key that
	 * isNull reports as missing or null.
	 */
	public static void parseNewRaceWrapper(JSONObject p_jobjNewRace, SportsBankData.clsNewRaceQuery clsNewRaceQueryParser)
			throws JSONException {
		if(!p_jobjNewRace.isNull(m01_raceGuid)) {
			clsNewRaceQueryParser.m_raceGuid = p_jobjNewRace.getString(m01_raceGuid);
		}
		if(!p_jobjNewRace.isNull(m23_routeGuid)) {
			clsNewRaceQueryParser.m_routeGuid = p_jobjNewRace.getString(m23_routeGuid);
		}
		if(!p_jobjNewRace.isNull(m02_name)) {
			clsNewRaceQueryParser.m_name = p_jobjNewRace.getString(m02_name);
		}
		if(!p_jobjNewRace.isNull(m03_raceId)) {
			clsNewRaceQueryParser.m_raceId = p_jobjNewRace.getString(m03_raceId);
		}
		if(!p_jobjNewRace.isNull(m04_sourceId)) {
			clsNewRaceQueryParser.m_sourceId = p_jobjNewRace.getString(m04_sourceId);
		}
		if(!p_jobjNewRace.isNull(m05_source)) {
			clsNewRaceQueryParser.m_source = p_jobjNewRace.getString(m05_source);
		}
		if(!p_jobjNewRace.isNull(m06_raceDatetime)) {
			clsNewRaceQueryParser.m_raceDatetime = p_jobjNewRace.getString(m06_raceDatetime);
		}
		if(!p_jobjNewRace.isNull(m07_country)) {
			clsNewRaceQueryParser.m_country = p_jobjNewRace.getString(m07_country);
		}

		if(!p_jobjNewRace.isNull(m08_city)) {
			clsNewRaceQueryParser.m_city = p_jobjNewRace.getString(m08_city);
		}
		if(!p_jobjNewRace.isNull(m09_raceImage)) {
			clsNewRaceQueryParser.m_raceImage = p_jobjNewRace.getString(m09_raceImage);
		}
		if(!p_jobjNewRace.isNull(m10_registerStartDatetime)) {
			clsNewRaceQueryParser.m_registerStartDatetime = p_jobjNewRace.getString(m10_registerStartDatetime);
		}
		if(!p_jobjNewRace.isNull(m11_registerEndDatetime)) {
			clsNewRaceQueryParser.m_registerEndDatetime = p_jobjNewRace.getString(m11_registerEndDatetime);
		}
		if(!p_jobjNewRace.isNull(m12_location)) {
			clsNewRaceQueryParser.m_location = p_jobjNewRace.getString(m12_location);
		}
		if(!p_jobjNewRace.isNull(m13_description)) {
			clsNewRaceQueryParser.m_description = p_jobjNewRace.getString(m13_description);
		}
		if(!p_jobjNewRace.isNull(m14_officialWebLink)) {
			clsNewRaceQueryParser.m_officialWebLink = p_jobjNewRace.getString(m14_officialWebLink);
		}
		if(!p_jobjNewRace.isNull(m15_regulationLink)) {
			clsNewRaceQueryParser.m_regulationLink = p_jobjNewRace.getString(m15_regulationLink);
		}

		if(!p_jobjNewRace.isNull(m16_registerFeedBack)) {
			clsNewRaceQueryParser.m_registerFeedBack = p_jobjNewRace.getString(m16_registerFeedBack);
		}
		if(!p_jobjNewRace.isNull(m17_registerLink)) {
			clsNewRaceQueryParser.m_registerLink = p_jobjNewRace.getString(m17_registerLink);
			}
		if(!p_jobjNewRace.isNull(m18_sportType)) {
			clsNewRaceQueryParser.m_sportsType = p_jobjNewRace.getString(m18_sportType);
		}
		if(!p_jobjNewRace.isNull(m19_type)) {
			clsNewRaceQueryParser.m_type = p_jobjNewRace.getString(m19_type);
		}
		if(!p_jobjNewRace.isNull(m20_flag)) {
			clsNewRaceQueryParser.m_flag = p_jobjNewRace.getString(m20_flag);
		}
		// A "position" sent as an empty string is reset to "999", so m_flag is never empty after
		// this; e.g. {"position":""} yields "999", the same as leaving the key out.
		if(clsNewRaceQueryParser.m_flag.equals("")){
			clsNewRaceQueryParser.m_flag = "999";
		}
		if(!p_jobjNewRace.isNull(m21_lng)) {
			clsNewRaceQueryParser.m_lng = p_jobjNewRace.getString(m21_lng);
		}
		if(!p_jobjNewRace.isNull(m22_lat)) {
			clsNewRaceQueryParser.m_lat = p_jobjNewRace.getString(m22_lat);
		}
		if(!p_jobjNewRace.isNull(m24_fee)) {
			clsNewRaceQueryParser.m_fee = p_jobjNewRace.getString(m24_fee);
		}
		if(!p_jobjNewRace.isNull(m25_objective)) {
			clsNewRaceQueryParser.m_objective = p_jobjNewRace.getString(m25_objective);
		}
		if(!p_jobjNewRace.isNull(m26_webLink)) {
			clsNewRaceQueryParser.m_webLink = p_jobjNewRace.getString(m26_webLink);
		}
		// m_groups is created only here, so a race without "groups" keeps m_groups null rather
		// than an empty list, while an empty array gives an empty list.
		if(!p_jobjNewRace.isNull(m_g01_groups)){
			JSONObject jb_jGroups;
			JSONArray photos = p_jobjNewRace.optJSONArray(m_g01_groups);
			int nPhotoCount = photos.length();
			clsNewRaceQueryParser.m_groups = new ArrayList<SportsBankData.clsGroups>();
			for (int i = 0; i < nPhotoCount; i++) {
				jb_jGroups = photos.getJSONObject(i);
				SportsBankData.clsGroups clsGroupsParser = new SportsBankData.clsGroups();
				if(!jb_jGroups.isNull(m_g02_Name)) {
					clsGroupsParser.name = jb_jGroups.getString(m_g02_Name);
				}
				if(!jb_jGroups.isNull(m_g03_distance)) {
					clsGroupsParser.distance = jb_jGroups.getString(m_g03_distance);
				}
				if(!jb_jGroups.isNull(m_g04_startDatetime)) {
					clsGroupsParser.startDatetime = jb_jGroups.getString(m_g04_startDatetime);
				}
				if(!jb_jGroups.isNull(m_g05_fee)) {
					clsGroupsParser.fee = jb_jGroups.getString(m_g05_fee);
				}
				if(!jb_jGroups.isNull(m_g06_goods)) {
					clsGroupsParser.goods = jb_jGroups.getString(m_g06_goods);
				}
				if(!jb_jGroups.isNull(m_g07_objective)) {
					clsGroupsParser.objective = jb_jGroups.getString(m_g07_objective);
				}
				// Each group is appended even when none of its keys were present, which leaves an
				// object whose fields are all null.
				clsNewRaceQueryParser.m_groups.add(clsGroupsParser);
			}
		}
	}	
	
	/**
	 * Reads the "cities" array into city/country pairs; a missing field stays "" from the holder's
	 * defaults, e.g. {"cities":[{"city":"X"}]} appends one entry with city "X" and country "".
	 */
	public static void parseAdministrative(String p_rResponseData, ArrayList<SportsBankData.clsAdministrative> p_clsAdministrative) {
		try{
			JSONTokener jsonParser = new JSONTokener(p_rResponseData);
			JSONObject jbResponse = (JSONObject)jsonParser.nextValue();
			JSONArray jrCities = jbResponse.optJSONArray("cities");
			if(jrCities != null) {
				JSONObject jbCities;
				for (int i = 0; i < jrCities.length(); i++) {
					jbCities = jrCities.getJSONObject(i);
					SportsBankData.clsAdministrative clsAdministrativeParser = new SportsBankData.clsAdministrative();
					
					if(!jbCities.isNull("city")) {
						clsAdministrativeParser.city = jbCities.getString("city");
					}
					if(!jbCities.isNull("country")) {
						clsAdministrativeParser.country = jbCities.getString("country");
					}
					p_clsAdministrative.add(clsAdministrativeParser);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reads the "banners" array; absent image, raceId, link, bannerId and bannerContent stay null,
	 * absent bannerName, note and parentName stay "", and an absent bannerRelay stays 0.
	 */
	public static void parseBanner(String p_rResponseData, ArrayList<SportsBankData.clsBanner> clsBannerAry) {
		try{
			JSONTokener jsonParser = new JSONTokener(p_rResponseData);
			JSONObject jbResponse = (JSONObject)jsonParser.nextValue();
			JSONArray jrCities = jbResponse.optJSONArray("banners");
			if(jrCities != null) {
				JSONObject jbCities;
				for (int i = 0; i < jrCities.length(); i++) {
					
					jbCities = jrCities.getJSONObject(i);
					SportsBankData.clsBanner clsBannerparser = new SportsBankData.clsBanner();
					
					if(!jbCities.isNull("image")) {
						clsBannerparser.image = jbCities.getString("image");
					}
					if(!jbCities.isNull("raceId")) {
						clsBannerparser.raceId = jbCities.getString("raceId");
					}
					if(!jbCities.isNull("link")) {
						clsBannerparser.link = jbCities.getString("link");
					}
					if(!jbCities.isNull("bannerId")) {
						clsBannerparser.bannerId = jbCities.getString("bannerId");
					}
					if(!jbCities.isNull("bannerName")) {
						clsBannerparser.bannerName = jbCities.getString("bannerName");
					}
					if(!jbCities.isNull("bannerContent")) {
						clsBannerparser.bannerContent = jbCities.getString("bannerContent");
					}
					if(!jbCities.isNull("bannerRelay")) {
						// getInt throws when "bannerRelay" is present but cannot be read as a
						// number, which ends the loop through the catch and drops this banner and
						// all later ones.
						clsBannerparser.bannerRelay = jbCities.getInt("bannerRelay");
					}
					if(!jbCities.isNull("note")) {
						clsBannerparser.note = jbCities.getString("note");
					}
					if(!jbCities.isNull("parentName")) {
						clsBannerparser.parentName = jbCities.getString("parentName");
					}
					
					// Appended only after every field was read, so the list never holds a banner
					// whose parsing failed partway.
					clsBannerAry.add(clsBannerparser);
				}
			}
		} catch (Exception e) {
		}
	}
}
