package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.model2.SportsBank;
import app.race.RaceDao2;
import com.mineren.dao.SportsDatabase;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A race marked in the race list goes into my calendar (the list RaceMyCalendarActivity reads), and leaves it when unmarked. */
@RunWith(RobolectricTestRunner.class)
public class MyCalendarToggleTest {

    @Test
    public void markedRaceIsInMyCalendarUntilUnmarked() {
        Context context = RuntimeEnvironment.getApplication();
        SportsDatabase.setInstance(null);  // an earlier test's app may have opened it in its own data dir
        RaceDao2 races = SportsDatabase.getInstance(context).getDao3();
        SportsBank.RaceDetail race = new SportsBank.RaceDetail();
        race.raceId = "77";
        race.raceName = "City Marathon";
        races.insertRaces(Collections.singletonList(race));

        race.count = "1";  // as the race list sets it when the race is added
        AppUtils.toggleMyCalendar(race, context);
        assertEquals("City Marathon", races.getRaceCalendar("77").value);
        assertEquals("77", races.findSportRaces().get(0).raceId);

        race.count = "0";
        AppUtils.toggleMyCalendar(race, context);
        assertNull(races.getRaceCalendar("77"));
        assertEquals(0, races.findSportRaces().size());
    }
}
