/*
 * Binds an action-bar layout from a view the caller has already inflated; there is no inflate
 * here, so callers pass a root to bind. bind looks up TextView01, ivActionBarBack and
 * tvActionBarTitle in that order and throws a NullPointerException naming the first missing id.
 * Otherwise it casts the root to RelativeLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding {
  @NonNull
  public final TextView TextView01;

  /**
   * Taken from id ivActionBarBack.
   */
  @NonNull
  public final ImageButton imageButtonBack;

  /**
   * Named root rather than rootView, and there is no getRoot accessor, so callers read this field
   * directly.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Taken from id tvActionBarTitle.
   */
  @NonNull
  public final TextView textViewTitle;

  public ToolbarBinding(@NonNull RelativeLayout root, @NonNull TextView TextView01,
      @NonNull ImageButton imageButtonBack, @NonNull TextView textViewTitle) {
    this.root = root;
    this.TextView01 = TextView01;
    this.imageButtonBack = imageButtonBack;
    this.textViewTitle = textViewTitle;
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
      ImageButton imageButtonBack =
          (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ivActionBarBack);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.tvActionBarTitle;
      TextView textViewTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvActionBarTitle);
      if (textViewTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new ToolbarBinding((RelativeLayout) rootView, TextView01, imageButtonBack, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
