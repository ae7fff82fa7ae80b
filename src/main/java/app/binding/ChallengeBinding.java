/*
 * Wraps the activity_challenge layout: inflate creates the view tree and passes its root to bind,
 * which finds the action bar container, the pager, the tab strip and the no-network text by id.
 * bind runs the lookups in a fixed order inside a labeled block. The first null breaks out, and
 * the id it was seeking is turned into a resource name for the NullPointerException. The root must
 * be a ConstraintLayout, because bind casts it to one.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvinix.mhealth.R;

public final class ChallengeBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ViewPager challengePager;

  @NonNull
  public final TabLayout challengeTabs;

  @NonNull
  public final TextView noNetworkText;

  public ChallengeBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ViewPager challengePager, @NonNull TabLayout challengeTabs,
      @NonNull TextView noNetworkText) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.challengePager = challengePager;
    this.challengeTabs = challengeTabs;
    this.noNetworkText = noNetworkText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      // The action bar container is passed to ActionBarBinding.bind as a plain View and kept as
      // that binding, not as a raw view.
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);

      id = R.id.pager_challenge;
      ViewPager challengePager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (challengePager == null) {
        break missingId;
      }

      id = R.id.tabs_challenge;
      TabLayout challengeTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (challengeTabs == null) {
        break missingId;
      }

      // noNetworkText is required like every other field, so bind throws if the layout lacks it.
      id = R.id.txt_noNetwork;
      TextView noNetworkText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noNetworkText == null) {
        break missingId;
      }

      return new ChallengeBinding((ConstraintLayout) rootView, actionBar, challengePager,
          challengeTabs, noNetworkText);
    }
    // This line is reached only by a break, so id is the lookup that failed. For example, with the
    // action bar present but the pager absent, it is R.id.pager_challenge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
