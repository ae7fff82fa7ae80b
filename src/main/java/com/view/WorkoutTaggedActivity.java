/*
 * Lists the tags recorded for the current workout as FriendshipWrapper entries, loaded from
 * database records found by workout guid and shown by WorkoutTagAdapter. onCreate inflates the
 * layout, attaches the adapter, wires the back, add and manage buttons, then loads the tags. With
 * no tags it immediately opens WorkoutTagActivity in add mode. Add and manage both open that
 * screen, differing only in the selTagAdd flag. The back button and back key run
 * setResultAndCheckChanges and then finish. onRestart finishes the screen if the list is still
 * empty on return. expectedCount records how many tags were loaded, and tagDbChanged can be set
 * from outside; both shape the result returned to the caller.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WorkoutTagAdapter;
import app.binding.WorkoutTaggedBinding;
import app.location.GpsTracker;
import app.api.AppLog;
import app.model.ChangedTag;
import app.model.FriendshipWrapper;

import com.BaseActivity;
import com.MySportsApplication;
import com.mineren.dao.SportsDatabase;
import com.ixvinix.mhealth.R;
import com.utilities.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class WorkoutTaggedActivity extends BaseActivity {
    public static final Companion COMPANION = new Companion(null);
    public static WorkoutTaggedActivity instance;
    /**
     * Number of tags loaded from the database. setResultAndCheckChanges compares the current list
     * size against it.
     */
    public int expectedCount;
    /**
     * Set only through setTagDbChanged. When true it is sent back as the "isTagDBChange" extra.
     */
    public boolean tagDbChanged;
    public WorkoutTaggedBinding binding;
    /**
     * Rows shown by the adapter. It is filled by loadTaggedItemsFromDb and cleared in onDestroy.
     */
    public final ArrayList<FriendshipWrapper> taggedItems = new ArrayList<>();
    /**
     * Exposed through getTagList and emptied in onDestroy.
     */
    public final ArrayList<FriendshipWrapper> tagList = new ArrayList<>();
    public WorkoutTagAdapter adapter;
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            WorkoutTaggedActivity.onBackClick(WorkoutTaggedActivity.this, view);
        }
    };
    public final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            WorkoutTaggedActivity.onAddClick(WorkoutTaggedActivity.this, view);
        }
    };
    public final View.OnClickListener manageClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            WorkoutTaggedActivity.onManageClick(WorkoutTaggedActivity.this, view);
        }
    };

    public static final WorkoutTaggedActivity getInstance() {
        return instance;
    }

    private final void setupViews() {
        WorkoutTaggedBinding binding1 = this.binding;
        WorkoutTaggedBinding lastBinding = null;
        if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding1 = null;
        }
        binding1.actionBar.titleText.setText(getString(R.string.tag_title));
        WorkoutTaggedBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.actionBar.backButton.setVisibility(View.VISIBLE);
        WorkoutTaggedBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.actionBar.addButton.setVisibility(View.VISIBLE);
        WorkoutTaggedBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }
        binding4.actionBar.manageButton.setVisibility(View.VISIBLE);
        WorkoutTaggedBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }
        binding5.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is built before loadTags runs, so loadTaggedItemsFromDb can hand it the
        // filled list.
        this.adapter = new WorkoutTagAdapter(this, taggedItems);
        WorkoutTaggedBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            lastBinding = binding6;
        }
        lastBinding.recyclerView.setAdapter(this.adapter);
    }

    private final void loadTags() {
        loadTaggedItemsFromDb();
    }

    public static final void onAddClick(WorkoutTaggedActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // true opens the tag screen for adding; onManageClick passes false for managing.
        activity.openTagActivity(true);
    }

    public static final void onBackClick(WorkoutTaggedActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The result is set before finish so that the caller receives it.
        activity.setResultAndCheckChanges();
        if (LoginNewActivity.DEBUG_MODE) {
            AppLog.log("WorkoutTaggedActivity back finish()");
        }

        activity.finish();
    }

    public static final void onManageClick(WorkoutTaggedActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.openTagActivity(false);
    }

    private final void bindClickListeners() {
        WorkoutTaggedBinding binding = this.binding;
        WorkoutTaggedBinding lastBinding = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.actionBar.backButton.setOnClickListener(this.backClickListener);
        WorkoutTaggedBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.actionBar.addButton.setOnClickListener(this.addClickListener);
        WorkoutTaggedBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            lastBinding = binding3;
        }
        lastBinding.actionBar.manageButton.setOnClickListener(this.manageClickListener);
    }

    public final ArrayList<FriendshipWrapper> getTagList() {
        return tagList;
    }

    public final ArrayList<FriendshipWrapper> getTaggedItems() {
        return taggedItems;
    }

    /**
     * With the workout done screen absent, the early-return test reduces to "count unchanged and
     * list empty". For example, expectedCount 0 and size 0 with no done screen returns without
     * setting any result. Every other case returns RESULT_OK, with the extra added only when
     * tagDbChanged is true.
     */
    public final void setResultAndCheckChanges() {
        if (taggedItems.size() == expectedCount) {
            if (WorkoutDoneActivity.getInstance() == null &&
                    (taggedItems.size() <= 0 || WorkoutDoneActivity.getInstance() != null)) {
                return;
            }
        }
        Intent intent = new Intent();
        if (this.tagDbChanged) {
            intent.putExtra("isTagDBChange", this.tagDbChanged);
            setResult(RESULT_OK, intent);
            return;
        } else {
            setResult(RESULT_OK, intent);
            return;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Back key down sets the result and finishes, but the event is still passed to super
        // afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setResultAndCheckChanges();
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    public final void setTagDbChanged(boolean changed) {
        this.tagDbChanged = changed;
    }

    public final void loadTaggedItemsFromDb() {
        // Uses the same guid conditions as SportsSettingActivity.getCurrentGuid, and falls back to
        // "0" when they fail.
        String guid = "0";
        if (MainScreen.getInstance() != null &&
                (GpsTracker.gpsState != 0 ||
                        WorkoutDoneActivity.getInstance() != null &&
                                !WorkoutDoneActivity.getInstance().isFinishing()) &&
                MySportsApplication.companion.getOrCreate().locationManager != null &&
                MySportsApplication.companion.getOrCreate().locationManager.settings != null) {
            guid = MySportsApplication.companion.getOrCreate().locationManager.settings.guid;
            Intrinsics.checkNotNullExpressionValue(guid, "guid");
        }
        // The static instance is used as the Context. onCreate assigns it before loadTags, so it
        // is set on that path.
        List list = new ArrayList((Collection) SportsDatabase.getInstance(instance).recordDao().getByGuid(guid));
        // With no records the add screen opens and the method returns, leaving expectedCount and
        // the adapter untouched.
        if (list.isEmpty()) {
            openTagActivity(true);
            return;
        }
        int size = list.size();
        // Copies each record's memberId, nickname, dateTime, path and icon into friendId,
        // nickname, albumPhotoId, localImagePath and photoUrl. The list is appended to without
        // being cleared, so a second call adds each record again.
        for (int i = 0; i < size; i++) {
            FriendshipWrapper tagItem = new FriendshipWrapper();
            tagItem.friendId = ((ChangedTag) list.get(i)).memberId;
            tagItem.nickname = ((ChangedTag) list.get(i)).nickname;
            tagItem.albumPhotoId = ((ChangedTag) list.get(i)).dateTime;
            tagItem.localImagePath = ((ChangedTag) list.get(i)).path;
            tagItem.photoUrl = ((ChangedTag) list.get(i)).icon;
            ArrayList arrayList = this.taggedItems;
            Intrinsics.checkNotNull(arrayList);
            arrayList.add(tagItem);
        }
        ArrayList taggedItems2 = this.taggedItems;
        Intrinsics.checkNotNull(taggedItems2);
        // Set after all rows are appended. With three records expectedCount is 3, and back then
        // returns a result because the list is not empty.
        expectedCount = taggedItems2.size();
        WorkoutTagAdapter tagAdapter = this.adapter;
        if (tagAdapter != null) {
            tagAdapter.setItems(taggedItems);
        }
    }

    public final void openTagActivity(boolean add) {
        Intent intent = new Intent();
        intent.setClass(this, WorkoutTagActivity.class);
        // Opened with startActivity, not for a result. Changes made there reach this screen only
        // through setTagDbChanged, refreshAdapter or onRestart.
        intent.putExtra("selTagAdd", add);
        startActivity(intent);
    }

    public final void refreshAdapter() {
        RecyclerView.Adapter adapter = this.adapter;
        // Throws NullPointerException if called before setupViews has created the adapter.
        Intrinsics.checkNotNull(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must precede loadTags, which reads instance as its database Context.
        instance = this;
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
        WorkoutTaggedBinding inflate = WorkoutTaggedBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        // setupViews creates the adapter and bindClickListeners wires the buttons before loadTags.
        // The loaded items and the early launch of the add screen therefore find the adapter and
        // buttons ready.
        setupViews();
        bindClickListeners();
        loadTags();
    }

    @Override
    public void onDestroy() {
        // Cleared unconditionally, unlike the settings screen's check against this.
        instance = null;
        ArrayList taggedItems = this.taggedItems;
        Intrinsics.checkNotNull(taggedItems);
        taggedItems.clear();
        ArrayList tagList = this.tagList;
        Intrinsics.checkNotNull(tagList);
        tagList.clear();
        super.onDestroy();
        if (LoginNewActivity.DEBUG_MODE) {
            AppLog.log("WorkoutTaggedActivity -> onDestroy()");
        }
    }

    @Override
    public void onPause() {
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
        super.onPause();
    }

    @Override
    public void onRestart() {
        ArrayList taggedItems = this.taggedItems;
        Intrinsics.checkNotNull(taggedItems);
        if (taggedItems.size() == 0) {
            if (WorkoutDoneActivity.getInstance() != null) {
                setResultAndCheckChanges();
            }
            finish();
        }
        super.onRestart();
    }

    /**
     * Forwards to the static getInstance, which may return null when no screen is alive.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final WorkoutTaggedActivity getInstance() {
            return WorkoutTaggedActivity.getInstance();
        }
    }
}
