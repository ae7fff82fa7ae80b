/*
 * Pushes locally stored workouts to a server and pulls server workouts back, as a chain of
 * asynchronous WorkoutApiClient calls whose callbacks start the next step. beginSync (or
 * startSync) loads one workout and its track points, then queries the server. recordLoadCallback
 * either creates the workout (syncRecord, recordCallback) or goes straight to uploadItems.
 * uploadItemsCallback, syncPendingChanges, syncImages and syncComments each set completion flags.
 * finishIfAllSynced marks the workout done once all six flags are true, and saveCallback then
 * takes the next guid from pendingQueue. Every callback reads apiClient state left by the last
 * parseResponse, and currentRecord, items, the flags and progressCallback are shared by every
 * step, so a sync must be started before any step runs.
 */
package app.sync2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.WorkoutApiClient;

import common.ResponseCallback;

import com.MySportsApplication;
import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;
import com.view.MainScreen;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.LinkedBlockingQueue;

import app.location.GpsTracker;

import app.model.ChangedTag;
import app.model.SportRecord2;
import app.model.TrackPoint;
import app.model.UserNote;
import app.model.Waypoint;
import app.model.Workout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.SportTracker;

import app.util2.AppExecutors;

public class SyncManager2 {

    /**
     * Holds the last parsed response: getResponseText, getGuid, getWorkoutList and getFeedList
     * return what parseResponse last stored, so each callback parses before it reads them.
     */
    public WorkoutApiClient apiClient;
    /**
     * Track points of currentRecord, refilled by startSync and beginSync; uploadItems sends the
     * whole list and updateItemsInRange marks it transmitted.
     */
    public LinkedList<TrackPoint> items;
    /**
     * The workout being synced; nearly every step reads its guid, so startSync or beginSync must
     * set it before any step runs.
     */
    public Workout currentRecord;
    public SportsDatabase database;
	/**
	 * Receives the number of guids still queued after each workout is confirmed; when null,
	 * saveCallback stops after one workout.
	 */
	public MutableLiveData syncCallback;
    /**
     * Guids still to sync; the head is the workout in progress and is removed only by saveCallback
     * after the server confirms it.
     */
    public Queue pendingQueue = new LinkedBlockingQueue<String>();
    /**
     * The six flags below must all be true for finishIfAllSynced to mark the workout done; these
     * first three are set together, only in uploadItemsCallback.
     */
    public boolean mainSynced = false;
    public boolean extraSynced = false;
    public boolean photosSynced = false;
    public boolean itemsChecked = false;
    public boolean ratingsChecked = false;
    public boolean uploadQueueChecked = false;
    /**
     * Counts photo upload responses; uploadCallback compares it with pendingImages.size() to know
     * when the last one has arrived.
     */
    public int progress = 0;
    /**
     * Receives "CLOSE" or "EXCEPTION" to end a run; each entry point that takes a callback
     * replaces it.
     */
    public MutableLiveData progressCallback;
	/**
	 * Incomplete workouts waiting for completeWorkout; the top is the one in flight, and
	 * removeCallback pops it and sends the next.
	 */
	public Stack undoStack = new Stack();
    /**
     * Tag changes of currentRecord, filled by hasNoPendingChanges and read by insertCallback and
     * deleteCallback to mark rows once the server accepts them.
     */
    public LinkedList<ChangedTag> pendingChanges = new LinkedList<>();
    public List<Waypoint> pendingImages = new LinkedList<>();
    /**
     * Set by startSync; when not empty, onRecordSaved also copies the server guid into the
     * location settings.
     */
    public String userId = "";

    /**
     * Only wires the database and a new client; no request is sent until a sync entry point is
     * called.
     */
    public SyncManager2(SportsDatabase sportsDatabase) {
        database = sportsDatabase;
        apiClient = new WorkoutApiClient();
        items = new LinkedList<TrackPoint>();
    }

	public void clearPending() {
		if(!pendingQueue.isEmpty()) {
			pendingQueue.clear();
		}
	}

    /**
     * Sends currentRecord and all its points as a new workout; recordCallback takes the reply.
     */
    public final void syncRecord() {
        apiClient.addWorkout(currentRecord, items, SportTracker.tag, -1, recordCallback);
	}

    /**
     * Rewrites rows keyed by currentRecord.guid to the argument in Dao7, Dao6, Dao5 and Dao16.
     * onRecordSaved passes the previous guid here after currentRecord.guid already holds the
     * server's.
     */
    public final void replaceRecordId(String availableUUID) {
        database.getDao7().updateGuid(currentRecord.guid, availableUUID);
        database.getDao6().updateGuid(currentRecord.guid, availableUUID);
        database.getDao5().updateGuid(currentRecord.guid, availableUUID);
        // The loop gives each point currentRecord.guid as its label, so the Dao8 update below is
        // keyed by that guid, read from the first point; with no points, Dao8 is left alone.
        if(items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).label = currentRecord.guid;
            }
            database.getDao8().update(items.get(0).label, availableUUID, items.get(0).syncFlag);
        }
        database.getDao16().updateValue(currentRecord.guid, availableUUID);
    }

    /**
     * For every workout getSuccessfulWorkouts returns, removes rows with its guid from the same
     * five DAOs that recordCallback clears for a duplicate.
     */
    public void deleteRecordsFor(String userGuid) {
        List<Workout> result = database.getDao5().getSuccessfulWorkouts(userGuid);
        for (int i = 0; i < result.size(); i++) {
            database.getDao5().deleteByGuid(result.get(i).guid);
            database.getDao8().deleteByGuid(result.get(i).guid);
            database.getDao6().deleteByGuid(result.get(i).guid);
            database.getDao7().delete(result.get(i).guid);
            database.getDao10().deleteForWorkout(result.get(i).guid);
        }
    }

    /**
     * Removes every Dao7 row, not only those of currentRecord.
     */
    public void clearPendingChanges() {
        database.getDao7().deleteAll();
    }

    /**
     * Also keeps the callback as progressCallback, so later sync steps report to whoever observes
     * the list.
     */
    public LiveData observeRecords(String userGuid, MutableLiveData callback) {
        progressCallback = callback;
        return database.getDao5().observeWorkoutsByMemberId(userGuid);
    }

    /**
     * True when Dao10 has no pending rows for currentRecord; syncComments skips the upload in that
     * case.
     */
    public final boolean isUploadQueueEmpty() {
        List<?> feedbacks = new ArrayList<>(database.getDao10().getPending(currentRecord.guid));
        return feedbacks.size() == 0;
    }

    /**
     * Returns true when no Dao6 guid is untransmitted; otherwise only the guid that belongs to the
     * logged-in user and equals currentRecord.guid counts. Example: untransmitted guids A and B,
     * current B owned by the user with 3 waypoints gives pendingImages of 3 and false; if none
     * match, pendingImages stays cleared and the result is true.
     */
    public final boolean hasNoPendingImages() {
        List<String> refs = new ArrayList<>(database.getDao6().getUntransmittedGuids());
        if(refs.size() == 0) {
            return true;
        }
        pendingImages.clear();
        boolean allSynced = true;
        for (int i = 0; i < refs.size(); i++) {
            String label = refs.get(i);
            String ownedBy = database.getDao5().getMemberIdByGuid(label);
            // The null check keeps a guid with no Dao5 owner row out of the comparison.
            if(ownedBy != null && LoginNewActivity.resolveUserGuid().equals(ownedBy)) {
                if(currentRecord.guid.equals(label)) {
                    List<Waypoint> waypoints = new ArrayList<>(database.getDao6().getUntransmittedByGuid(label));
                    if(waypoints.size() > 0) {
                        pendingImages = waypoints;
                        allSynced = false;
                    }
                }
            }
        }
        return allSynced;
    }

    /**
     * Same matching as hasNoPendingImages, but pendingChanges is cleared first, even when the
     * result is true, and the matching tags are appended rather than assigned.
     */
    public final boolean hasNoPendingChanges() {
        pendingChanges.clear();
        List<String> refs = new ArrayList<>(database.getDao7().getUntransmittedGuids());
        if(refs.size() == 0) {
            return true;
        }
        boolean allSynced = true;
        for (int i = 0; i < refs.size(); i++) {
            String label = refs.get(i);
            String ownedBy = database.getDao5().getMemberIdByGuid(label);
            if(ownedBy != null && LoginNewActivity.resolveUserGuid().equals(ownedBy)) {
                if(currentRecord.guid.equals(label)) {
                    List<ChangedTag> tags = new ArrayList<>(database.getDao7().getUntransmittedByGuid(label));
                    if(tags.size() > 0) {
                        for (ChangedTag tag: tags) {
                            pendingChanges.add(tag);
                        }
                        allSynced = false;
                    }
                }
            }
        }
        return allSynced;
    }

	/**
	 * Parses the create reply, switches currentRecord.guid to the server guid, moves related rows
	 * from the previous guid with replaceRecordId and inserts the workout. An empty reply returns
	 * with nothing changed, and a JSONException skips the rewrite and insert.
	 */
	public final void onRecordSaved(String guid) {
		try {
            if (guid.equals("")) {
                return;
            }
            apiClient.parseResponse(guid);
            String referredGuid = currentRecord.guid;
            currentRecord.guid = apiClient.getGuid();
            if(!userId.equals("")) {
                MySportsApplication.getAppInstance().locationManager.settings.guid = apiClient.getGuid();
            }
            // On "RET_OK" the new guid is posted to uploadedGuid observers when that LiveData
            // exists; the rewrite below runs whatever the result code.
            if(apiClient.getResponseText().equals("RET_OK")) {
                currentRecord.guid = apiClient.getGuid();
                if(MySportsApplication.getAppInstance().serviceManager.uploadedGuid != null) {
                    MySportsApplication.getAppInstance().serviceManager.uploadedGuid.postValue(currentRecord.guid);
                }
            }
            replaceRecordId(referredGuid);
            database.getDao5().insertWorkout(currentRecord);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

    /**
     * Stores a "WORKOUT" UserNote with the server time, which getLastWorkoutTime reads back, then
     * writes the fetched workouts. When the server time is 0 the first workout's startTime is
     * used, and with no workouts 0 is stored. The finally posts "CLOSE" even for an empty reply,
     * because the return inside try still runs it.
     */
    public final void handleWorkoutSaved(String guid) {
        try {
            if(guid.equals("")) {
                return;
            }
            apiClient.parseResponse(guid);
            long serverTs = apiClient.getServerTime();
            UserNote userNote = new UserNote();
            if (serverTs == 0) {
                if (apiClient.getWorkoutList().size() > 0) {
                    serverTs = ((Workout) apiClient.getWorkoutList().getFirst()).startTime;
                }
            }
            userNote.save(database, userNote, serverTs, "WORKOUT");
            saveSyncedData();
        } catch (JSONException je) {
            je.printStackTrace();
        } finally {
            if(progressCallback != null) {
                progressCallback.postValue("CLOSE");
            }
        }
    }

    /**
     * likesCallback writes the returned like and comment counts.
     */
    public void requestFeedList(String timestamp) {
        apiClient.queryFeedInfo(LoginNewActivity.resolveUserGuid(), timestamp, SportTracker.tag, likesCallback);
    }

    /**
     * Returns 0 when no "WORKOUT" note exists for the current user.
     */
    public long getLastWorkoutTime() {
        long lastSyncTs = 0L;
        UserNote userNote = database.getDao15().getByMemberAndKey(LoginNewActivity.resolveUserGuid(), "WORKOUT");
        if (userNote != null) {
            lastSyncTs = userNote.time;
        }
        return lastSyncTs;
    }

    /**
     * Asks the server for the workout by guid; recordLoadCallback decides from the result code
     * whether to create it or only upload its points.
     */
    public final void requestRecordDelete(String guid) {
        apiClient.queryWorkout(guid, SportTracker.tag, recordLoadCallback);
    }

    /**
     * Both feed requests report to fetchCallback; this one limits the reply to batchSize workouts
     * from whenSince.
     */
    public void requestFeedPage(long whenSince, int batchSize, MutableLiveData callback) {
        progressCallback = callback;
        apiClient.queryWorkouts(LoginNewActivity.resolveUserGuid(), whenSince, batchSize, SportTracker.tag, fetchCallback);
	}

    public void requestFeedDetail(long when, MutableLiveData callback) {
        progressCallback = callback;
        apiClient.queryWorkoutsSince(LoginNewActivity.resolveUserGuid(), when, SportTracker.tag, fetchCallback);
    }

	/**
	 * Workouts of the user that are not yet complete; fetchCallback sends these through
	 * completeWorkout.
	 */
	public final List<Workout> queryUserRecords(String userGuid) {
        return database.getDao5().getIncompleteWorkouts(userGuid);
    }

    public int countRecords(String userGuid) {
        return database.getDao5().countByMemberId(userGuid);
    }

	/**
	 * Peeks rather than pops, so the top stays the workout whose reply removeCallback is waiting
	 * for; Stack.peek throws on an empty stack, and both callers check size first.
	 */
	public final void uploadTopRecord(Stack adds) {
		apiClient.completeWorkout((Workout) adds.peek(), SportTracker.tag, removeCallback);
	}
	
	/**
	 * Runs on the background IO executor: resets the flags, loads the workout and its points,
	 * keeps userId2 and queries the server. pendingQueue and syncCallback are left as they are.
	 */
	public void startSync(final String guid, String userId2) {
        AppExecutors.getInstance().getBackgroundIO().execute(new Runnable() {
			
			@Override
			public void run() {

                mainSynced = false;
                extraSynced = false;
                photosSynced = false;
                itemsChecked = false;
                ratingsChecked = false;
                progress = 0;
                uploadQueueChecked = false;

                currentRecord = database.getDao5().getWorkoutByGuid(guid);
                List<TrackPoint> pts = database.getDao8().getByGuid(guid);
                items.clear();
                items.addAll(pts);
                userId = userId2;
                requestRecordDelete(guid);
			}
		});
	}

    /**
     * Called by the caller for the first guid and by saveCallback for each next one. Example:
     * queue [A, B] syncs A, saveCallback removes A, posts 1 and calls this for B; after B it posts
     * 0 and "CLOSE".
     */
    public void beginSync(Queue pendingQueue2, MutableLiveData callback, MutableLiveData callbackUpdate) {

        mainSynced = false;
        extraSynced = false;
        photosSynced = false;
        itemsChecked = false;
        ratingsChecked = false;
        progress = 0;
        uploadQueueChecked = false;
        progressCallback = callbackUpdate;

        pendingQueue = pendingQueue2;
        syncCallback = callback;
        // With nothing pending the sync ends at once, as it does after the last record.
        if (pendingQueue2.isEmpty()) {
            callbackUpdate.postValue("CLOSE");
            return;
        }
        // Peeks, not removes: the head stays queued until saveCallback confirms it.
        currentRecord = database.getDao5().getWorkoutByGuid((String) pendingQueue2.peek());
        // Set in memory before upload, so the workout sent is already marked complete.
        currentRecord.isComplete = "Y";
        List<TrackPoint> pts = database.getDao8().getByGuid(currentRecord.guid);
        items.clear();
        items.addAll(pts);
        requestRecordDelete((String) pendingQueue2.peek());
    }

    /**
     * Last stage: with nothing pending it sets its flag and tries to finish at once; otherwise
     * commitCallback does both after the server replies.
     */
    public final void syncComments() {
        if(isUploadQueueEmpty()) {
            uploadQueueChecked = true;
            finishIfAllSynced();
        }
        else {
            ArrayList feedbacks = new ArrayList<>();
            feedbacks = (ArrayList) database.getDao10().getPending(currentRecord.guid);
            apiClient.uploadBeacons(feedbacks, SportTracker.tag, commitCallback);
        }
    }

    /**
     * Sends one upload per waypoint whose status is "N" (any case); uploadCallback moves on to
     * syncComments once the response count equals pendingImages.size().
     */
    public final void syncImages() {
        if(hasNoPendingImages()) {
            itemsChecked = true;
            syncComments();
        }
        else {
            for (Waypoint waypoint: pendingImages) {
                if (waypoint.status.equalsIgnoreCase("N")) {
                    apiClient.uploadPhoto(waypoint, SportTracker.tag, uploadCallback);
                }
            }
        }
    }

    public final void syncPendingChanges() {
        if(hasNoPendingChanges()) {
            ratingsChecked = true;
            syncImages();
            return;
        }
        ChangedTag tag = pendingChanges.get(0);
        List<ChangedTag> ratings = new ArrayList<>(database.getDao7().getUntransmittedByGuid(tag.guid));
        if(ratings.size() == 0) {
            return;
        }
        String appendIds = "";
        String subtractIds = "";
        for (int i = 0; i < ratings.size(); i++) {
            if (ratings.get(i).type.equals("I")) {
                if(appendIds.length() > 0) {
                    appendIds += ",";
                }
                appendIds += ratings.get(i).memberId;
            }
            else if (ratings.get(i).type.equals("D")) {
                if(subtractIds.length() > 0) {
                    subtractIds += ",";
                }
                subtractIds += ratings.get(i).memberId;
            }
        }
        // Both requests may go out; insertCallback always moves on to syncImages, while
        // deleteCallback does so only when no "I" tag is pending, so syncImages runs once.
        if(!appendIds.isEmpty()) {
            apiClient.addTag(tag.guid, appendIds, SportTracker.tag, insertCallback);
        }
        if(!subtractIds.isEmpty()) {
            apiClient.deleteTag(tag.guid, subtractIds, SportTracker.tag, deleteCallback);
        }
    }

    /**
     * Sends every point, range 0 to items.size(); uploadItemsCallback marks them transmitted.
     */
    public final void uploadItems() {
        MySportsApplication.getAppInstance().serviceManager.onWorkoutUpload();
        apiClient.updateWorkout(currentRecord, items, 0, items.size(), SportTracker.tag, -1, uploadItemsCallback);
    }

    /**
     * Takes the reply to queryWorkouts or queryWorkoutsSince: stores the server workouts, then
     * completes the user's incomplete ones.
     */
    public ResponseCallback fetchCallback = new ResponseCallback() {
        @Override
        public void onResult(String rec, List guids) {
            // not used
        }

        @Override
        public void onResponse(String rec) {

            handleWorkoutSaved(rec);

            // The workout that is currently active is left out
            List<Workout> result = queryUserRecords(LoginNewActivity.resolveUserGuid());
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).guid.equals(MySportsApplication.getAppInstance().locationManager.settings.guid)) {
                    // Breaking right after the removal keeps the loop from reading past the
                    // shifted list.
                    result.remove(result.get(i));
                    break;
                }
            }
            if (result.size() > 0) {
                // addAll pushes in list order, so the last workout is on top and is completed
                // first.
                undoStack.addAll(result);
                uploadTopRecord(undoStack);
            }
        }
    };

    /**
     * Reached from syncComments and commitCallback. Example: the active workout while
     * GpsTracker.gpsState is not 0 never gets mainSynced from uploadItemsCallback, so it is not
     * marked and saveCallback is not reached.
     */
    public final void finishIfAllSynced() {
        boolean done = mainSynced && extraSynced && photosSynced && itemsChecked && ratingsChecked && uploadQueueChecked;
        if (done) {
            apiClient.markUpdateSuccess(currentRecord, SportTracker.tag, saveCallback);
        }
    }

    /**
     * Takes the reply to syncRecord. "RET_OK" continues with the points, "RET_DUPLIATE" removes
     * local rows under the returned guid, "RET_NON_EXIST" removes them only when
     * GpsTracker.gpsState is 0, and any other code posts "EXCEPTION".
     */
    public ResponseCallback recordCallback = new ResponseCallback() {
        @Override
        public void onResult(String rec, List guids) {
            // not used
        }

        @Override
        public void onResponse(String rec) {
            if (rec.equals("")) {
                if (progressCallback != null) {
                    progressCallback.postValue("EXCEPTION");
                }
                return;
            }
            onRecordSaved(rec);
            // getResponseText here reads the parse done inside onRecordSaved.
            if (apiClient.getResponseText().equals("RET_OK")) {
                uploadItems();
            } else {
                if (apiClient.getResponseText().equals("RET_DUPLIATE")) {
                    database.getDao5().deleteByGuid(apiClient.getGuid());
                    database.getDao8().deleteByGuid(apiClient.getGuid());
                    database.getDao6().deleteByGuid(apiClient.getGuid());
                    database.getDao7().delete(apiClient.getGuid());
                    database.getDao10().deleteForWorkout(apiClient.getGuid());
                    if (progressCallback != null) {
                        progressCallback.postValue("CLOSE");
                    }
                } else if (apiClient.getResponseText().equals("RET_NON_EXIST")) {
                    if (GpsTracker.gpsState == 0) {
                        database.getDao5().deleteByGuid(apiClient.getGuid());
                        database.getDao8().deleteByGuid(apiClient.getGuid());
                        database.getDao6().deleteByGuid(apiClient.getGuid());
                        database.getDao7().delete(apiClient.getGuid());
                        database.getDao10().deleteForWorkout(apiClient.getGuid());
                    }
                    if (progressCallback != null) {
                        progressCallback.postValue("CLOSE");
                    }
                } else if (progressCallback != null) {
                    progressCallback.postValue("EXCEPTION");
                }
            }
        }
    };

    /**
     * Updates counts for each entry with a feedId, and only when likes or comments is above 0, so
     * an entry with both at 0 leaves the local row as it is.
     */
    public ResponseCallback likesCallback = new ResponseCallback() {
        @Override
        public void onResult(String rec, List guids) {
            // not used
        }

        @Override
        public void onResponse(String rec) {
            try {

                JSONObject results = new JSONObject(rec);
                String responseText = results.getString("resultCode");
                if (responseText.equals("RET_OK") && !results.isNull("result")) {
                    JSONArray jsonArray = results.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);
                            if (!jsonObject.isNull("feedId")) {
                                int likes = Integer.parseInt(jsonObject.getString("likes"));
                                int comments = Integer.parseInt(jsonObject.getString("comments"));
                                if(likes > 0 || comments > 0) {
                                    database.getDao5().updateLikeCounts(jsonObject.getString("feedId"), likes, comments, jsonObject.getString("isLike"));
                                }
                            }
                        }
                    }
                }

            } catch(JSONException je) {
                je.printStackTrace();
            }
        }
    };

    /**
     * On "RET_OK" deletes the pending Dao10 rows and sets the last flag; any other code leaves the
     * flag false, so the workout is not marked done.
     */
    public ResponseCallback commitCallback = new ResponseCallback() {
        @Override
        public void onResult(String rec, List guids) {
            // not used
        }

        @Override
        public void onResponse(String rec) {
            try {

                JSONObject results = new JSONObject(rec);
                String responseText = results.getString("resultCode");
                if (responseText.equals("RET_OK")) {
                    database.getDao10().deletePending(currentRecord.guid);
                    uploadQueueChecked = true;
                    finishIfAllSynced();
                }

            } catch(JSONException je) {
                je.printStackTrace();
            }
        }
    };

    /**
     * Takes the reply to updateWorkout. On "RET_OK" the points are marked and, unless this is the
     * active workout while GPS tracking is on, the workout and the first three flags are set; tag
     * sync starts either way. The workout row is saved for every parsed reply.
     */
    public ResponseCallback uploadItemsCallback = new ResponseCallback() {
        @Override
        public void onResult(String rec, List guids) {
            // not used
        }

        @Override
        public void onResponse(String rec) {
            try {
                apiClient.parseResponse(rec);
                if (apiClient.getResponseText().equals("RET_OK")) {

                    // endIx is inclusive; updateItemsInRange skips the index equal to the size.
                    // Example: 3 points gives i from 0 to 3, and i = 3 is skipped.
                    updateItemsInRange(0, items.size());
                    if(!currentRecord.guid.equals(MySportsApplication.getAppInstance().locationManager.settings.guid)
                            || GpsTracker.gpsState == 0) {

                        currentRecord.isWorkoutSuccess = "Y";
                        currentRecord.isComplete = "Y";
                        mainSynced = true;
                        extraSynced = true;
                        photosSynced = true;
                    }

                    syncPendingChanges();
                }
                else if(apiClient.getResponseText().equals("RET_NON_EXIST")) {
                    // The server reports the workout missing, so its rows are rewritten to the
                    // returned guid and the chain stops here.
                    replaceRecordId(apiClient.getGuid());
                }
                database.getDao5().updateWorkout(currentRecord);

            } catch(JSONException je) {
                je.printStackTrace();
            }
        }
    };

    /**
     * This reply arrives through onResult; on "RET_OK" each "I" tag (any case) is marked
     * transmitted "Y".
     */
    public ResponseCallback insertCallback = new ResponseCallback() {
        @Override
        public void onResult(String rec, List guids) {
            try {

                apiClient.parseResponse(rec);
                if (apiClient.getResponseText().equals("RET_OK")) {
                    ratingsChecked = true;
                    for (ChangedTag tag: pendingChanges) {
                        if (tag.type.equalsIgnoreCase("I"))
                            database.getDao7().updateTransmittedAndType(currentRecord.guid, tag.memberId, tag.type, "Y");
                    }
                    // This callback advances to syncImages; deleteCallback does so only when no
                    // tag was added in this run.
                    syncImages();
                }

            } catch(JSONException je) {
                je.printStackTrace();
            }
        }

        @Override
        public void onResponse(String rec) {
            // not used
        }
    };

    /**
     * guids.get(0) carries the waypoint id as a string. An upload-fail reply, "RET_OK" and
     * "RET_DUPLIATE" all mark that waypoint transmitted, and progress counts every reply. Example:
     * with 3 pendingImages, the third reply makes progress 3 and moves on to syncComments.
     */
    public ResponseCallback uploadCallback = new ResponseCallback() {
        @Override
        public void onResult(String rec, List guids) {
            try {
                if (rec.equals("RET_IMAGE_UPLOAD_FAIL")) {
                    database.getDao6().markTransmitted(currentRecord.guid, Long.valueOf((String) guids.get(0)));
                }
                else {
                    apiClient.parseResponse(rec);
                    if (apiClient.getResponseText().equals("RET_OK") ||
                            apiClient.getResponseText().equals("RET_DUPLIATE")) {
                        database.getDao6().markTransmitted(currentRecord.guid, Long.valueOf((String) guids.get(0)));
                    }
                }

                progress++;
                if (pendingImages.size() == progress) {
                    itemsChecked = true;
                    syncComments();
                }

            } catch(JSONException je) {
                je.printStackTrace();
            }
        }
        @Override
        public void onResponse(String rec) {
            // not used
        }
    };

    /**
     * On "RET_OK" deletes the Dao7 row of each "D" tag (any case); the "I" test is exact.
     */
    public ResponseCallback deleteCallback = new ResponseCallback() {
        @Override
        public void onResult(String rec, List guids) {
            try {

                apiClient.parseResponse(rec);
                if (apiClient.getResponseText().equals("RET_OK")) {
                    ratingsChecked = true;
                    boolean hasInserts = false;
                    for (ChangedTag tag: pendingChanges) {
                        if (tag.type.equalsIgnoreCase("D"))
                            database.getDao7().delete(currentRecord.guid, tag.memberId);
                        else if (tag.type.equals("I"))
                            hasInserts = true;
                    }
                    if (!hasInserts) {
                        syncImages();
                    }
                }

            } catch(JSONException je) {
                je.printStackTrace();
            }
        }

        @Override
        public void onResponse(String rec) {
            // not used
        }
    };

    /**
     * Takes the completeWorkout reply for the top workout. It pops whatever the result code, so a
     * failed completion is not retried in this run. Example: stack [W1, W2] completes W2, then W1,
     * then stops.
     */
    public ResponseCallback removeCallback = new ResponseCallback() {
        @Override
        public void onResult(String rec, List guids) {
            // not used
        }

        @Override
        public void onResponse(String rec) {
            try {

                apiClient.parseResponse(rec);
                if (apiClient.getResponseText().equals("RET_OK")) {
                    Workout endedRecord = (Workout) undoStack.peek();
                    // Only a confirmed completion sets isComplete "Y" in the table.
                    endedRecord.isComplete = "Y";
                    database.getDao5().updateIsComplete(endedRecord.guid, endedRecord.isComplete);
                }
                undoStack.pop();
                if (!undoStack.empty()) {
                    uploadTopRecord(undoStack);
                }

            } catch(JSONException je) {
                je.printStackTrace();
            }
        }
    };

    /**
     * Takes the markUpdateSuccess reply. On failure it only updates MainScreen state and leaves
     * the queue head for a later run. On "RET_OK" it stores isTransmitted "Y", removes the head
     * and either starts the next guid or posts "CLOSE".
     */
    public ResponseCallback saveCallback = new ResponseCallback() {

        @Override
        public void onResult(String rec, List guids) {
            // not used
        }

        @Override
        public void onResponse(String rec) {
            try {
                apiClient.parseResponse(rec);
                if (!apiClient.getResponseText().equals("RET_OK")) {
                    MainScreen.refreshSyncState();
                    MainScreen.syncSucceeded = false;
                    return;
                }
                MainScreen.refreshSyncState();
                MainScreen.syncSucceeded = true;
                currentRecord.isTransmitted = "Y";
                database.getDao5().updateWorkout(currentRecord);

                // Resume progress flow
                if(!pendingQueue.isEmpty()) {
                    pendingQueue.remove();
                }
                if(syncCallback == null) {
                    return;
                }
                syncCallback.postValue(pendingQueue.size());
                if(pendingQueue.size() > 0) {
                    // An exception from beginSync, such as a queued guid with no Dao5 row, ends
                    // the run with "EXCEPTION".
                    try {
                        beginSync(pendingQueue, syncCallback, progressCallback);
                    } catch (Exception e) {
                        if(progressCallback != null) {
                            progressCallback.postValue("EXCEPTION");
                        }
                    }
                }
                else if(progressCallback != null) {
                    progressCallback.postValue("CLOSE");
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    };

    /**
     * "RET_NON_EXIST" creates the workout through syncRecord, "RET_OK" skips creation and uploads
     * the points, and any other code posts "CLOSE".
     */
    public ResponseCallback recordLoadCallback = new ResponseCallback() {
        @Override
        public void onResult(String rec, List guids) {
            try {
                apiClient.parseResponse(rec);
                if (apiClient.getResponseText().equals("RET_NON_EXIST")) {
                    MySportsApplication.getAppInstance().serviceManager.onWorkoutMissing();
                    syncRecord();
                }
                else if (apiClient.getResponseText().equals("RET_OK")) {
                    uploadItems();
                } else {
                    progressCallback.postValue("CLOSE");
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        @Override
        public void onResponse(String rec) {
            // not used
        }
    };

    /**
     * Runs in one transaction. Workouts in state "X" are deleted, unknown ones inserted and known
     * ones updated as the comment below says. Each feed entry then updates Dao14 with cadence,
     * heartRateAvg, heartRateMax and localId for the current user. Both lists are cleared so the
     * next parse starts empty, and the workout list is cleared again in finally after a failure.
     */
    public final void saveSyncedData() {
        database.runInTransaction(() -> {
            try {
                for (int i = 0; i < apiClient.getWorkoutList().size(); i++) {
                    Workout record = (Workout) apiClient.getWorkoutList().get(i);
                    // A row that fails to store is skipped, so the rows after it are still kept.
                    try {
                        if (record.state.equals("X")) {
                            database.getDao5().deleteByGuid(record.guid);
                        } else {
                            Workout ownRecord = database.getDao5().getWorkoutByGuid(record.guid);
                            if (ownRecord != null) {
                                // Only records already synced are overwritten with the server copy
                                if (ownRecord.isTransmitted.equals("Y")) {
                                    database.getDao5().updateWorkout(record);
                                }
                            }
                            else database.getDao5().insertWorkout(record);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                apiClient.getWorkoutList().clear();
                for (SportRecord2 fact: (List<SportRecord2>) apiClient.getFeedList()) {
                    database.getDao14().updateLikeAndComment(
                            fact.cadence, fact.heartRateAvg, fact.heartRateMax,
                            fact.localId, LoginNewActivity.resolveUserGuid());
                }
                apiClient.getFeedList().clear();
            } catch (ArithmeticException ae) {
                ae.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                apiClient.getWorkoutList().clear();
            }
        });
    }

    /**
     * Marks points startIx to endIx inclusive as transmitted in one transaction, by label and
     * lapIndex; indices at or past the list size are skipped, and exceptions are logged.
     */
    public final void updateItemsInRange(int startIx, int endIx) {
        try {
            database.runInTransaction(() -> {
                for (int i = startIx; i <= endIx; i++) {
                    if (i < items.size()) {
                        database.getDao8().updateTransmitted(items.get(i).label, items.get(i).lapIndex);
                    }
                }
            });
        } catch (ArithmeticException ae) {
            ae.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
