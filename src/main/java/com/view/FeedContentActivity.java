/*
 * Shows one feed entry, picked by the "guid" and "feedType" extras, and reports its counts back to
 * the opener when the user leaves. onCreate sets the title and back listener, then loadFeed reads
 * the extras, gets a WorkoutDoneViewModel and asks it to load either by numeric id or by guid. The
 * toolbar button and the back key both go through returnResult before finish, so any result is set
 * before the activity closes. The open animation set in onCreate is matched by the close animation
 * in onPause.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.BaseActivity;
import com.ixvinix.mhealth.R;

import app.binding.FeedContentBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.model.SportRecord2;
import app.util2.AppUtils;
import app.ui.viewmodel.WorkoutDoneViewModel;
import app.ui.viewmodel.WorkoutDoneViewModelFactory;
import kotlin.text.StringsKt;

public final class FeedContentActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);
    public FeedContentBinding binding;
    public WorkoutDoneViewModel viewModel;

    /**
     * A value of 1 selects comment mode. Any other value, including 0 when the extra is missing,
     * takes the feedType path in loadFeed.
     */
    public int feedCommentMode;

    /**
     * Taken from the view model in loadFeed and read by returnResult. It stays null until loadFeed
     * runs.
     */
    public SportRecord2 feedItem;
    /**
     * Stays -1 when the opener passes no "position", and is returned unchanged in the result.
     */
    public int position = -1;

    /**
     * Read only in comment mode and stays "" otherwise.
     */
    public String parentType = "";

    public final android.view.View.OnClickListener onBackClickListener = view -> {
        onBackClick(this, view);
    };

    private void setupTitleBar() {

        binding.actionBar.titleText.setText(getString(R.string.tv_content));
        binding.actionBar.backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the result before finishing, because finish alone would leave the caller with the
     * default cancelled result.
     */
    public static void onBackClick(FeedContentActivity activity, android.view.View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.returnResult();
        activity.finish();
    }

    private void loadFeed() {
        Intent caller = getIntent();
        if (caller.hasExtra("position")) {
            Bundle postData = caller.getExtras();
            Intrinsics.checkNotNull(postData);
            position = postData.getInt("position");
        }

        Bundle postData = caller.getExtras();
        // Every later read assumes the intent has extras; checkNotNull throws a
        // NullPointerException when it has none.
        Intrinsics.checkNotNull(postData);
        feedCommentMode = postData.getInt("feedCommentMode");
        if (feedCommentMode == 1) {
            postData = caller.getExtras();
            Intrinsics.checkNotNull(postData);
            // In comment mode "parentType" must be present, because the checkNotNull below throws
            // on null.
            parentType = postData.getString("parentType");
        }
        postData = caller.getExtras();
        Intrinsics.checkNotNull(postData);
        String feedType = postData.getString("feedType");
        Bundle postData1 = caller.getExtras();
        Intrinsics.checkNotNull(postData1);
        String guid = postData1.getString("guid");
        // ViewModelProvider returns the same view model for this activity across configuration
        // changes; the factory is given the activity itself.
        viewModel = new ViewModelProvider(this, new WorkoutDoneViewModelFactory(this)).get(WorkoutDoneViewModel.class);

        Intrinsics.checkNotNull(viewModel);

        // feedItem is taken before any load is requested below.
        feedItem = viewModel.getWorkout();

        AppUtils.showProgressDialog(this, getString(R.string.friend_search_3));

        // In comment mode the parent type decides whether the guid is loaded as a numeric id
        if (feedCommentMode == 1) {
            boolean isWorkout = Intrinsics.areEqual(parentType, "WORKOUT");
            Intrinsics.checkNotNull(parentType);
            // Only "WORKOUT" or a parent type passing either contains check goes on to the numeric
            // lookup. Any other parent type passes guid and feedType unchanged.
            if (!isWorkout && !StringsKt.contains(parentType, "CALENDAR_RACECONTEST", false)) {
                if (!StringsKt.contains(parentType, "CHALLENGE", false)) {
                    Intrinsics.checkNotNull(viewModel);
                    viewModel.updateWorkoutGuid(guid, feedType);
                    return;
                }
            }
            try {
                Intrinsics.checkNotNull(viewModel);
                Intrinsics.checkNotNull(guid);
                // With guid "12345", feed 12345 is loaded. With "abc", parseLong fails and the
                // guid is looked up as "WORKOUT" instead. A null guid throws from checkNotNull,
                // which this catch does not handle.
                viewModel.loadFeedById(Long.parseLong(guid));
            } catch (NumberFormatException e) {
                Intrinsics.checkNotNull(viewModel);
                viewModel.updateWorkoutGuid(guid, "WORKOUT");
            }
        } else {
            if (feedType != null) {
                // The hash checks only narrow the choice and equals confirms it. Only "WORKOUT",
                // "FEED" and "FEED_LIKE" take the numeric-id path, with the same "WORKOUT"
                // fallback used in comment mode.
                int hashCode = feedType.hashCode();
                if (hashCode != -2051813763) {
                    if (hashCode != 2153886) {
                        if (hashCode == 1172133272 && feedType.equals("FEED_LIKE")) {
                            try {
                                Intrinsics.checkNotNull(viewModel);
                                Intrinsics.checkNotNull(guid);
                                viewModel.loadFeedById(Long.parseLong(guid));
                                return;
                            } catch (NumberFormatException e) {
                                Intrinsics.checkNotNull(viewModel);
                                viewModel.updateWorkoutGuid(guid, "WORKOUT");
                                return;
                            }
                        }
                    } else if (feedType.equals("FEED")) {
                        try {
                            Intrinsics.checkNotNull(viewModel);
                            Intrinsics.checkNotNull(guid);
                            viewModel.loadFeedById(Long.parseLong(guid));
                            return;
                        } catch (NumberFormatException e) {
                            Intrinsics.checkNotNull(viewModel);
                            viewModel.updateWorkoutGuid(guid, "WORKOUT");
                            return;
                        }
                    }
                } else if (feedType.equals("WORKOUT")) {
                    try {
                        Intrinsics.checkNotNull(viewModel);
                        Intrinsics.checkNotNull(guid);
                        viewModel.loadFeedById(Long.parseLong(guid));
                        return;
                    } catch (NumberFormatException e) {
                        Intrinsics.checkNotNull(viewModel);
                        viewModel.updateWorkoutGuid(guid, "WORKOUT");
                        return;
                    }
                }
            }
            // Any other feedType, including null, is passed to updateWorkoutGuid unchanged.
            Intrinsics.checkNotNull(viewModel);
            viewModel.updateWorkoutGuid(guid, feedType);
        }
    }

    public void setupListeners() {
        binding.actionBar.backButton.setOnClickListener(onBackClickListener);
    }

    /**
     * A result is set only when feedItem is loaded and a CommentFragment instance exists.
     * Otherwise leaving returns no data to the caller.
     */
    public void returnResult() {
        // Hands the current like and comment counts back to the caller
        if (feedItem != null && CommentFragment.Companion.getInstance() != null) {

            CommentFragment fragment = CommentFragment.Companion.getInstance();
            if (fragment != null) {
                // The comment fragment's keyboard is hidden before the screen closes.
                fragment.hideKeyboard();
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("position", position);
            Intrinsics.checkNotNull(feedItem);
            // The three extras are copied from feedItem's heartRateAvg, heartRateMax and cadence
            // fields as they stand at the moment of leaving.
            returnIntent.putExtra("likeCount", feedItem.heartRateAvg);
            Intrinsics.checkNotNull(feedItem);
            returnIntent.putExtra("commentCount", feedItem.heartRateMax);
            Intrinsics.checkNotNull(feedItem);
            returnIntent.putExtra("userLike", feedItem.cadence);
            setResult(RESULT_OK, returnIntent);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Checking only ACTION_DOWN makes one press run returnResult and finish once. The event is
        // still passed to super afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            returnResult();
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with onPause, which plays hold and push_out_to_right when the screen goes
        // away.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);

        binding = FeedContentBinding.inflate(getLayoutInflater());

        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        setContentView(binding.getRoot());

        setupTitleBar();
        setupListeners();
        loadFeed();
    }

    @Override
    public void onPause() {
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
        super.onPause();
    }

    /**
     * An empty holder whose marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
