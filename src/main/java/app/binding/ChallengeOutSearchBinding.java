package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the views of activity_challenge_out_search. clActionBar holds the
 * nested ActionBarBinding, and view1 is kept as a plain View.
 */
public final class ChallengeOutSearchBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView TextView01;

    @NonNull
    public final TextView TextView03;

    @NonNull
    public final ActionBarBinding clActionBar;

    @NonNull
    public final LinearLayout llShowChallenge;

    @NonNull
    public final RelativeLayout rlAllChallenge;

    @NonNull
    public final RelativeLayout rlAllSport;

    @NonNull
    public final RecyclerView rvChallengeOutSearch;

    @NonNull
    public final TextView tvAllChallengeUpOrDown;

    @NonNull
    public final TextView tvAllSportUpOrDown;

    @NonNull
    public final View view1;

    public ChallengeOutSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView TextView01,
            @NonNull TextView TextView03, @NonNull ActionBarBinding clActionBar,
            @NonNull LinearLayout llShowChallenge, @NonNull RelativeLayout rlAllChallenge,
            @NonNull RelativeLayout rlAllSport, @NonNull RecyclerView rvChallengeOutSearch,
            @NonNull TextView tvAllChallengeUpOrDown, @NonNull TextView tvAllSportUpOrDown,
            @NonNull View view1) {
        this.rootView = rootView;
        this.TextView01 = TextView01;
        this.TextView03 = TextView03;
        this.clActionBar = clActionBar;
        this.llShowChallenge = llShowChallenge;
        this.rlAllChallenge = rlAllChallenge;
        this.rlAllSport = rlAllSport;
        this.rvChallengeOutSearch = rvChallengeOutSearch;
        this.tvAllChallengeUpOrDown = tvAllChallengeUpOrDown;
        this.tvAllSportUpOrDown = tvAllSportUpOrDown;
        this.view1 = view1;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChallengeOutSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChallengeOutSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false returns the layout root and still takes layout params from the parent.
        // attachToParent true requires a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.activity_challenge_out_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChallengeOutSearchBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // TextView01 and TextView03 are checked before the action bar. A missing one of them is
        // reported ahead of a missing action bar.
        missingId: {
            id = R.id.TextView01;
            TextView TextView01 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (TextView01 == null) {
                break missingId;
            }

            id = R.id.TextView03;
            TextView TextView03 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (TextView03 == null) {
                break missingId;
            }

            id = R.id.clActionBar;
            View clActionBar = ViewBindings.findChildViewById(rootView, id);
            // A null action bar skips this branch, leaving id at clActionBar for the exception
            // message.
            if (clActionBar != null) {
                // The nested binding is built before the remaining seven lookups. It is created
                // even if one of those views is missing afterwards.
                ActionBarBinding binding_clActionBar = ActionBarBinding.bind(clActionBar);
                id = R.id.llShowChallenge;
                LinearLayout llShowChallenge = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llShowChallenge == null) {
                    break missingId;
                }

                id = R.id.rlAllChallenge;
                RelativeLayout rlAllChallenge = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (rlAllChallenge == null) {
                    break missingId;
                }

                id = R.id.rlAllSport;
                RelativeLayout rlAllSport = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (rlAllSport == null) {
                    break missingId;
                }

                id = R.id.rvChallengeOutSearch;
                RecyclerView rvChallengeOutSearch = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (rvChallengeOutSearch == null) {
                    break missingId;
                }

                id = R.id.tvAllChallengeUpOrDown;
                TextView tvAllChallengeUpOrDown = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvAllChallengeUpOrDown == null) {
                    break missingId;
                }

                id = R.id.tvAllSportUpOrDown;
                TextView tvAllSportUpOrDown = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvAllSportUpOrDown == null) {
                    break missingId;
                }

                id = R.id.view1;
                // view1 is not cast, so any View subclass under this id is accepted.
                View view1 = ViewBindings.findChildViewById(rootView, id);
                if (view1 == null) {
                    break missingId;
                }

                // Four of these arguments are TextViews and two are RelativeLayouts, so their
                // order must match the constructor. A swap between same-typed views still
                // compiles.
                return new ChallengeOutSearchBinding((LinearLayout) rootView, TextView01, TextView03,
                        binding_clActionBar, llShowChallenge, rlAllChallenge, rlAllSport,
                        rvChallengeOutSearch, tvAllChallengeUpOrDown, tvAllSportUpOrDown, view1);
            }
        }
        // The message carries the full resource name in the form package:id/entry of the first
        // view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
