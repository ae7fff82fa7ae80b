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
    }
}
