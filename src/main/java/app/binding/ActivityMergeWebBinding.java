package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.ixvinix.mhealth.R;

/**
 * View binding for the <code>activity_merge_web</code> layout: a
 * {@link LinearLayout} root with the buttons {@code btnGo} and {@code btnNext},
 * the embedded action bar ({@code clActionBar}) and a {@link WebView}
 * ({@code webView}).
 */
public final class ActivityMergeWebBinding {

    /** Root view of the layout. */
    public final LinearLayout root;

    /** Bound from the view with id {@code btnGo}. */
    public final AppCompatButton btnGo;

    /** Bound from the view with id {@code btnNext}. */
    public final AppCompatButton btnNext;

    /** Binding of the embedded {@code clActionBar}. */
    public final ActionBarBinding actionBar;

    /** Bound from the view with id {@code webView}. */
    public final WebView webView;

    /**
     * Arguments are stored as given, without null checks; btnGo and btnNext share a type, so
     * swapping them at a call site still compiles and binds the wrong button.
     */
    public ActivityMergeWebBinding(LinearLayout root,
                                   AppCompatButton btnGo,
                                   AppCompatButton btnNext,
                                   ActionBarBinding actionBar,
                                   WebView webView) {
        this.root      = root;
        this.btnGo     = btnGo;
        this.btnNext   = btnNext;
        this.actionBar = actionBar;
        this.webView   = webView;
    }

    /**
     * Returns the root {@link LinearLayout}.
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds the views of an already inflated {@code rootView}.
     */
    public static ActivityMergeWebBinding bind(View rootView) {
        // Bind the first Button (id btnGo).
        AppCompatButton btnGo = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.btnGo);
        // Lookups run in the order btnGo, btnNext, clActionBar, webView; the first null aborts
        // binding and only that id is reported.
        if (btnGo == null) {
            return throwMissingField(rootView, R.id.btnGo);
        }

        // Bind the second Button (id btnNext).
        AppCompatButton btnNext = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.btnNext);
        if (btnNext == null) {
            return throwMissingField(rootView, R.id.btnNext);
        }

        // Bind the embedded clActionBar.
        View __actionBarView = ViewBindings.findChildViewById(rootView, R.id.clActionBar);
        if (__actionBarView == null) {
            return throwMissingField(rootView, R.id.clActionBar);
        }
        // This is bound before webView is checked, so a missing webView discards an action bar
        // binding that was already built.
        ActionBarBinding actionBar = ActionBarBinding.bind(__actionBarView);

        // Bind the WebView (id webView).
        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.webView);
        if (webView == null) {
            return throwMissingField(rootView, R.id.webView);
        }

        // Cast rootView to LinearLayout for the root getter.
        LinearLayout castRoot = (LinearLayout) rootView;

        // The LinearLayout cast just above throws ClassCastException for any other root type, but
        // only after every child was found.
        return new ActivityMergeWebBinding(castRoot, btnGo, btnNext, actionBar, webView);
    }

    /** Throws for a required view that is missing from the layout. */
    private static ActivityMergeWebBinding throwMissingField(View rootView, int missingId) {
        // Declared to return the binding type so callers can write "return
        // throwMissingField(...)"; it never returns normally.
        String errorDetail = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(errorDetail));
    }

    /** Inflates the layout without attaching it to a parent. */
    public static ActivityMergeWebBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates the layout, optionally adds it to {@code parent}, and binds it. */
    public static ActivityMergeWebBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing false keeps bind working on this layout's root rather than on parent; addView
        // does the attaching and throws NullPointerException when parent is null.
        View root = inflater.inflate(R.layout.activity_merge_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
