/*
 * Inflates moving_notify_listview, or binds a given root, and exposes its action bar, notification
 * list and swipe-refresh container. bind wraps the clActionBar view in an ActionBarBinding, then
 * looks up rvNotify and swipeRefreshLayoutNotify. The first missing id becomes a
 * NullPointerException naming it, and the root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

public final class NotifyListBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ActionBarBinding actionBar;

    /**
     * Found by the rvNotify id. refreshLayout below comes from swipeRefreshLayoutNotify.
     */
    @NonNull
    public final RecyclerView notifyList;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public NotifyListBinding(@NonNull LinearLayout rootView,
            @NonNull ActionBarBinding actionBar, @NonNull RecyclerView notifyList,
            @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.notifyList = notifyList;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotifyListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotifyListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout params but attaches only through the addView below,
        // so attachToParent true with a null parent throws there.
        View root = inflater.inflate(R.layout.moving_notify_listview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotifyListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // When clActionBar is missing, the if is skipped and control leaves the block with id
        // still on clActionBar. Later breaks leave id on rvNotify or swipeRefreshLayoutNotify.
        missingId: {
            id = R.id.clActionBar;
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar != null) {
                // Created before the list and refresh lookups, so it exists even when one of them
                // fails.
                ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);
                id = R.id.rvNotify;
                RecyclerView notifyList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (notifyList == null) {
                    break missingId;
                }

                id = R.id.swipeRefreshLayoutNotify;
                SwipeRefreshLayout refreshLayout =
                        (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                if (refreshLayout == null) {
                    break missingId;
                }

                return new NotifyListBinding((LinearLayout) rootView, binding_actionBar,
                        notifyList, refreshLayout);
            }
        }
        // Converts the numeric id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
