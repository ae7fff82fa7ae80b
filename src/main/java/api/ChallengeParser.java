/*
 * Maps a JSON array of challenge objects to WorkoutRecord items and a JSON array of groups to
 * DeviceConfig items. parseChallenges reads each value from the top-level object or from a nested
 * one ("photo", "sports", "challengeType", "from", "feed"). It passes each value to applyField
 * with an int selector, and applyField's switch picks the WorkoutRecord field to set. Missing or
 * null keys leave that field unchanged.
 */
package api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.WorkoutRecord;
import app.model2.DeviceConfig;

public class ChallengeParser  {


	/**
	 * These ints only select a branch of applyField's switch; they are not JSON keys, and the
	 * field each one sets is decided by the switch, not by the constant's name.
	 */
	public final int nameKey = 2;
	public final int appGroupNameKey = 1;
	public final int zeroKey = 0;

	public final int pictureKey = 1;
	public final int sportIdKey = 2;
	public final int pictureSourceKey = 3;
	public final int sportKey = 4;

	public final int descriptionKey = 5;
	public final int attendCountKey = 6;
	public final int endDatetimeKey = 7;
	public final int memberParticipantKey = 8;

	public final int privacyKey = 9;
	public final int guidKey = 10;
	public final int nicknameKey = 11;
	public final int mainDescriptionKey = 12;
	public final int prizeKey = 13;
	public final int iconKey = 14;
	public final int feedIdKey = 15;
	public final int likesKey = 18;
	public final int startDatetimeKey = 16;
	public final int refValueKey = 20;
	public final int userLikeKey = 21;
	public final int typeKey = 19;
	public final int refValueAltKey = 24;
	public final int peKey = 23;
	public final int isGroupKey = 25;
	public final int memberGroupIdKey = 26;
	public final int memberGroupNameKey = 27;

	public ArrayList items = null;

	/**
	 * isNull is true for both absent keys and JSON null, so either returns early. getString turns
	 * numbers into text, while getInt throws JSONException on non-numeric text, which propagates
	 * to the caller. An index with no case sets nothing.
	 */
	public final void applyField(WorkoutRecord item, JSONObject object, String key, int index) throws JSONException
	{
		if( object.isNull(key))
		{
			return;
		}

		switch(index)
		{
			case appGroupNameKey:
				item.note = object.getString(key);
				break;
			case nicknameKey:
				item.weather = object.getString(key);
				break;
			case descriptionKey:
				item.thumbnailPath = object.getString(key);
				break;
			case mainDescriptionKey:
				item.trackPath = object.getString(key);
				break;
			case guidKey:
				item.location = object.getString(key);
				break;
			case iconKey:
				item.videoUrl = object.getString(key);
				break;
			case startDatetimeKey:
				item.groupName = object.getString(key);
				break;
			case prizeKey:
				item.coachNote = object.getString(key);
				break;
			case attendCountKey:
				item.calories = object.getInt(key);
				break;
			case pictureSourceKey:
				item.mapUrl = object.getString(key);
				break;
			case likesKey:
				item.tempo = object.getInt(key);
				break;
			case privacyKey:
				item.privacy = object.getString(key);
				break;
			case sportKey:
				item.sportCode = object.getInt(key);
				break;
			case feedIdKey:
				item.teamName = object.getString(key);
				break;
			case refValueKey:
				item.startDate = object.getString(key);
				break;
			case userLikeKey:
				item.label = object.getString(key);
				break;
			case typeKey:
				item.elevation = object.getString(key);
				break;
			case peKey:
				item.remark = object.getString(key);
				break;
			case refValueAltKey:
				item.flag = object.getInt(key);
				break;
			case memberParticipantKey:
				// Cleared first so that any value other than "y" or "Y" leaves deleted false,
				// while the raw value is kept in sportName.
				item.deleted = false;
				String pv = object.getString(key);
				item.sportName = pv;
				if( pv.equalsIgnoreCase("y") == true)
				{
					item.deleted = true;
				}

				break;
			case memberGroupIdKey:
				item.extraInfo = object.getString(key);
				break;
			case nameKey:
				item.photoUrl = object.getString(key);
				break;
			case endDatetimeKey:
				item.shareUrl = object.getString(key);
				break;
			case isGroupKey:
				item.syncStatus = object.getString(key);
				break;
			case memberGroupNameKey:
				item.source = object.getString(key);
				break;
		}
	}

	/**
	 * Any exception ends the loop and returns the items built so far; the object that failed is
	 * not added.
	 */
	public ArrayList parseChallenges(JSONArray jsonArray)
	{
		ArrayList items = new ArrayList();
		try
		{
			WorkoutRecord item;
			
			JSONObject jsonObject;

			int count = jsonArray.length();
			for(int i=0; i<count;i++)
			{
				jsonObject = jsonArray.getJSONObject(i);
				item = new WorkoutRecord();

				applyField(item, jsonObject, "name", nameKey);

				// The nested "photo.picture" value fills mapUrl first.
				if( jsonObject.isNull("photo") == false )
				{
					applyField(item, jsonObject.getJSONObject("photo"), "picture", pictureSourceKey);
				}

				// The top-level "pic" is used only when no photo picture was set.
				if( item.mapUrl == null )
				{
					applyField(item, jsonObject, "pic", pictureSourceKey);
				}

				if( jsonObject.isNull("sports") == false )
				{
					// Only the first entry of "sports" is read.
					applyField(item, jsonObject.getJSONArray("sports").getJSONObject(0), "sportId", sportKey);
				}

				if( jsonObject.isNull("challengeType") == false )
				{
					// The same three values come from the nested object, with results distinct
					// from the top-level ones: this "description" fills thumbnailPath and this
					// "refValue" is read as an int into flag.
					applyField(item, jsonObject.getJSONObject("challengeType"), "description", descriptionKey);
					applyField(item, jsonObject.getJSONObject("challengeType"), "type", typeKey);
					applyField(item, jsonObject.getJSONObject("challengeType"), "refValue", refValueAltKey);
				}

				if( jsonObject.isNull("from") == false )
				{
					applyField(item, jsonObject.getJSONObject("from"), "nickname", nicknameKey);
					applyField(item, jsonObject.getJSONObject("from"), "icon", iconKey);
				}

				if( jsonObject.isNull("feed") == false )
				{
					applyField(item, jsonObject.getJSONObject("feed"), "feedId", feedIdKey);
					applyField(item, jsonObject.getJSONObject("feed"), "likes", likesKey);
					applyField(item, jsonObject.getJSONObject("feed"), "userLike", userLikeKey);
				}


				// The top-level "refValue" is read as text into startDate, unlike the nested one.
				applyField(item, jsonObject, "refValue", refValueKey);
				applyField(item, jsonObject, "attendCount", attendCountKey);
				applyField(item, jsonObject, "endDatetime", endDatetimeKey);
				applyField(item, jsonObject, "appGroupName", appGroupNameKey);
				applyField(item, jsonObject, "pe", peKey);
				applyField(item, jsonObject, "memberParticipant", memberParticipantKey);

				applyField(item, jsonObject, "privacy", privacyKey);
				applyField(item, jsonObject, "guid", guidKey);
				// The top-level "description" goes to trackPath, not to thumbnailPath.
				applyField(item, jsonObject, "description", mainDescriptionKey);

				applyField(item, jsonObject, "prize", prizeKey);

				applyField(item, jsonObject, "startDatetime", startDatetimeKey);

				applyField(item, jsonObject, "memberParticipantGroupId", memberGroupIdKey);
				applyField(item, jsonObject, "memberParticipantGroupName", memberGroupNameKey);
				applyField(item, jsonObject, "isGroup", isGroupKey);

				
				items.add(item);
			}

		}
		catch (JSONException e) 
		{
			e.printStackTrace();	
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * Each item's description is set to the given name. Any exception ends parsing silently and
	 * returns the items built so far.
	 */
	public List<DeviceConfig> parseGroups(JSONArray jsonArray, String name)
	{
        List<DeviceConfig> items = new ArrayList<>();

		try
		{
			DeviceConfig item;

			JSONObject jsonObject;

			int count = jsonArray.length();
			for(int i=0; i<count;i++)
			{
				jsonObject = jsonArray.getJSONObject(i);
				item = new DeviceConfig();
				item.setDescription(name);

				if (!jsonObject.isNull("challengeGroupId"))
					item.setCount(jsonObject.getInt("challengeGroupId"));
				if (!jsonObject.isNull("name"))
					item.setTitle(jsonObject.getString("name"));
				if (!jsonObject.isNull("limit"))
					item.setMinValue(jsonObject.getInt("limit"));
				// "remainder" is read only while getMinValue() is positive, so a zero limit leaves
				// the max value unchanged.
				if (item.getMinValue() > 0 && !jsonObject.isNull("remainder"))
					item.setMaxValue(jsonObject.getInt("remainder"));

				items.add(item);
			}


		} catch (Exception e) {}

		return items;
	}

}
