package valrario.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalorieTest {
    @Test
    public void runningCaloriesFollowBasalRateAndSpeedBand() {
        Calorie.fBMR = 0;
        assertEquals(0f, Calorie.GetCalorie(3, 10f, 3600f), 0f);

        Calorie.CalculateBMR(true, 70, 175, 30);
        assertEquals(1700.7f / 24f, Calorie.fBMR, 0.01f);
        // 10 km/h running falls in the 10.5 MET band: one hour burns BMR * 10.5
        assertEquals(1700.7f / 24f * 10.5f, Calorie.GetCalorie(3, 10f, 3600f), 0.1f);
        // 26 km/h in sport type 9 is the top of the 12 MET band, as each band's bound is inclusive
        assertEquals(1700.7f / 24f * 12f, Calorie.GetCalorie(9, 26f, 3600f), 0.1f);
    }
}
