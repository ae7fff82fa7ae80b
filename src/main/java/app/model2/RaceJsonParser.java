/*
 * Turns JSON text from a race service into the plain holders in SportsBank: city lists, banner
 * lists and race details. Each parse method reads the top-level value with JSONTokener, expects an
 * object, pulls one named array, and appends one holder per element to the caller's list. readRace
 * fills a single RaceDetail field by field and is shared by parseRaces; readBanners does the same
 * for banners and is reached through parseBanners. The parse methods print and swallow their
 * errors, so a caller only ever sees a shorter list.
 */
package app.model2;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.model2.SportsBank.BannerInfo;
import app.model2.SportsBank.CityInfo;
import app.model2.SportsBank.RaceDetail;

public abstract class RaceJsonParser {
	
    /* For raceList entries */
    public static String raceListKey = "raceList";
    /**
     * Key names are public static and not final, so any code may reassign one and change parsing
     * everywhere that key is used.
     */
    public static String raceGuidKey  = "raceGuid";
    public static String raceNameKey  = "name";
    public static String raceIdKey = "raceId";
    public static String sourceIdKey = "sourceId";
    public static String sourceKey = "source";
    public static String raceDatetimeKey = "raceDatetime";
    public static String countryKey = "country";
    public static String cityKey = "city";
    public static String raceImageKey = "raceImage";
    public static String registerStartDatetimeKey = "registerStartDatetime";
    public static String registerEndDatetimeKey = "registerEndDatetime";
    public static String locationKey = "location";
    public static String descriptionKey = "description";
    public static String officialWebLinkKey = "officialWebLink";
    public static String regulationLinkKey = "regulationLink";
    public static String registerFeedBackKey = "registerFeedBack";
    public static String registerLinkKey = "registerLink";
    public static String lngKey = "lng";
    public static String latKey = "lat";
    public static String typeKey = "type";
    public static String positionKey = "position";
    public static String feeKey = "fee";
    public static String objectiveKey = "objective";
    public static String routeGuidKey = "routeGuid";
    public static String webLinkKey = "webLink";
    public static String feedIdKey = "feedId";
 
  		/* For groups entries */
    public static String groupsKey = "groups";
    
    /**
     * These names are looked up inside each element of the groups array, not on the race object,
     * which is why "name" and "fee" appear twice.
     */
    public static String groupNameKey  = "name";
    public static String distanceKey  = "distance";
    public static String startDatetimeKey  = "startDatetime";
    public static String groupFeeKey  = "fee";
  		
    /* For race 運動類別 entries */
    public static String sportTypeKey = "sportType";

    /* To parse JSON string data */
	public static void parseCities(String jsonText, ArrayList <CityInfo> citiesList) {

    	
    	JSONTokener parser = new JSONTokener(jsonText);
    	CityInfo city = null;
    	try {
    		// The cast throws when the text's top-level value is not an object, for example a bare
    		// array. The catch below then prints the error and nothing is added.
    		JSONObject jobj = (JSONObject)parser.nextValue();
    	
    		// optJSONArray returns null when "cities" is missing or is not an array, which leaves
    		// the list unchanged.
    		JSONArray citiesArray = jobj.optJSONArray("cities");
    		if(citiesArray != null)
    		{
                for (int i = 0; i < citiesArray.length(); i++) {
                	JSONObject jo = citiesArray.getJSONObject(i);
                	city = new CityInfo();
                    // isNull is true for an absent key as well as for a JSON null, so either case
                    // keeps CityInfo's empty-string default.
                    if (!jo.isNull("city"))
                    	city.city  = jo.getString("city");
                    if (!jo.isNull("country"))
                    	city.country  = jo.getString("country");
                    citiesList.add(city);
                }
    		}
		} catch (ArithmeticException e) {
			// Both catch branches print and discard the error. Cities appended before the failing
			// element stay in the list.
			e.printStackTrace();
    	} catch (Exception e) {
            e.printStackTrace();
    	}

	}

	public static void parseBanners(String jsonText, LinkedList <BannerInfo> bannerList) {

    	JSONTokener parser = new JSONTokener(jsonText);
    	try {
			readBanners((JSONObject)parser.nextValue(),bannerList);

		} catch (ArithmeticException e) {
			e.printStackTrace();
    	} catch (Exception e) {
            e.printStackTrace();
    	}

	}
	
	/**
	 * Accepts an already-parsed object, so callers that hold one can skip re-parsing. A null
	 * object is ignored and the list is left untouched.
	 */
	public static void readBanners(JSONObject jobj, LinkedList <BannerInfo> bannerList) {

		if (jobj != null){
    		try {
    	    		JSONArray bannersArray = jobj.optJSONArray("banners");
    	    		if(bannersArray != null)
    	    		{
    	                for (int i = 0; i < bannersArray.length(); i++) {
    	                	JSONObject jo = bannersArray.getJSONObject(i);
    	                	BannerInfo bannerInfo = new BannerInfo();
    	                    // image, raceId, link, bannerId and bannerContent have no initializer
    	                    // in BannerInfo, so they stay null when absent. bannerName, note and
    	                    // parentName stay empty, and bannerRelay stays 0.
    	                    if (!jo.isNull("image"))
    	                    	bannerInfo.image  = jo.getString("image");
    	                    if (!jo.isNull("raceId"))
    	                    	bannerInfo.raceId  = jo.getString("raceId");
    	                    if (!jo.isNull("link"))
    	                    	bannerInfo.link  = jo.getString("link");
    	                    if (!jo.isNull("bannerId"))
    	                    	bannerInfo.bannerId  = jo.getString("bannerId");
    	                    if (!jo.isNull("bannerName"))
    	                    	bannerInfo.bannerName  = jo.getString("bannerName");
    	                    if (!jo.isNull("bannerContent"))
    	                    	bannerInfo.bannerContent  = jo.getString("bannerContent");
    	                    // getInt needs a value convertible to an int; otherwise it throws, the
    	                    // loop stops, and banners already added are kept.
    	                    if (!jo.isNull("bannerRelay"))
    	                    	bannerInfo.bannerRelay  = jo.getInt("bannerRelay");
		                    if (!jo.isNull("note"))
		                    	bannerInfo.note = jo.getString("note");
		                    if (!jo.isNull("parentName"))
		                    	bannerInfo.parentName = jo.getString("parentName");

    	                    bannerList.add(bannerInfo);
    	                }
    	    		}
    		} catch (ArithmeticException e) {
    			e.printStackTrace();
        	} catch (Exception e) {
                e.printStackTrace();
        	}
		}

	}

    /**
     * Builds one new RaceDetail per element of raceList and appends it after readRace has filled
     * it.
     */
    public static void parseRaces(String jsonText, ArrayList <RaceDetail> raceList) {
    	JSONTokener parser = new JSONTokener(jsonText);
    	RaceDetail race = null;
    	try {
    		JSONObject jobj = (JSONObject)parser.nextValue();
    	
    		JSONArray raceListArray = jobj.optJSONArray(raceListKey);
    		if(raceListArray != null)
    		{
                for (int i = 0; i < raceListArray.length(); i++) {
                	race = new RaceDetail();
                	JSONObject jo = raceListArray.getJSONObject(i);
                	if(jo != null) {
                		// readRace may throw JSONException. That ends the loop and lands in the
                		// catch, so races after the bad one are dropped while earlier ones stay.
                		RaceJsonParser.readRace(jo, race);
                        raceList.add(race);
                	}
                }
    		}
		} catch (ArithmeticException e) {
			e.printStackTrace();
    	} catch (Exception e) {
            e.printStackTrace();
    	}
    }

    
    /**
     * Copies each present, non-null key into the matching RaceDetail field and otherwise leaves
     * the field's default, so a partial object yields a partly filled race. It relies on
     * race.position being non-null, which RaceDetail's default guarantees.
     */
    public static void readRace(JSONObject jo, RaceDetail race) throws JSONException {
    	
        if (!jo.isNull(raceGuidKey))
        	race.raceGuid = jo.getString(raceGuidKey);
        if (!jo.isNull(RaceJsonParser.routeGuidKey))
        	race.routeGuid = jo.getString(RaceJsonParser.routeGuidKey);
        if (!jo.isNull(raceNameKey))
        	race.raceName = jo.getString(raceNameKey);
        if (!jo.isNull(raceIdKey))
        	race.raceId = jo.getString(raceIdKey);
        if (!jo.isNull(sourceIdKey))
        	race.sourceId = jo.getString(sourceIdKey);
        if (!jo.isNull(sourceKey))
        	race.source = jo.getString(sourceKey);
        if (!jo.isNull(raceDatetimeKey))
        	race.raceDatetime = jo.getString(raceDatetimeKey);
        if (!jo.isNull(countryKey))
        	race.country = jo.getString(countryKey);
        if (!jo.isNull(cityKey))
        	race.city = jo.getString(cityKey);
        if (!jo.isNull(raceImageKey))
        	race.raceImage = jo.getString(raceImageKey);
        if (!jo.isNull(registerStartDatetimeKey))
        	race.registerStartDatetime = jo.getString(registerStartDatetimeKey);
        if (!jo.isNull(registerEndDatetimeKey))
        	race.registerEndDatetime = jo.getString(registerEndDatetimeKey);
        if (!jo.isNull(locationKey))
        	race.location = jo.getString(locationKey);
        if (!jo.isNull(descriptionKey))
        	race.description = jo.getString(descriptionKey);
        if (!jo.isNull(officialWebLinkKey))
        	race.officialWebLink = jo.getString(officialWebLinkKey);
        if (!jo.isNull(regulationLinkKey))
        	race.regulationLink = jo.getString(regulationLinkKey);
        if (!jo.isNull(registerFeedBackKey))
        	race.registerFeedBack = jo.getString(registerFeedBackKey);
        if (!jo.isNull(registerLinkKey))
        	race.registerLink = jo.getString(registerLinkKey);
        
        if (!jo.isNull(RaceJsonParser.sportTypeKey))
        	race.sportType = jo.getString(RaceJsonParser.sportTypeKey);
        
        if (!jo.isNull(RaceJsonParser.typeKey))
        	race.type = jo.getString(RaceJsonParser.typeKey);
        
        if (!jo.isNull(RaceJsonParser.positionKey))
        	race.position = jo.getString(RaceJsonParser.positionKey);

        // An empty position becomes "999": {"position":""} gives "999", and a missing key keeps
        // RaceDetail's "999" default. After this step position is never empty.
        if(race.position.equals(""))
    		race.position = "999";
        
        if (!jo.isNull(RaceJsonParser.lngKey))
        	race.lng = jo.getString(RaceJsonParser.lngKey);
        
        if (!jo.isNull(RaceJsonParser.latKey))
        	race.lat = jo.getString(RaceJsonParser.latKey);
        
        if (!jo.isNull(RaceJsonParser.feeKey))
        	race.fee = jo.getString(RaceJsonParser.feeKey);
        
        if (!jo.isNull(RaceJsonParser.objectiveKey))
        	race.objective = jo.getString(RaceJsonParser.objectiveKey);
        
        if (!jo.isNull(RaceJsonParser.webLinkKey))
        	race.webLink = jo.getString(RaceJsonParser.webLinkKey);
        
   	
        // The feedId value is stored in remarks, not in a field of its own.
        if (!jo.isNull(RaceJsonParser.feedIdKey))
        	race.remarks = jo.getString(RaceJsonParser.feedIdKey);
        
        if (!jo.isNull(RaceJsonParser.groupsKey))// 組別, 每組一行
        {
        	// Appends to whatever raceGroups already holds, which is "" for a fresh RaceDetail.
        	String groups = race.raceGroups;
        	
        	JSONArray groupsArray = jo.optJSONArray(RaceJsonParser.groupsKey);
        	int size = groupsArray.length();
            // Each group becomes name/distance/fee/startDatetime with absent parts skipped. For
            // example, groups {name "Full", distance "42k"} and {name "Half", distance "21k", fee
            // "800"} give Full/42k, a newline, then Half/21k/800. A group with only a distance of
            // 10k gives /10k.
            for (int i = 0; i < size; i++) {
               	
               	JSONObject joChild = groupsArray.getJSONObject(i);

               	if (!joChild.isNull(RaceJsonParser.groupNameKey))
               		groups = groups.concat(joChild.getString(RaceJsonParser.groupNameKey));
               	if (!joChild.isNull(RaceJsonParser.distanceKey))
               		groups = groups.concat("/" + joChild.getString(RaceJsonParser.distanceKey));
               	if (!joChild.isNull(RaceJsonParser.groupFeeKey))
               		groups = groups.concat("/" + joChild.getString(RaceJsonParser.groupFeeKey));
               	if (!joChild.isNull(RaceJsonParser.startDatetimeKey))
               		groups = groups.concat("/" + joChild.getString(RaceJsonParser.startDatetimeKey));
               	// A newline goes only between groups, so the last line has none.
               	if (i+1 < size)
           			groups = groups.concat("\n");
            }
            race.raceGroups = groups;

        }
    }

}
