/*
 * Extends ApiClient to turn a JSON array of feed entries into FeedDetail objects, using the
 * inherited getters and parseDate. Each entry is read key by key, skipping missing or null keys,
 * and the nested "from", "bestScore", "screenshot" and "feed" objects are flattened onto the item.
 */
package api;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.FeedDetail;

public class FeedApi extends ApiClient 
{
	/**
	 * Returns null for a null item. Otherwise every item gets feedType "3" and the given
	 * sharedUserId, whatever the JSON holds. A present key with the wrong type throws, through
	 * getString3 unchecked or getInt checked.
	 */
	private FeedDetail parseFeed(JSONObject jsonObject, FeedDetail item, String sharedUserId) throws JSONException
	{
		if( item == null)
		{
			return null;
		}
		
		JSONObject subJsonObject;

		if(!jsonObject.isNull("guid"))
			item.guid = this.getString3(jsonObject, "guid");

		item.feedType = "3";
		item.sharedUserId = sharedUserId;
		
		if(!jsonObject.isNull("from"))
		{
			subJsonObject = jsonObject.getJSONObject("from");
			
			if(!subJsonObject.isNull("guid"))
				item.fromGuid = this.getString3(subJsonObject, "guid");
			if(!subJsonObject.isNull("nickname"))
				item.fromNickname = this.getString3(subJsonObject, "nickname");
		}
			
		if(!jsonObject.isNull("sportId"))
			item.sportId = this.getInt(jsonObject, "sportId");
		if(!jsonObject.isNull("name"))
			item.name = this.getString3(jsonObject, "name");
		if(!jsonObject.isNull("distance"))
			item.distance = this.getInt(jsonObject, "distance");
		if(!jsonObject.isNull("ascent"))
			item.ascent = this.getInt(jsonObject, "ascent");
		if(!jsonObject.isNull("descent"))
			item.descent = this.getInt(jsonObject, "descent");		
		if(!jsonObject.isNull("description"))
			item.description = this.getString3(jsonObject, "description");

		if(!jsonObject.isNull("bestScore"))
		{
			subJsonObject = jsonObject.getJSONObject("bestScore");
			
			if(!subJsonObject.isNull("duration"))
				item.bestDuration= this.getInt(subJsonObject, "duration");	
		}

		if(!jsonObject.isNull("screenshot"))
		{
			subJsonObject = jsonObject.getJSONObject("screenshot");
			
			if(!subJsonObject.isNull("picture"))
				item.screenshotUrl= this.getString3(subJsonObject, "picture");	
		}

		if(!jsonObject.isNull("feed"))
		{
			subJsonObject = jsonObject.getJSONObject("feed");
				
			if(!subJsonObject.isNull("feedId"))
				item.feedId= this.getInt(subJsonObject, "feedId");	

			if(!subJsonObject.isNull("likes"))
				item.likes = this.getInt(subJsonObject, "likes");
			
			if(!subJsonObject.isNull("userLike"))
				item.userLike = this.getString3(subJsonObject, "userLike");
			
			// The comment total comes from feed.comments.count; the comments themselves are not
			// read.
			if(!subJsonObject.isNull("comments"))
			{
				JSONObject comments = subJsonObject.getJSONObject("comments");			
				if(!comments.isNull("count"))
					item.commentCount = this.getInt(comments, "count");		
			}
		}

		if(!jsonObject.isNull("userFavorite"))
			item.userFavorite = this.getString3(jsonObject, "userFavorite");		

		if(!jsonObject.isNull("createDatetime"))
		{
			String create = this.getString3(jsonObject, "createDatetime");
			// parseDate yields 0 when the text does not match its pattern.
			item.createTime = parseDate(create);
		}

		return item;
	}

	/**
	 * Any exception ends the loop and returns the items parsed so far; the exception message is
	 * read but not logged.
	 */
	public LinkedList<FeedDetail> parseFeeds(JSONArray feedArray, String sharedUserId)
	{
		LinkedList<FeedDetail> items = new LinkedList<>();
		
		try
		{
			JSONObject jsonObject;
			FeedDetail item;
			int count = feedArray.length();
			
			for(int i=0;i< count;i++)
			{
				jsonObject = feedArray.getJSONObject(i);
				item = new FeedDetail();

				item = this.parseFeed(jsonObject, item, sharedUserId);
				items.add(item);
			}
		}
		catch(ArithmeticException ex)
		{
			ex.getMessage();
		} 
		catch (Exception e) 
		{
			e.getMessage();
		}
		return items;
	}
}
