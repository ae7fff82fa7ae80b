package app.api;

import android.content.Context;

import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model.ChallengeRoom;
import app.model.WorkoutRecord;
import app.util2.AppUtils;

/**
 * The challenge lists of the challenge tabs, shared by both tabs (ChallengeFragment.challengeManager).
 * Challenges are grouped by their title bar (note): "官方挑戰" titles first and "一般挑戰" last; inside a
 * group, challenges whose sign-up has started come first, each part ordered by participants
 * (calories), most first. Joined challenges (deleted) go to the "my" list, the others to the "all"
 * list, which the sport filter (selectedSports) narrows. The first challenge of each group carries
 * the group size (version) and shows the title bar (hidden); uploaded shows the content.
 */
public class ChallengeFilter {
    public ArrayList<Integer> selectedSports = new ArrayList<>();
    public final ArrayList<WorkoutRecord> challenges = new ArrayList<>();
    public final ArrayList<Integer> allSports = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private final HashMap<String, ArrayList<WorkoutRecord>> joined = new HashMap<>();
    private final HashMap<String, ArrayList<WorkoutRecord>> all = new HashMap<>();

    /** Keeps the loaded challenges as the origin of every later filter. */
    public void addChallenge(List list) {
        challenges.clear();
        challenges.addAll(list);
    }

    /** Stores the loaded challenges in the local challenge table, on a thread of its own. */
    public void loadChallengeDetails(final Context context) {
        if (challenges.isEmpty()) {
            return;
        }
        final ArrayList<ChallengeRoom> rooms = new ArrayList<>();
        for (WorkoutRecord record : challenges) {
            ChallengeRoom room = new ChallengeRoom();
            room.userGuid = LoginNewActivity.resolveUserGuid();
            room.guid = record.location;
            room.group = record.note;
            room.name = record.title;
            room.pic = record.photoUrl;
            room.sportIndex = record.sportCode;
            room.joinPerson = record.calories;
            room.startTime = record.startDate;
            room.endTime = record.shareUrl;
            room.join = record.sportName;
            room.privacy = record.privacy;
            room.feedLike = record.tempo;
            room.userLink = record.endDate;
            room.shareUrl = record.device;
            room.typeIsSplteTimeUse = record.timezone;
            room.groupId = record.extraInfo;
            room.groupName = record.source;
            rooms.add(room);
        }
        new Thread(() -> {
            SportsDatabase database = SportsDatabase.getInstance(context);
            database.challengeDao().deleteAll();
            database.challengeDao().insertAll(rooms);
        }).start();
    }

    /** Rebuilds both lists from the given challenges; also collects every sport offered. */
    public void updateChallenges(List list) {
        clearGroups();
        allSports.clear();
        for (Object record : list) {
            add((WorkoutRecord) record);
        }
    }

    /** Rebuilds both lists from the origin with the current sport filter. */
    public void applyFilter() {
        clearGroups();
        for (WorkoutRecord record : challenges) {
            if (!record.deleted) {
                record.uploaded = true;
                record.hidden = false;
            }
            add(record);
        }
    }

    /** A challenge was joined or quit: all groups are rebuilt with the new state. */
    public void updateJoinState(WorkoutRecord record, boolean join) {
        int index = challenges.indexOf(record);
        if (index < 0) {
            return;
        }
        clearGroups();
        challenges.get(index).deleted = join;
        for (WorkoutRecord item : challenges) {
            item.uploaded = true;
            item.hidden = false;
            add(item);
        }
    }

    public void getJoinedChallenges(List out) {
        collect(joined, out);
    }

    public void getAllChallenges(List out) {
        collect(all, out);
    }

    private void collect(HashMap<String, ArrayList<WorkoutRecord>> groups, List out) {
        for (String title : titles) {
            ArrayList<WorkoutRecord> group = groups.get(title);
            if (group != null && !group.isEmpty()) {
                group.get(0).version = group.size();
                group.get(0).hidden = true;
                out.addAll(group);
            }
        }
    }

    private void clearGroups() {
        titles.clear();
        joined.clear();
        all.clear();
    }

    private void add(WorkoutRecord record) {
        if (!allSports.contains(record.sportCode)) {
            allSports.add(record.sportCode);
        }
        if (!selectedSports.isEmpty() && !record.deleted && !selectedSports.contains(record.sportCode)) {
            return;
        }
        String title = record.note != null ? record.note : "";
        if (!titles.contains(title)) {
            int ordinary = titles.indexOf("一般挑戰");
            if (title.contains("官方挑戰")) {
                titles.add(0, title);
            } else if (ordinary == -1) {
                titles.add(title);
            } else {
                titles.add(ordinary, title);
            }
        }
        HashMap<String, ArrayList<WorkoutRecord>> groups = record.deleted ? joined : all;
        ArrayList<WorkoutRecord> group = groups.get(title);
        if (group == null) {
            group = new ArrayList<>();
            groups.put(title, group);
        }
        // Started sign-ups come before the others; inside each part the most participants lead,
        // and a newcomer goes before the first challenge with as many or fewer.
        boolean started = signUpStarted(record);
        int index = group.size();
        for (int i = 0; i < group.size(); i++) {
            WorkoutRecord other = group.get(i);
            boolean otherStarted = signUpStarted(other);
            if (started && !otherStarted || started == otherStarted && record.calories >= other.calories) {
                index = i;
                break;
            }
        }
        group.add(index, record);
    }

    private static boolean signUpStarted(WorkoutRecord record) {
        long start = AppUtils.toMillis(record.startDate);
        return start <= 0 || System.currentTimeMillis() >= start;
    }
}
