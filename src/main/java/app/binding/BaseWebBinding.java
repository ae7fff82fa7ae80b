/*
 * Gives typed access to the views of the activity_base_web layout. inflate builds the layout and
 * hands its root to bind, which looks up the action bar container and the WebView by id and wraps
 * them with the root in one immutable holder. If a lookup returns null, bind stops with a
 * NullPointerException naming the missing id, so a returned binding has every field set.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvinix.mhealth.R;

public final class BaseWebBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final WebView webView;

  public BaseWebBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the new root rather than parent. parent
    // still supplies layout params, and the addView below does the attaching. With attachToParent
    // true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_base_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new BaseWebBinding((LinearLayout) rootView, actionBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
