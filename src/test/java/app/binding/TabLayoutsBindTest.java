package app.binding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import org.robolectric.RuntimeEnvironment;

import com.ixvinix.mhealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The layouts of the main screen and its tabs hold every view that their bindings require: a
 * missing id or a view of another type makes bind() throw and the tab crash.
 */
@RunWith(RobolectricTestRunner.class)
public class TabLayoutsBindTest {
    @Test
    public void mainScreenAndTabLayoutsBind() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        ActivityMysportsBinding main = ActivityMysportsBinding.inflate(inflater, null, false);
        assertNotNull(main.actionBar.syncButton);
        ActivityWorkoutBinding workouts = ActivityWorkoutBinding.inflate(inflater, null, false);
        assertNotNull(workouts.workoutList);
        ChallengeBinding challenge = ChallengeBinding.inflate(inflater, null, false);
        assertNotNull(challenge.challengeTabs);
        SportsBankPersonFileBinding profile = SportsBankPersonFileBinding.inflate(inflater, null, false);
        assertNotNull(profile.header.titleText);
    }
}
