/*
 * Base Fragment that keeps the Context from onAttach, tests API responses against the "RET_OK"
 * return code, and sends a "debug" analytics event on onResume, onDestroyView and onDestroy. Each
 * event string joins the lifecycle method name, a label picked from the concrete subclass type,
 * and the fragment's toString.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import app.adapter.ChallengeFragment;
import app.adapter.ChallengeListFragment;
import app.api.ApiResponse;
import app.util2.AnalyticsLogger;

import com.MySportsApplication;
import com.view.ChallengeDetailFragment;
import com.view.FeedsFragment;
import com.view.MainScreen;
import com.view.PersonFileFragment;
import com.view.SportMapFragment;
import com.view.SportStartFragment;
import com.view.WorkoutHistoryFragment;
import com.view.WorkoutSummaryFragment;

/**
 * Base fragment that checks response status and logs lifecycle events.
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach and null before it; nothing in this class clears it, and getContext2 and
     * logLifecycleEvent read it.
     */
    public Context context;

    /**
     * Returns true only when the return code equals "RET_OK"; under Objects.equals a null code is
     * just a mismatch. On a mismatch it shows the response message as a short toast through the
     * application instance's context, not the stored field.
     */
    public final boolean checkStatusOrToast(ApiResponse statusData) {
        if (Objects.equals(statusData.getReturnCode(), "RET_OK")) {
            return true;
        } else {
            Context context = MySportsApplication.getAppInstance();
            Toast.makeText(context, statusData.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        this.logLifecycleEvent("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        this.logLifecycleEvent("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.logLifecycleEvent("onResume");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Same test as checkStatusOrToast, without the toast.
     */
    public final boolean isStatusOk(ApiResponse statusData) {
        return Objects.equals(statusData.getReturnCode(), "RET_OK");
    }

    /**
     * The first matching instanceof branch wins, so a class extending two listed types gets the
     * earlier label, and unlisted subclasses get no label. Several labels differ from the class
     * names; for example, MainScreen logs as "MySportActivity". Example: onResume in a
     * SportMapFragment sends "onResume SportMapFragment " followed by its toString.
     */
    public final void logLifecycleEvent(String lifeCycleData) {
        // Concatenation turns a null argument into the text "null".
        String eventData = "" + lifeCycleData;

        String otherWiseLifecycleEvents;
        if (this instanceof SportStartFragment) {
            otherWiseLifecycleEvents = "SportStartFragment";
            eventData = eventData + " " + otherWiseLifecycleEvents;
        } else if (this instanceof SportMapFragment) {
            otherWiseLifecycleEvents = "SportMapFragment";
            eventData = eventData + " " + otherWiseLifecycleEvents;
        } else if (this instanceof FeedsFragment) {
            otherWiseLifecycleEvents = "FeedFragment";
            eventData = eventData + " " + otherWiseLifecycleEvents;
        } else if (this instanceof MainScreen) {
            otherWiseLifecycleEvents = "MySportActivity";
            eventData = eventData + " " + otherWiseLifecycleEvents;
        } else if (this instanceof WorkoutHistoryFragment) {
            otherWiseLifecycleEvents = "WorkoutsActivity";
            eventData = eventData + " " + otherWiseLifecycleEvents;
        } else if (this instanceof PersonFileFragment) {
            otherWiseLifecycleEvents = "PersonFileFragment";
            eventData = eventData + " " + otherWiseLifecycleEvents;
        } else if (this instanceof WorkoutSummaryFragment) {
            otherWiseLifecycleEvents = "SummaryFragment";
            eventData = eventData + " " + otherWiseLifecycleEvents;
        } else if (this instanceof ChallengeListFragment) {
            otherWiseLifecycleEvents = "ChallengeAllAndMyFragment";
            eventData = eventData + " " + otherWiseLifecycleEvents;
        } else if (this instanceof ChallengeFragment) {
            otherWiseLifecycleEvents = "ChallengeOutsideFragment";
            eventData = eventData + " " + otherWiseLifecycleEvents;
        } else if (this instanceof ChallengeDetailFragment) {
            otherWiseLifecycleEvents = "ChallengeInsideContentFragment";
            eventData = eventData + " " + otherWiseLifecycleEvents;
        }

        String debugName = eventData + " " + this;
        // Passes the stored context, which is still null if this runs before onAttach.
        AnalyticsLogger.getInstance().logStringEvent(this.context, "debug", "debug_name", debugName);
    }

    /**
     * Returns the field set in onAttach, not Fragment's own getContext.
     */
    public final Context getContext2() {
        return this.context;
    }
}
