/*
 * Binds the routes_list_view layout. The three-argument inflate creates the tree, and bind looks
 * up its two required children, R.id.rvRoute and R.id.tvEmpty, throwing a NullPointerException
 * that names the first one missing. The only inflate here takes a parent, which may be null, and
 * an attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the `routes_list_view` layout.
 */
public final class RoutesListBinding {
    public final LinearLayout root;

    public final RecyclerView routeList;
    public final TextView emptyText;

    public RoutesListBinding(@NonNull LinearLayout root,
                             @NonNull RecyclerView routeList,
                             @NonNull TextView emptyText) {
        this.root = root;
        this.routeList = routeList;
        this.emptyText = emptyText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * A null parent is allowed only with attachToParent false, because attaching calls
     * parent.addView. attachToRoot stays false in the inflate call so that the root is added only
     * once.
     */
    @NonNull
    public static RoutesListBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.routes_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, since it is cast at the end after both children are found.
     */
    @NonNull
    public static RoutesListBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.rvRoute;
        RecyclerView routeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (routeList == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tvEmpty;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (emptyText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        return new RoutesListBinding((LinearLayout) rootView,
                routeList,
                emptyText
        );
    }

    /**
     * Builds the error text from the id's resource name. An id unknown to these resources throws
     * Resources.NotFoundException instead.
     */
    @NonNull
    private static String missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return "Missing required view with ID: ".concat(resourceName);
    }
}
