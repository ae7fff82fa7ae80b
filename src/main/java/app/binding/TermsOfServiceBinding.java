/*
 * Binds the terms of service layout: an AppCompatButton at button_agree, the clActionBar view
 * wrapped as an ActionBarBinding, and a WebView at webview_service. inflate builds
 * R.layout.terms_of_service and hands the root to bind. bind checks the button, then the bar, then
 * the WebView, and throws a NullPointerException naming the first absent id. The constructor
 * stores its arguments without checks, so bind is the route that makes sure every field refers to
 * a real view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

public final class TermsOfServiceBinding {
  /**
   * Found under id button_agree.
   */
  @NonNull
  public final AppCompatButton agreeButton;

  @NonNull
  public final ActionBarBinding actionBar;

  /**
   * Found under id webview_service.
   */
  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout rootView;

  public TermsOfServiceBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton agreeButton,
      @NonNull ActionBarBinding actionBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.actionBar = actionBar;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsOfServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsOfServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent then adds the root to parent, which must
    // be non-null.
    View root = inflater.inflate(R.layout.terms_of_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsOfServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.button_agree;
      AppCompatButton agreeButton =
          (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.button_agree);
      if (agreeButton == null) {
        break missingId;
      }

      // The view with id clActionBar is bound as an ActionBarBinding and kept in actionBar.
      // It is bound before the WebView lookup, so a missing child inside the bar is reported ahead
      // of a missing WebView.
      id = R.id.clActionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, R.id.clActionBar);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_ivActionBarBack = ActionBarBinding.bind(actionBar);

      id = R.id.webview_service;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.webview_service);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of a different type throws ClassCastException
      // after all lookups succeed.
      return new TermsOfServiceBinding((LinearLayout) rootView, agreeButton,
          binding_ivActionBarBack, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
