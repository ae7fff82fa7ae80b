/*
 * Binds an app bar layout to typed final fields so callers reach each child without repeated
 * lookups. The static bind method takes an already inflated root, which must be an AppBarLayout,
 * looks up 36 children by resource id one after another, and throws a NullPointerException naming
 * the first id it cannot find. Only after every lookup succeeds does it pass the root and all
 * children to the constructor in parameter order. The other bindings shown here use it by finding
 * their clActionBar view and calling bind on it, so the action bar is bound as part of each
 * enclosing screen.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds references only; it never inflates anything itself and has no getRoot method, so the root
 * is reached through the appBarLayout or toolbar field.
 */
public final class ActionBarBinding {
    /**
     * A TextView, not an ImageButton, taken from the TextView_back id; code that treats it as an
     * image button will not compile.
     */
    public final TextView closeButton;
    /**
     * Not a looked-up child: bind stores the root AppBarLayout here, so toolbar and appBarLayout
     * are the same object and changes through either affect both.
     */
    public final AppBarLayout toolbar;
    public final ImageButton addFriendButton;
    public final ImageButton notifyButton;
    public final ImageButton rightButton;
    public final ImageButton settingButton;
    public final ImageButton shareButton;
    /**
     * A ConstraintLayout found below the root by clActionBarParent; if that id is on a view of
     * another type, bind fails with a ClassCastException rather than the missing-view message.
     */
    public final ConstraintLayout actionBarParent;
    public final ImageButton addButton;
    public final ImageButton backButton;
    public final ImageButton deleteButton;
    public final ImageButton friendButton;
    /**
     * Bound from imageButton_Friends_Find, so the field name and the layout id differ; search the
     * layout by the id, not by this name.
     */
    public final ImageButton searchButton;
    public final ImageButton inviteButton;
    public final ImageButton inAppFriendButton;
    /**
     * Bound from the imageButton_more id.
     */
    public final ImageButton manageButton;
    public final ImageButton musicButton;
    public final ImageButton photoButton;
    public final ImageButton planButton;
    public final ImageButton routeButton;
    public final ImageButton syncButton;
    public final ImageButton tickButton;
    public final ImageButton trackButton;
    /**
     * Bound from the imageButton_workout id, while workoutOkButton comes from
     * imageButton_workout_ok; the two ids differ only by their suffix.
     */
    public final ImageButton manualInputButton;
    public final ImageButton workoutOkButton;
    public final ImageButton trashButton;
    /**
     * Declared as ImageView although its neighbours are ImageButtons; it is bound from ivInfo, and
     * an ImageButton there would still cast, since ImageButton extends ImageView.
     */
    public final ImageView questionButton;
    /**
     * A ProgressBar from progress_bar_bluetooth, the only non-text, non-image child in this
     * binding.
     */
    public final ProgressBar bluetoothProgressBar;
    public final TextView friendInviteUnreadText;
    public final TextView dateText;
    /**
     * Bound from textViewDetermine.
     */
    public final TextView userPlanHeader;
    public final TextView settingSportText;
    /**
     * One of three title TextViews, each from its own id: titleText from textView_title, titleView
     * from textView_title_short and title from textView_title_workout. All three are required, so
     * the layout must contain every one of them.
     */
    public final TextView titleText;
    public final TextView titleView;
    public final TextView title;
    /**
     * From title_bar_done, a separate view from doneButton, which comes from tvActionBarDone.
     */
    public final TextView titleDoneText;
    /**
     * A TextView despite its name, bound from tvActionBarDone.
     */
    public final TextView doneButton;

    /**
     * The root passed to bind, cast to AppBarLayout; it is the same instance as toolbar.
     */
    public final AppBarLayout appBarLayout;

    /**
     * Stores each argument exactly as given and checks nothing, so non-null fields are guaranteed
     * only when construction goes through bind. The parameter order differs from the field order,
     * with appBarLayout first and toolbar third, and the call at the end of bind depends on that
     * exact order.
     */
    public ActionBarBinding(
            AppBarLayout appBarLayout,
            TextView closeButton,
            AppBarLayout toolbar,
            ImageButton addFriendButton,
            ImageButton notifyButton,
            ImageButton rightButton,
            ImageButton settingButton,
            ImageButton shareButton,
            ConstraintLayout actionBarParent,
            ImageButton addButton,
            ImageButton backButton,
            ImageButton deleteButton,
            ImageButton friendButton,
            ImageButton searchButton,
            ImageButton inviteButton,
            ImageButton inAppFriendButton,
            ImageButton manageButton,
            ImageButton musicButton,
            ImageButton photoButton,
            ImageButton planButton,
            ImageButton routeButton,
            ImageButton syncButton,
            ImageButton tickButton,
            ImageButton trackButton,
            ImageButton manualInputButton,
            ImageButton workoutOkButton,
            ImageButton trashButton,
            ImageView questionButton,
            ProgressBar bluetoothProgressBar,
            TextView friendInviteUnreadText,
            TextView dateText,
            TextView userPlanHeader,
            TextView settingSportText,
            TextView titleText,
            TextView titleView,
            TextView title,
            TextView titleDoneText,
            TextView doneButton) {
        this.appBarLayout = appBarLayout;
        this.closeButton = closeButton;
        this.toolbar = toolbar;
        this.addFriendButton = addFriendButton;
        this.notifyButton = notifyButton;
        this.rightButton = rightButton;
        this.settingButton = settingButton;
        this.shareButton = shareButton;
        this.actionBarParent = actionBarParent;
        this.addButton = addButton;
        this.backButton = backButton;
        this.deleteButton = deleteButton;
        this.friendButton = friendButton;
        this.searchButton = searchButton;
        this.inviteButton = inviteButton;
        this.inAppFriendButton = inAppFriendButton;
        this.manageButton = manageButton;
        this.musicButton = musicButton;
        this.photoButton = photoButton;
        this.planButton = planButton;
        this.routeButton = routeButton;
        this.syncButton = syncButton;
        this.tickButton = tickButton;
        this.trackButton = trackButton;
        this.manualInputButton = manualInputButton;
        this.workoutOkButton = workoutOkButton;
        this.trashButton = trashButton;
        this.questionButton = questionButton;
        this.bluetoothProgressBar = bluetoothProgressBar;
        this.friendInviteUnreadText = friendInviteUnreadText;
        this.dateText = dateText;
        this.userPlanHeader = userPlanHeader;
        this.settingSportText = settingSportText;
        this.titleText = titleText;
        this.titleView = titleView;
        this.title = title;
        this.titleDoneText = titleDoneText;
        this.doneButton = doneButton;
    }

    /**
     * Creates a new {@link ActionBarBinding} instance for the given {@link View}
     * hierarchy.
     *
     * @throws NullPointerException if a required child view is missing
     */
    public static ActionBarBinding bind(View view) {
        // Holds the id of the lookup in progress so the error message can name it; it is
        // reassigned before each lookup and read only when one fails.
        int id;
        id = R.id.TextView_back;
        // The lookup searches below the given root; a null result, either absent or with a
        // different id, triggers the exception below.
        TextView closeButton = (TextView) ViewBindings.findChildViewById(view, R.id.TextView_back);
        if (closeButton == null) {
            // getResourceName gives the full name in package:type/entry form; an id unknown to the
            // resources would throw Resources.NotFoundException here instead of the
            // NullPointerException.
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        // The cast happens after the first lookup, so a root missing TextView_back reports the
        // missing view, while a root that has it but is not an AppBarLayout fails here with a
        // ClassCastException.
        AppBarLayout tempView0 = (AppBarLayout) view;
        // Lookups run in a fixed order and stop at the first failure. For example, if
        // btn_titlebar_right is absent, the add-friend and notification lookups succeed,
        // rightButton is null, and the message names only btn_titlebar_right; views checked later
        // are never reported.
        id = R.id.btn_titlebar_add_friend;
        ImageButton addFriendButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_titlebar_add_friend);
        if (addFriendButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.btn_titlebar_notification;
        ImageButton notifyButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_titlebar_notification);
        if (notifyButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.btn_titlebar_right;
        ImageButton rightButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_titlebar_right);
        if (rightButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.btn_titlebar_set;
        ImageButton settingButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_titlebar_set);
        if (settingButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.btn_titlebar_share;
        ImageButton shareButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_titlebar_share);
        if (shareButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.clActionBarParent;
        // If this id is on a view that is not a ConstraintLayout, the cast throws before the null
        // check is reached.
        ConstraintLayout actionBarParent = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.clActionBarParent);
        if (actionBarParent == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_add;
        ImageButton addButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_add);
        if (addButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_back;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_back);
        if (backButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_del;
        ImageButton deleteButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_del);
        if (deleteButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButtonFriend;
        ImageButton friendButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButtonFriend);
        if (friendButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_Friends_Find;
        // Bound into searchButton; the id and the local variable name differ.
        ImageButton searchButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_Friends_Find);
        if (searchButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_Friends_invite;
        ImageButton inviteButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_Friends_invite);
        if (inviteButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButtonInAppFriend;
        ImageButton inAppFriendButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButtonInAppFriend);
        if (inAppFriendButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_more;
        // The more button is held as manageButton.
        ImageButton manageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_more);
        if (manageButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_Music;
        ImageButton musicButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_Music);
        if (musicButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_Photo;
        ImageButton photoButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_Photo);
        if (photoButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButtonPlan;
        ImageButton planButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButtonPlan);
        if (planButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButtonRoute;
        ImageButton routeButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButtonRoute);
        if (routeButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_syn;
        ImageButton syncButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_syn);
        if (syncButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_tick;
        ImageButton tickButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_tick);
        if (tickButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_track;
        ImageButton trackButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_track);
        if (trackButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_workout;
        // The workout button is held as manualInputButton; the separate workout_ok lookup follows.
        ImageButton manualInputButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_workout);
        if (manualInputButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.imageButton_workout_ok;
        ImageButton workoutOkButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton_workout_ok);
        if (workoutOkButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.ivActionBarTrash;
        // Declared and cast as ImageButton although its id starts with iv, so the view in the
        // layout must be an ImageButton or a subclass.
        ImageButton trashButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.ivActionBarTrash);
        if (trashButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.ivInfo;
        // The cast to ImageView accepts both a plain ImageView and an ImageButton under ivInfo.
        ImageView questionButton = (ImageView) ViewBindings.findChildViewById(view, R.id.ivInfo);
        if (questionButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.progress_bar_bluetooth;
        // A required ProgressBar; a layout without progress_bar_bluetooth fails to bind even on
        // screens that never show it.
        ProgressBar bluetoothProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar_bluetooth);
        if (bluetoothProgressBar == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.text_friend_invite_unread;
        // A required TextView for the unread invite count; its visibility and text are left to the
        // caller.
        TextView friendInviteUnreadText = (TextView) ViewBindings.findChildViewById(view, R.id.text_friend_invite_unread);
        if (friendInviteUnreadText == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.textView_date;
        TextView dateText = (TextView) ViewBindings.findChildViewById(view, R.id.textView_date);
        if (dateText == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.textViewDetermine;
        // The textViewDetermine view is stored as userPlanHeader, so it must exist even on screens
        // that show no plan.
        TextView userPlanHeader = (TextView) ViewBindings.findChildViewById(view, R.id.textViewDetermine);
        if (userPlanHeader == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.textViewSettingSport;
        TextView settingSportText = (TextView) ViewBindings.findChildViewById(view, R.id.textViewSettingSport);
        if (settingSportText == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.textView_title;
        // The first of three separate title lookups; each id must be present, so removing one
        // title view from the layout breaks every screen that includes this bar.
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, R.id.textView_title);
        if (titleText == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.textView_title_short;
        // The short title view is stored as titleView.
        TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.textView_title_short);
        if (titleView == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.textView_title_workout;
        // The workout title view is stored as title.
        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.textView_title_workout);
        if (title == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.title_bar_done;
        // The title_bar_done view is required separately from tvActionBarDone below.
        TextView titleDoneText = (TextView) ViewBindings.findChildViewById(view, R.id.title_bar_done);
        if (titleDoneText == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        // The last lookup; once it passes, all 36 children are non-null and the constructor
        // receives a fully populated set.
        id = R.id.tvActionBarDone;
        TextView doneButton = (TextView) ViewBindings.findChildViewById(view, R.id.tvActionBarDone);
        if (doneButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        // tempView0 is passed twice, once for appBarLayout and once for toolbar. The order
        // must match the constructor parameters one for one.
        return new ActionBarBinding(
                tempView0,
                closeButton,
                tempView0,
                addFriendButton,
                notifyButton,
                rightButton,
                settingButton,
                shareButton,
                actionBarParent,
                addButton,
                backButton,
                deleteButton,
                friendButton,
                searchButton,
                inviteButton,
                inAppFriendButton,
                manageButton,
                musicButton,
                photoButton,
                planButton,
                routeButton,
                syncButton,
                tickButton,
                trackButton,
                manualInputButton,
                workoutOkButton,
                trashButton,
                questionButton,
                bluetoothProgressBar,
                friendInviteUnreadText,
                dateText,
                userPlanHeader,
                settingSportText,
                titleText,
                titleView,
                title,
                titleDoneText,
                doneButton
        );
    }
}
