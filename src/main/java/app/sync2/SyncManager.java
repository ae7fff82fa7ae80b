/*
 * Keeps a workout's local database rows in step with remote workout and feed requests, and reports
 * progress through LiveData. Each entry point stores the caller's MutableLiveData, sends one
 * request and names a callback field. The callbacks parse the reply, update the shared fields and
 * database, and may start the next request. The workout chain runs startSearch, then deleteRemote,
 * then mergeRemote, and ends with CLOSE; the delete chain runs startFetch and ends with
 * DELETE_FINISH. The feed chain runs loadPage or searchPages, then fetchNextPage, and posts a copy
 * of pendingPages. recordQueue and pendingPages are passed to the clients in the constructor.
 */
package app.sync2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import common.ResponseCallback;

import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;

import app.model.SportRecord2;
import app.model.TrackPoint;
import app.model.Workout;

import api.FeedClient;
import api.LogClient;
import api.WorkoutApiClient;

import app.api.SportTracker;

import app.util2.LocationUploader;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class SyncManager
{
	/**
	 * Workout passed to remoteApi as its current workout; countCallback and sortCallback write
	 * counts into it and save it.
	 */
	public Workout recordQueue = new Workout();
	/**
	 * Replaced with the caller's record by loadPage and searchPages; its localId is the id every
	 * comment query uses, so one of those must run before fetchPage or fetchNextPage.
	 */
	public SportRecord2 currentPage = new SportRecord2();
	/**
	 * Track point list that deleteRemote passes to remoteApi before the course query;
	 * ListMergeCallback relabels these points and rewrites them to the database.
	 */
	public LinkedList removedRecords = new LinkedList();
	/**
	 * Track point list passed to remoteApi after a RET_OK course reply; ListMergeCallback removes
	 * entries from it as they are matched.
	 */
	public LinkedList uploadRecords = new LinkedList();
	/**
	 * Given to pageApi.setFeeds; its last entry's pauseTime is the paging cursor, and its size
	 * becomes the comment count.
	 */
	public LinkedList pendingPages = new LinkedList();
	// 回應刪除
	public ResponseCallback deleteCallback = new ResponseCallback()
	{
		@Override
		public void onResult(String responseText, List extra)
		{
			try
			{
				remoteApi.parseResponse(responseText);
				// Local rows are removed on RET_OK or RET_NON_EXIST, when SportTracker.flagUnused
				// is false, or when the id is not 22 characters long. A JSONException skips the
				// removal but still posts DELETE_FINISH.
				if (remoteApi.getResponseText().equals("RET_OK") || remoteApi.getResponseText().equals("RET_NON_EXIST") || !SportTracker.flagUnused || ((String) extra.get(0)).length() != 22)
				{
					// The first extra element is the workout guid. It keys the workout, track
					// point and photo tables, the record table together with the signed-in user,
					// and the feed query table by member.
					database.workoutDao().deleteByGuid((String) extra.get(0));
					database.workoutDao2().deleteByGuid((String) extra.get(0));
					database.workoutPhotoDao().deleteByGuid((String) extra.get(0));
					database.recordDao().delete((String) extra.get(0), LoginNewActivity.resolveUserGuid());
					database.feedQueryDao().deleteByMember((String) extra.get(0));
				}
				// A reply that fails the condition still ends with DELETE_FINISH; only the local
				// removal depends on it.
				loadResult.postValue("DELETE_FINISH");
			}
			catch (JSONException exception)
			{
				exception.printStackTrace();
				loadResult.postValue("DELETE_FINISH");
			}
		}

		@Override
		public void onResponse(String responseText)
		{
		}
	};
	// 回應合併
	public ResponseCallback mergeCallback = new ListMergeCallback();
	/**
	 * Second step of the workout chain, reached from deleteRemote. On RET_OK it passes
	 * uploadRecords to remoteApi and requests the GPX for the same guid; any other code ends the
	 * chain with CLOSE, and a JSONException posts nothing.
	 */
	public ResponseCallback updateCallback = new ResponseCallback()
	{
		@Override
		public void onResult(String responseText, List extra)
		{
			try
			{
				remoteApi.parseResponse(responseText);
				if (remoteApi.getResponseText().equals("RET_OK"))
				{
					remoteApi.setTrackPoints(uploadRecords);
					mergeRemote((String) extra.get(0));
				}
				else
				{
					loadResult.postValue("CLOSE");
				}
			}
			catch (JSONException exception)
			{
				exception.printStackTrace();
			}
		}

		@Override
		public void onResponse(String responseText)
		{
		}
	};
	/**
	 * First step after startSearch. On RET_OK it saves remoteApi's current workout. It then posts
	 * CLOSE if track points already exist locally for the guid; otherwise, with a null or empty
	 * list, it continues with deleteRemote for that guid.
	 */
	public ResponseCallback insertCallback = new ResponseCallback()
	{
		@Override
		public void onResult(String responseText, List extra)
		{
			try
			{
				remoteApi.parseResponse(responseText);
				if (remoteApi.getResponseText().equals("RET_OK"))
				{
					database.workoutDao().insertWorkout(remoteApi.getCurrentWorkout());
					List item = queryItems((String) extra.get(0));
					if (item != null && item.size() != 0)
					{
						loadResult.postValue("CLOSE");
					}
					else
					{
						deleteRemote((String) extra.get(0));
					}
				}
				else
				{
					loadResult.postValue("CLOSE");
				}
			}
			catch (JSONException exception)
			{
				exception.printStackTrace();
			}
		}

		@Override
		public void onResponse(String responseText)
		{
		}
	};
	/**
	 * Ends every paging request. currentPage.heartRateMax takes the number of pending pages.
	 * Observers of detailResult get a separate list, so later changes to pendingPages do not
	 * reorder or resize what they hold. detailResult is posted whatever the result code, but the
	 * count reaches recordQueue and the database only on RET_OK.
	 */
	public ResponseCallback countCallback = new ResponseCallback()
	{
		@Override
		public void onResult(String responseText, List extra)
		{
		}

		@Override
		public void onResponse(String responseText)
		{
			try
			{
				pageApi.handleResponse(responseText, LoginNewActivity.resolveUserGuid());
				currentPage.heartRateMax = pendingPages.size();
				detailResult.postValue((LinkedList) pendingPages.clone());
				if (pageApi.getResultCode().equals("RET_OK"))
				{
					recordQueue.commentCount = currentPage.heartRateMax;
					database.workoutDao().insertWorkout(recordQueue);
				}
			}
			catch (JSONException ex)
			{
				ex.printStackTrace();
			}
		}
	};
	/**
	 * Handles queryFeedsByType replies from searchPages. It copies the parsed feed into
	 * currentPage and requests the first comment page for its localId with 0 and 1000.
	 */
	public ResponseCallback pageCallback = new ResponseCallback()
	{
		@Override
		public void onResult(String responseText, List extra)
		{
		}

		@Override
		public void onResponse(String responseText)
		{
			try
			{
				pageApi.handleResponse(responseText, LoginNewActivity.resolveUserGuid());
				currentPage.copyFrom(pageApi.getCurrentFeed());
				if (currentPage == null)
				{
					return;
				}
				fetchNextPage(currentPage.localId, 0, 1000);
			}
			catch (JSONException exception)
			{
				exception.printStackTrace();
			}
		}
	};
	/**
	 * Handles queryFeedById replies from loadPage in the same way as pageCallback.
	 */
	public ResponseCallback totalCallback = new ResponseCallback()
	{
		@Override
		public void onResult(String responseText, List extra)
		{
		}

		@Override
		public void onResponse(String responseText)
		{
			try
			{
				pageApi.handleResponse(responseText, LoginNewActivity.resolveUserGuid());
				currentPage.copyFrom(pageApi.getCurrentFeed());
				if (currentPage == null)
				{
					return;
				}
				fetchNextPage(currentPage.localId, 0, 1000);
			}
			catch (JSONException exception)
			{
				exception.printStackTrace();
			}
		}
	};
	/**
	 * Handles addComment replies from fetchPage. It does not copy the feed; it only re-requests
	 * comments for the current localId.
	 */
	public ResponseCallback listCallback = new ResponseCallback()
	{
		@Override
		public void onResult(String responseText, List extra)
		{
		}

		@Override
		public void onResponse(String responseText)
		{
			try
			{
				pageApi.handleResponse(responseText, LoginNewActivity.resolveUserGuid());
				fetchNextPage(currentPage.localId, 0, 1000);
			}
			catch (JSONException exception)
			{
				exception.printStackTrace();
			}
		}
	};
	/**
	 * Handles updatePreference replies sent by fetchPageById.
	 */
	public ResponseCallback sortCallback = new ResponseCallback()
	{
		@Override
		public void onResult(String responseText, List extra)
		{
		}

		@Override
		public void onResponse(String responseText)
		{
			try
			{
				pageApi.handleResponse(responseText, LoginNewActivity.resolveUserGuid());
				if (pageApi.getResultCode().equals("RET_OK"))
				{
					// On RET_OK, the like state and count (cadence, heartRateAvg) are copied from currentPage into
					// recordQueue and saved.
					recordQueue.isLike = currentPage.cadence;
					recordQueue.likeCount = currentPage.heartRateAvg;
					database.workoutDao().insertWorkout(recordQueue);
				}
			}
			catch (JSONException ex)
			{
				ex.printStackTrace();
			}
		}
	};
	/**
	 * Passed to sendLog by uploadRecord, so log replies are ignored.
	 */
	public ResponseCallback emptyCallback = new ResponseCallback()
	{
		@Override
		public void onResult(String responseText, List extra)
		{
		}

		@Override
		public void onResponse(String responseText)
		{
		}
	};
	public SportsDatabase database;
	public WorkoutApiClient remoteApi;
	public FeedClient pageApi;
	public LogClient deleteApi;
	/**
	 * Set only by loadPage and searchPages, and posted to by countCallback.
	 */
	public MutableLiveData detailResult;
	/**
	 * Set only by startFetch and startSearch; the workout and delete callbacks post to it, so one
	 * of those must run first.
	 */
	public MutableLiveData loadResult;

	/**
	 * Links the shared recordQueue and pendingPages to their clients before any request is sent.
	 */
	public SyncManager(SportsDatabase database)
	{
		this.database = database;
		remoteApi = new WorkoutApiClient();
		remoteApi.setCurrentWorkout(recordQueue);
		pageApi = new FeedClient();
		pageApi.setFeeds(pendingPages);
		deleteApi = new LogClient();
	}

	public LiveData observeRecord(final String location)
	{
		return database.memberDao().observeMember(location);
	}

	public Workout getRecord(String location)
	{
		return database.workoutDao().getWorkoutByGuid(location);
	}

	public List queryPages(String location)
	{
		return database.workoutPhotoDao().getPhotosByGuid(location);
	}

	public List queryRecords(String loginId, String sql)
	{
		return database.recordDao().getByGuidAndNotUpdateType(loginId, sql);
	}

	public List queryItems(String statement)
	{
		return database.workoutDao2().getByGuid(statement);
	}

	public void uploadRecord(String arg1, String annotation, String description)
	{
		deleteApi.sendLog(arg1, annotation, description, emptyCallback);
	}

	public void saveRecord(Workout record)
	{
		database.workoutDao().insertWorkout(record);
	}

	public void scheduleSync(String location, String purpose, MutableLiveData result)
	{
		// Hands the feed query rows stored for this member, the caller's LiveData and the purpose
		// to the LocationUploader singleton.
		LocationUploader.Companion.getInstance().uploadLocations(database.feedQueryDao().getByMember(location), result, purpose);
	}

	public void removeRecord(String location)
	{
		database.feedQueryDao().deleteByMember(location);
	}

	public void fetchPage(String type)
	{
		// The caller's type is sent together with currentPage.localId, and the reply goes to
		// listCallback.
		pageApi.addComment(currentPage.localId, type, SportTracker.tag, listCallback);
	}

	public void fetchPageById(long arg1, String type)
	{
		pageApi.updatePreference(arg1, type, SportTracker.tag, sortCallback);
	}

	public LiveData observeRecords(final String type)
	{
		return database.feedQueryDao().observeByMember(type);
	}

	public LiveData observeUser(final String location)
	{
		return database.workoutDao().observeWorkoutByGuid(location);
	}

	public LiveData observeList(final String loginId)
	{
		return database.recordDao().observeByGuid(loginId);
	}

	public LiveData observeItems(String arg1)
	{
		return database.workoutDao2().observeByGuid(arg1);
	}

	public void loadPage(long pageId, SportRecord2 page, MutableLiveData result)
	{
		// currentPage, detailResult and pageApi's current feed are all set to the caller's page
		// before the query, so totalCallback fills that same page and reports to this caller.
		currentPage = page;
		detailResult = result;
		pageApi.setCurrentFeed(page);
		pageApi.queryFeedById(pageId, SportTracker.tag, totalCallback);
	}

	public void searchPages(String status, String query, SportRecord2 page, MutableLiveData result)
	{
		currentPage = page;
		detailResult = result;
		pageApi.setCurrentFeed(page);
		pageApi.queryFeedsByType(query, status, SportTracker.tag, pageCallback);
	}

	public void fetchNextPage(long id, int count, int offset)
	{
		// The cursor comes from the last pending entry. With an empty list it is 0; if the last
		// entry has pauseTime 1200, then 1200 is sent.
		long pauseTime = pendingPages.size() > 0 ? ((SportRecord2) pendingPages.getLast()).pauseTime : 0L;
		pageApi.queryComments(id, count, offset, pauseTime, SportTracker.tag, countCallback);
	}

	public void startFetch(String event, MutableLiveData result)
	{
		loadResult = result;
		// Starts the delete chain; deleteCallback removes local rows and posts DELETE_FINISH to
		// this result.
		remoteApi.deleteWorkout(event, SportTracker.tag, deleteCallback);
	}

	public void startSearch(String content, MutableLiveData result)
	{
		loadResult = result;
		remoteApi.queryWorkout(content, SportTracker.tag, insertCallback);
	}

	public final void mergeRemote(String trackFile)
	{
		// Third step of the workout chain, called from updateCallback; ListMergeCallback handles
		// the reply.
		remoteApi.queryGpx(trackFile, SportTracker.tag, mergeCallback);
	}

	public final void deleteRemote(String trackFile)
	{
		// removedRecords is set before the course query, and updateCallback later sets
		// uploadRecords before the GPX query, so the course and GPX steps each use their own list.
		remoteApi.setTrackPoints(removedRecords);
		remoteApi.queryCourse(trackFile, SportTracker.tag, updateCallback);
	}

	/**
	 * Last step of the workout chain. It merges coordinates from the GPX points into the course
	 * points and replaces the stored track for the guid.
	 */
	public class ListMergeCallback implements ResponseCallback
	{
		@Override
		public void onResult(String responseText, List extra)
		{
			try
			{
				remoteApi.parseResponse(responseText);
				if (remoteApi.getResponseText().equals("RET_OK"))
				{
					// Every point is labelled with the workout guid and marked synced. A removed
					// point whose lapIndex matches an upload point takes that point's coordinates.
					for (int i = 0; i < removedRecords.size(); i++)
					{
						((TrackPoint) removedRecords.get(i)).label = (String) extra.get(0);
						((TrackPoint) removedRecords.get(i)).syncFlag = "Y";
						for (int j = 0; j < uploadRecords.size(); j++)
						{
							if (((TrackPoint) removedRecords.get(i)).lapIndex == ((TrackPoint) uploadRecords.get(j)).lapIndex)
							{
								((TrackPoint) removedRecords.get(i)).latitude = ((TrackPoint) uploadRecords.get(j)).latitude;
								((TrackPoint) removedRecords.get(i)).longitude = ((TrackPoint) uploadRecords.get(j)).longitude;
								// Removing the matched entry means each upload point gives its
								// coordinates to at most one removed point. With removed laps 1
								// and 2 and upload laps 2 and 3, lap 1 stays unchanged, lap 2
								// takes the upload coordinates, and only lap 3 is left in
								// uploadRecords.
								uploadRecords.remove(j);
								break;
							}
						}
					}
					// 在同一交易中刪除舊的軌跡點後重新寫入
					database.runInTransaction(() ->
					{
						if (removedRecords.size() > 0)
						{
							// After the loop every label equals the guid, so the first point's
							// label selects the rows to replace; an empty list skips both the
							// delete and the inserts.
							database.workoutDao2().deleteByGuid(((TrackPoint) removedRecords.get(0)).label);
							for (int j = 0; j < removedRecords.size(); j++)
							{
								database.workoutDao2().insert((TrackPoint) removedRecords.get(j));
							}
						}
					});
					// CLOSE is posted only after the transaction has returned.
					loadResult.postValue("CLOSE");
				}
				else
				{
					loadResult.postValue("CLOSE");
				}
			}
			catch (JSONException exception)
			{
				exception.printStackTrace();
			}
		}

		@Override
		public void onResponse(String responseText)
		{
		}
	}
}
