package app.adapter;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import api.ChallengeParser;
import app.model.WorkoutRecord;
import app.model2.RankEntry;
import app.util2.AppUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A challenge from the challenge list, as the ranking tab shows each member's score. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the current generation's Application restarts any first screen but com.view.StartActivity
public class ChallengeScoreTextTest {

    @Test
    public void reachDistanceComparesWithTheChallengesRefValueAndDistanceShowsKilometres() throws Exception {
        // parsed as ChallengeFragment parses the list reply; the top-level refValue is the distance to reach
        WorkoutRecord challenge = (WorkoutRecord) new ChallengeParser().parseChallenges(new JSONArray(
                "[{\"guid\":\"C1\",\"name\":\"Five K\",\"refValue\":\"5000\","
                        + "\"challengeType\":{\"type\":\"REACH_DIS\",\"description\":\"reach\",\"refValue\":5}}]")).get(0);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RankingFragment ranking = new RankingFragment();
        ranking.init(new int[] {0}, challenge);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ranking).commitNow();
        ChallengeListAdapter adapter = new ChallengeListAdapter(host);

        adapter.buildScoreText(entry(2500, "1800"));
        assertEquals("2.50公里", adapter.scoreText.toString());
        adapter.buildScoreText(entry(5000, "1800"));
        assertEquals(AppUtils.formatWorkoutTime(host, "1800"), adapter.scoreText.toString());

        challenge.elevation = "DIS";  // a distance challenge: the score is in metres
        adapter.buildScoreText(entry(0, "12340"));
        assertEquals("12.34公里", adapter.scoreText.toString());
    }

    private static RankEntry entry(float distance, String score) {
        RankEntry entry = new RankEntry();
        entry.distance = distance;
        entry.m_String_score = score;
        return entry;
    }
}
