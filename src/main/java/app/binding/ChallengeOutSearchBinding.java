/*
 * Inflates activity_challenge_out_search, or binds a given root, into typed references for
 * TextView01, TextView03, the action bar, the challenge and sport rows, the result list, two arrow
 * texts and view1. bind looks these up in a fixed order, turning the clActionBar view into a
 * nested ActionBarBinding before the remaining seven lookups. The first absent id ends bind with a
 * NullPointerException naming that resource. Otherwise all eleven fields are filled, and the root,
 * which must be a LinearLayout, is what getRoot returns.
 */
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
 * Holds typed references to the views of activity_challenge_out_search. actionBar holds the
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
    public final ActionBarBinding actionBar;

    /**
     * Found by the llShowChallenge id.
     */
    @NonNull
    public final LinearLayout challengeLayout;

    /**
     * Found by rlAllChallenge. allSportLayout below comes from rlAllSport.
     */
    @NonNull
    public final RelativeLayout allChallengeLayout;

    @NonNull
    public final RelativeLayout allSportLayout;

    /**
     * Found by the rvChallengeOutSearch id.
     */
    @NonNull
    public final RecyclerView searchList;

    /**
     * Found by tvAllChallengeUpOrDown. allSportArrow below comes from tvAllSportUpOrDown.
     */
    @NonNull
    public final TextView allChallengeArrow;

    @NonNull
    public final TextView allSportArrow;

    /**
     * Looked up without a cast, so a view of any class with the view1 id is accepted.
     */
    @NonNull
    public final View view1;

    public ChallengeOutSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView TextView01,
            @NonNull TextView TextView03, @NonNull ActionBarBinding actionBar,
            @NonNull LinearLayout challengeLayout, @NonNull RelativeLayout allChallengeLayout,
            @NonNull RelativeLayout allSportLayout, @NonNull RecyclerView searchList,
            @NonNull TextView allChallengeArrow, @NonNull TextView allSportArrow,
            @NonNull View view1) {
        this.rootView = rootView;
        this.TextView01 = TextView01;
        this.TextView03 = TextView03;
        this.actionBar = actionBar;
        this.challengeLayout = challengeLayout;
        this.allChallengeLayout = allChallengeLayout;
        this.allSportLayout = allSportLayout;
        this.searchList = searchList;
        this.allChallengeArrow = allChallengeArrow;
        this.allSportArrow = allSportArrow;
        this.view1 = view1;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChallengeOutSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, which keeps the three-argument
        // form from calling addView on null.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChallengeOutSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here but false for attaching lets layout params come from parent. The add
        // happens below, and a null parent with attachToParent true throws there.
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
        // A break from any lookup, or skipping the action-bar branch when clActionBar is absent,
        // leaves id on the view that was not found and falls through to the throw.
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
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar != null) {
                // Built before the seven lookups that follow, so it exists even if one of them
                // then fails.
                ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);
                id = R.id.llShowChallenge;
                LinearLayout challengeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (challengeLayout == null) {
                    break missingId;
                }

                id = R.id.rlAllChallenge;
                RelativeLayout allChallengeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (allChallengeLayout == null) {
                    break missingId;
                }

                id = R.id.rlAllSport;
                RelativeLayout allSportLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (allSportLayout == null) {
                    break missingId;
                }

                id = R.id.rvChallengeOutSearch;
                RecyclerView searchList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (searchList == null) {
                    break missingId;
                }

                id = R.id.tvAllChallengeUpOrDown;
                TextView allChallengeArrow = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (allChallengeArrow == null) {
                    break missingId;
                }

                id = R.id.tvAllSportUpOrDown;
                TextView allSportArrow = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (allSportArrow == null) {
                    break missingId;
                }

                id = R.id.view1;
                View view1 = ViewBindings.findChildViewById(rootView, id);
                if (view1 == null) {
                    break missingId;
                }

                // Reached only when every lookup succeeded. Casting the root to LinearLayout
                // throws ClassCastException for any other root type.
                return new ChallengeOutSearchBinding((LinearLayout) rootView, TextView01, TextView03,
                        binding_clActionBar, challengeLayout, allChallengeLayout, allSportLayout,
                        searchList, allChallengeArrow, allSportArrow, view1);
            }
        }
        // Resolves the numeric id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
