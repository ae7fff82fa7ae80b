package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * Offers only bind, with no inflate or getRoot. The caller passes an already inflated view and
 * reads its root through the root field.
 */
public final class ToolbarBinding {
  @NonNull
  public final TextView TextView01;

  @NonNull
  public final ImageButton ivActionBarBack;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvActionBarTitle;

  public ToolbarBinding(@NonNull RelativeLayout root, @NonNull TextView TextView01,
      @NonNull ImageButton ivActionBarBack, @NonNull TextView tvActionBarTitle) {
    this.root = root;
    this.TextView01 = TextView01;
    this.ivActionBarBack = ivActionBarBack;
    this.tvActionBarTitle = tvActionBarTitle;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.TextView01;
      TextView TextView01 = (TextView) ViewBindings.findChildViewById(rootView, R.id.TextView01);
      if (TextView01 == null) {
        break missingId;
      }

      id = R.id.ivActionBarBack;
      ImageButton ivActionBarBack =
          (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ivActionBarBack);
      if (ivActionBarBack == null) {
        break missingId;
      }

      id = R.id.tvActionBarTitle;
      TextView tvActionBarTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvActionBarTitle);
      if (tvActionBarTitle == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout. The three children must be a TextView, an ImageButton
      // and a TextView, in that order, or the casts throw ClassCastException.
      return new ToolbarBinding((RelativeLayout) rootView, TextView01, ivActionBarBack, tvActionBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
