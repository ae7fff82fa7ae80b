/*
 * Collects the views of the photo viewer layout: the action bar, bound as a nested
 * ActionBarBinding, two image buttons under feeds_photo_next and feeds_photo_pre, and a
 * CustomViewPager. inflate builds R.layout.feeds_photoviewer and passes its root to bind. bind
 * looks the children up in that order. It stops at the first one missing and throws a
 * NullPointerException with that view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvinix.mhealth.R;
import com.view.CustomViewPager;

import androidx.viewbinding.ViewBindings;

public final class FeedsPhotoViewerBinding {
  @NonNull
  public final ActionBarBinding actionBar;

  /**
   * Taken from id feeds_photo_next.
   */
  @NonNull
  public final ImageButton next;

  /**
   * Taken from id feeds_photo_pre.
   */
  @NonNull
  public final ImageButton previous;

  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final RelativeLayout rootView;

  public FeedsPhotoViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull ImageButton next,
      @NonNull ImageButton previous, @NonNull CustomViewPager pager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.next = next;
    this.previous = previous;
    this.pager = pager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedsPhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedsPhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.feeds_photoviewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedsPhotoViewerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.clActionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, R.id.clActionBar);
      if (actionBar == null) {
        break missingId;
      }
      // The nested bind runs before the buttons are looked up, so a failure inside the action bar
      // surfaces ahead of a missing button.
      ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

      id = R.id.feeds_photo_next;
      ImageButton next = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.feeds_photo_next);
      if (next == null) {
        break missingId;
      }

      id = R.id.feeds_photo_pre;
      ImageButton previous = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.feeds_photo_pre);
      if (previous == null) {
        break missingId;
      }

      id = R.id.feeds_photoviewer_pager;
      CustomViewPager pager =
          (CustomViewPager) ViewBindings.findChildViewById(rootView, R.id.feeds_photoviewer_pager);
      if (pager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new FeedsPhotoViewerBinding((RelativeLayout) rootView, binding_clActionBar,
          next, previous, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
