/*
 * Gives typed access to the activity_map_viewer layout. inflate builds the tree from that layout
 * and passes it to bind; bind can also be used alone on a tree that is already inflated. bind
 * resolves thirteen required children by id in a fixed order, wraps the child under
 * R.id.clActionBar in an ActionBarBinding, and throws a NullPointerException naming the first id
 * it cannot find. It constructs the instance, whose fields are final, only when all lookups
 * succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the `activity_map_viewer` layout.
 */
public final class MapViewerBinding {
    /**
     * Root of the tree. Because bind casts rootView to LinearLayout, binding any other root type
     * fails with ClassCastException.
     */
    public final LinearLayout root;

    /**
     * Ids are matched exactly, including the capital letters in R.id.ImageButton_smartsign. The
     * other ImageButton fields come from ids that begin with imageButton_ in lower case.
     */
    public final ImageButton smartSignButton;
    /**
     * Not a view but a nested binding, created by passing the view found under R.id.clActionBar to
     * ActionBarBinding.bind.
     */
    public final ActionBarBinding actionBar;
    public final ImageButton commentButton;
    public final ImageButton likeButton;
    public final ImageButton myLocationButton;
    public final ImageButton switchMapButton;
    public final ImageButton zoomInButton;
    public final ImageButton zoomOutButton;
    /**
     * photoCountImage and photoCountText come from separate ids, imageView_photo_count and
     * textView_photo_count, so both must exist in the layout.
     */
    public final ImageView photoCountImage;
    public final LinearLayout mapLayout;
    public final LinearLayout likeCommentBar;
    public final TextView likeInfoText;
    public final TextView photoCountText;

    /**
     * Assigns each argument to its field without checks; bind is the path that ensures none is
     * null.
     */
    public MapViewerBinding(@NonNull LinearLayout root,
                            @NonNull ImageButton smartSignButton,
                            @NonNull ActionBarBinding actionBar,
                            @NonNull ImageButton commentButton,
                            @NonNull ImageButton likeButton,
                            @NonNull ImageButton myLocationButton,
                            @NonNull ImageButton switchMapButton,
                            @NonNull ImageButton zoomInButton,
                            @NonNull ImageButton zoomOutButton,
                            @NonNull ImageView photoCountImage,
                            @NonNull LinearLayout mapLayout,
                            @NonNull LinearLayout likeCommentBar,
                            @NonNull TextView likeInfoText,
                            @NonNull TextView photoCountText) {
        this.root = root;
        this.smartSignButton = smartSignButton;
        this.actionBar = actionBar;
        this.commentButton = commentButton;
        this.likeButton = likeButton;
        this.myLocationButton = myLocationButton;
        this.switchMapButton = switchMapButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.photoCountImage = photoCountImage;
        this.mapLayout = mapLayout;
        this.likeCommentBar = likeCommentBar;
        this.likeInfoText = likeInfoText;
        this.photoCountText = photoCountText;
    }

    /**
     * Returns the root stored at construction.
     */
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, leaving the returned root detached.
     */
    @NonNull
    public static MapViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, which receives the root through addView.
     */
    @NonNull
    public static MapViewerBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The parent is passed with attachToRoot false so LayoutInflater can still derive layout
        // parameters from it. Attaching happens only through the explicit addView.
        View root = inflater.inflate(R.layout.activity_map_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each required child is fetched with ViewBindings.findChildViewById and cast to its declared
     * type. A null result throws at once, so no later id is checked once one fails.
     */
    @NonNull
    public static MapViewerBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so the throw that follows names the id just searched.
        int id;
        id = R.id.ImageButton_smartsign;
        ImageButton smartSignButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (smartSignButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.clActionBar;
        View actionBarView = ViewBindings.findChildViewById(rootView, id);
        if (actionBarView == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
        id = R.id.imageButton_comment;
        ImageButton commentButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (commentButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.imageButton_like;
        ImageButton likeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (likeButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.imageButton_my_location;
        ImageButton myLocationButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (myLocationButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.imageButton_switch_map;
        ImageButton switchMapButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (switchMapButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.imageButton_zoom_in;
        ImageButton zoomInButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (zoomInButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.imageButton_zoom_out;
        ImageButton zoomOutButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (zoomOutButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.imageView_photo_count;
        ImageView photoCountImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (photoCountImage == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.layout_map;
        LinearLayout mapLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (mapLayout == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.like_comment_bar;
        LinearLayout likeCommentBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (likeCommentBar == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_like_info;
        TextView likeInfoText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (likeInfoText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_photo_count;
        TextView photoCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (photoCountText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        // Every child argument here was checked for null above; rootView is cast only after all
        // children were found.
        return new MapViewerBinding((LinearLayout) rootView,
                smartSignButton,
                actionBar,
                commentButton,
                likeButton,
                myLocationButton,
                switchMapButton,
                zoomInButton,
                zoomOutButton,
                photoCountImage,
                mapLayout,
                likeCommentBar,
                likeInfoText,
                photoCountText
        );
    }

    /**
     * Produces the exception message by appending the id's full resource name to a fixed prefix.
     * getResourceName throws Resources.NotFoundException if rootView's resources do not know the
     * id.
     */
    @NonNull
    private static String missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return "Missing required view with ID: ".concat(resourceName);
    }
}
