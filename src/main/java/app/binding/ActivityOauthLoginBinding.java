package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvinix.mhealth.R;

/**
 * View binding for the <code>activity_oauth_login</code> layout: a
 * {@link ConstraintLayout} root with the embedded toolbar ({@code clActionBar}),
 * an {@link ImageView} ({@code iv_oneid_teach}) and a {@link WebView}
 * ({@code webView_login}).
 */
public final class ActivityOauthLoginBinding {

    /** Root view of the layout. */
    public final ConstraintLayout root;

    /** Binding of the embedded {@code clActionBar}. */
    public final ToolbarBinding actionBar;

    /** Bound from the view with id {@code iv_oneid_teach}. */
    public final ImageView oneidTeachImage;

    /** Bound from the view with id {@code webView_login}. */
    public final WebView webViewLogin;

    /**
     * No null checks; bind passes only views it has found.
     */
    public ActivityOauthLoginBinding(ConstraintLayout root,
                                     ToolbarBinding actionBar,
                                     ImageView oneidTeachImage,
                                     WebView webViewLogin) {
        this.root             = root;
        this.actionBar        = actionBar;
        this.oneidTeachImage  = oneidTeachImage;
        this.webViewLogin          = webViewLogin;
    }

    /**
     * Returns the root {@link ConstraintLayout}.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds the views of an already inflated {@code rootView}.
     */
    public static ActivityOauthLoginBinding bind(View rootView) {
        // Bind the embedded clActionBar.
        View __actionBarView = ViewBindings.findChildViewById(rootView, R.id.clActionBar);
        if (__actionBarView == null) {
            return throwMissingField(rootView, R.id.clActionBar);
        }
        // Unlike the other bindings in this package, clActionBar is bound with ToolbarBinding, so
        // the actionBar field's type and this call must change together with the included layout.
        ToolbarBinding actionBar = ToolbarBinding.bind(__actionBarView);

        // Bind the ImageView (id iv_oneid_teach).
        ImageView oneidTeachImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_oneid_teach);
        // The ImageView and WebView are looked up only after the toolbar binding is built; a
        // missing one discards it and names only that id.
        if (oneidTeachImage == null) {
            return throwMissingField(rootView, R.id.iv_oneid_teach);
        }

        // Bind the WebView (id webView_login).
        WebView webViewLogin = (WebView) ViewBindings.findChildViewById(rootView, R.id.webView_login);
        if (webViewLogin == null) {
            return throwMissingField(rootView, R.id.webView_login);
        }

        // Cast rootView to ConstraintLayout for the root getter.
        ConstraintLayout castRoot = (ConstraintLayout) rootView;

        // The ConstraintLayout cast above throws ClassCastException for another root type, after
        // all three children were found.
        return new ActivityOauthLoginBinding(castRoot, actionBar, oneidTeachImage, webViewLogin);
    }

    /** Throws for a required view that is missing from the layout. */
    private static ActivityOauthLoginBinding throwMissingField(View rootView, int missingId) {
        // getResourceName throws Resources.NotFoundException for an unknown id, which then reaches
        // the caller instead.
        String errorDetail = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(errorDetail));
    }

    /** Inflates the layout without attaching it to a parent. */
    public static ActivityOauthLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates the layout, optionally adds it to {@code parent}, and binds it. */
    public static ActivityOauthLoginBinding inflate(LayoutInflater inflater,
                                                   ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflating with false keeps bind working on this layout's root; addView then attaches it,
        // and throws NullPointerException when attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.activity_oauth_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
