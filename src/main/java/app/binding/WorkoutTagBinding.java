/*
 * Binds the workout_tag layout. inflate creates the tree and passes it to bind, which finds four
 * required children (two buttons, the action bar container and a RecyclerView) and wraps the
 * action bar container in an ActionBarBinding. A missing id raises a NullPointerException naming
 * that id; otherwise the instance holds the found views and the root cast to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the `workout_tag` layout.
 */
public final class WorkoutTagBinding {
    /**
     * The layout's root element must be a LinearLayout, since bind casts rootView to that type.
     */
    public final LinearLayout root;

    public final AppCompatButton buttonCancel;
    public final AppCompatButton buttonOk;
    public final ActionBarBinding actionBar;
    /**
     * The RecyclerView under R.id.rvWorkoutTag. bind only finds it and sets neither an adapter nor
     * a layout manager.
     */
    public final RecyclerView tagList;

    public WorkoutTagBinding(@NonNull LinearLayout root,
                             @NonNull AppCompatButton buttonCancel,
                             @NonNull AppCompatButton buttonOk,
                             @NonNull ActionBarBinding actionBar,
                             @NonNull RecyclerView tagList) {
        this.root = root;
        this.buttonCancel = buttonCancel;
        this.buttonOk = buttonOk;
        this.actionBar = actionBar;
        this.tagList = tagList;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WorkoutTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Requires a non-null parent whenever attachToParent is true, because the root is attached
     * with parent.addView.
     */
    @NonNull
    public static WorkoutTagBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // attachToRoot false lets the parent shape layout parameters without the root being added
        // twice.
        View root = inflater.inflate(R.layout.workout_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ids in the order button_cancel, button_ok, clActionBar, rvWorkoutTag and throws on
     * the first one absent, reusing one id variable so the message names that lookup.
     */
    @NonNull
    public static WorkoutTagBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.button_cancel;
        AppCompatButton buttonCancel = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (buttonCancel == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.button_ok;
        AppCompatButton buttonOk = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (buttonOk == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.clActionBar;
        View actionBarView = ViewBindings.findChildViewById(rootView, id);
        if (actionBarView == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
        id = R.id.rvWorkoutTag;
        RecyclerView tagList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (tagList == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        return new WorkoutTagBinding((LinearLayout) rootView,
                buttonCancel,
                buttonOk,
                actionBar,
                tagList
        );
    }

    /**
     * Builds the exception message from the id's resource name. Resources.NotFoundException is
     * thrown instead if the id is unknown.
     */
    @NonNull
    private static String missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return "Missing required view with ID: ".concat(resourceName);
    }
}
