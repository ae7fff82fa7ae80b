/*
 * Inflates route_intro_fragment, or binds a given root, and exposes its four text views under a
 * ScrollView root. bind looks up textView3, textView_description, textView_nickname and
 * textView_visitors in that order. The first one missing ends in a NullPointerException naming it.
 * Only the three-argument inflate exists, so callers always pass parent and attachToParent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

public final class RouteIntroBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final TextView textView3;

    /**
     * Found by textView_description. nicknameText below comes from textView_nickname.
     */
    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView nicknameText;

    @NonNull
    public final TextView textViewVisitors;

    public RouteIntroBinding(@NonNull ScrollView rootView, @NonNull TextView textView3,
            @NonNull TextView descriptionText, @NonNull TextView nicknameText,
            @NonNull TextView textViewVisitors) {
        this.rootView = rootView;
        this.textView3 = textView3;
        this.descriptionText = descriptionText;
        this.nicknameText = nicknameText;
        this.textViewVisitors = textViewVisitors;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteIntroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent, but attaching happens only in the addView below, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.route_intro_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RouteIntroBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each break leaves id on the view that was not found. The block ends in a return, so the
        // throw runs only after a break.
        missingId: {
            id = R.id.textView3;
            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView_description;
            TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.textView_nickname;
            TextView nicknameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nicknameText == null) {
                break missingId;
            }

            id = R.id.textView_visitors;
            TextView textViewVisitors = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewVisitors == null) {
                break missingId;
            }

            // The root is cast to ScrollView here, which throws ClassCastException for any other
            // root type.
            return new RouteIntroBinding((ScrollView) rootView, textView3, descriptionText,
                    nicknameText, textViewVisitors);
        }
        // Resolves the numeric id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
