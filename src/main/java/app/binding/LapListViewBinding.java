/*
 * Binds the lap_list_view layout to a LinearLayout root, a container LinearLayout, a ListView and
 * five TextViews. inflate builds the tree and calls bind, which resolves each id in turn and casts
 * it. The first id that finds no view stops bind with a NullPointerException carrying that id's
 * resource name.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvinix.mhealth.R;

public final class LapListViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout incompleteLapLayout;

  /**
   * The ListView is kept under the name list. The cast in bind needs the view with
   * android.R.id.list to be a ListView.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final TextView countTimeText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView hrmText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView visitorsText;

  public LapListViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout incompleteLapLayout, @NonNull ListView list,
      @NonNull TextView countTimeText, @NonNull TextView distanceText, @NonNull TextView hrmText,
      @NonNull TextView timeText, @NonNull TextView visitorsText) {
    this.rootView = rootView;
    this.incompleteLapLayout = incompleteLapLayout;
    this.list = list;
    this.countTimeText = countTimeText;
    this.distanceText = distanceText;
    this.hrmText = hrmText;
    this.timeText = timeText;
    this.visitorsText = visitorsText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LapListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. When attaching is asked for,
    // it goes through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.lap_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LapListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_incomplete_lap;
      LinearLayout incompleteLapLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (incompleteLapLayout == null) {
        break missingId;
      }

      // This id comes from the platform's android.R rather than the app's R, so the layout must
      // use @android:id/list. If that view is missing, getResourceName gives a name in the android
      // package, such as android:id/list.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.textView_count_time;
      TextView countTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countTimeText == null) {
        break missingId;
      }

      id = R.id.textView_distance;
      TextView distanceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.textView_hrm;
      TextView hrmText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hrmText == null) {
        break missingId;
      }

      id = R.id.textView_time;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.textView_visitors;
      TextView visitorsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (visitorsText == null) {
        break missingId;
      }

      // Constructor argument order must match the parameters. The five TextViews share a type, so
      // a swap would still compile.
      return new LapListViewBinding((LinearLayout) rootView, incompleteLapLayout, list,
          countTimeText, distanceText, hrmText, timeText, visitorsText);
    }
    // id is the one being looked up when a break fired. For example, with layout_incomplete_lap
    // absent it is that id, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
