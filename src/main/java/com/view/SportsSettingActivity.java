/*
 * Presents a sport settings list whose rows (sport type, sport mode, tag) are HashMaps with an
 * "item" title and an "item2" subtitle, drawn by SportsSettingAdapter. onCreate reads the saved
 * sport type id (default 11) and mode from preferences, resolves the type name through the
 * database helper, builds the rows and posts a gallery selection. Child screens report back
 * through onActivityResult, using the row number as the request code, which updates the row
 * subtitle and the selection. The done button, the OK button and the back key all run
 * onConfirmClick. It saves the selected type id and mode, sets the helper's current type, returns
 * RESULT_OK and finishes.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.SportsPrivacyBinding;
import app.location.GpsTracker;
import app.util2.PrefsHelper;

import com.BaseActivity;
import com.MySportsApplication;
import com.mineren.dao.SportsDatabase;
import com.ixvinix.mhealth.R;
import com.utilities.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SportsSettingActivity extends BaseActivity {
    public static final Companion COMPANION = new Companion(null);
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to the activity being
     * destroyed.
     */
    public static SportsSettingActivity instance;
    public SportsPrivacyBinding binding;
    public String sportMode;
    public String sportTypeName;
    public String tagText;
    public SportsSettingAdapter adapter;
    /**
     * Row numbers double as request codes in onActivityResult. sportTypeRow is an unset int and so
     * is 0, which makes row 0 the sport type, 1 the mode and 2 the tag.
     */
    public final int sportModeRow = 1;
    public final int tagRow = 2;
    /**
     * Shared by the action bar done button and settingOkButton, so both confirm in the same way.
     * The back key also reaches it through performClick.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            SportsSettingActivity.onConfirmClick(SportsSettingActivity.this, view);
        }
    };
    public int sportTypeRow;
    /**
     * One HashMap per row, in the order of the sports_privacy string array. The list index is the
     * row number, while adapter notifications use row + 1.
     */
    public final ArrayList items;

    public SportsSettingActivity() {
        this.items = new ArrayList();
    }

    public static final SportsSettingActivity getInstance() {
        return instance;
    }

    /**
     * Needs setupViews to have run: the adapter and its gallery adapter are checked non-null and
     * throw otherwise. The selected id is written, then converted to an index for the database
     * helper, then the mode is written. The result is set before finish so the caller receives it.
     */
    public static final void onConfirmClick(SportsSettingActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // PrefsHelper.initPrefs is called with a preference name before each group of PrefsHelper
        // reads and writes in this class. Here the name is "Sport_Type_PREF".
        PrefsHelper.initPrefs(activity, "Sport_Type_PREF");
        SportsSettingAdapter settingAdapter = activity.adapter;
        Intrinsics.checkNotNull(settingAdapter);
        SportGalleryAdapter row = settingAdapter.getGalleryAdapter();
        Intrinsics.checkNotNull(row);
        int item = row.getSelectedItemId();
        // 0 means nothing selected; fall back to sport type 11
        int value = item == 0 ? 11 : item;
        PrefsHelper.putInt("sport type name", value);
        MySportsApplication.Companion companion = MySportsApplication.companion;
        MySportsApplication application = companion.getOrCreate();
        // The stored value is an id, but setCurrentType is given the index that indexOfId returns
        // for it.
        application.getDatabaseHelper().setCurrentType(companion.getOrCreate().getDatabaseHelper().indexOfId((int) value));
        PrefsHelper.putString("sport mode", activity.sportMode);
        // The result intent carries no extras. The caller only learns RESULT_OK and must re-read
        // the preferences.
        activity.setResult(RESULT_OK, new Intent());
        Intrinsics.checkNotNullExpressionValue(activity.getResources().getStringArray(R.array.sport_type), "getStringArray(...)");
        if (Intrinsics.areEqual(activity.sportMode, activity.getString(R.string.sport_mode_2))) {
            PrefsHelper.initPrefs(activity, "Target_PREF");
            String item2 = PrefsHelper.getString("Target Item Title", null);
            if (item2 != null) {
                // the result of the title comparison is not used
                int hashCode = item2.hashCode();
                if (hashCode == -475840516) {
                    item2.equals("Target Time");
                } else if (hashCode == 1370654901) {
                    item2.equals("Target Calories");
                } else if (hashCode == 1828080036) {
                    item2.equals("Target Distance");
                }
            }
        }
        activity.finish();
    }

    /**
     * Positions above 1 are shifted down by 3 before selection, and 0 or 1 pass through unchanged.
     * For example, 5 selects 2, 1 selects 1, and 2 selects -1. Each step is skipped if the adapter
     * or gallery adapter is still null. The whole list is redrawn afterwards.
     */
    public static final void applySelectionAndRefresh(int position, SportsSettingActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");

        if (position > 1) {
            SportsSettingAdapter settingAdapter = activity.adapter;
            if (settingAdapter != null) {
                SportGalleryAdapter rowAdapter = settingAdapter.getGalleryAdapter();
                if (rowAdapter != null) {
                    rowAdapter.selectPosition(position - 3);
                }
            }
        } else {
            SportsSettingAdapter settingAdapter = activity.adapter;
            if (settingAdapter != null) {
                SportGalleryAdapter rowAdapter = settingAdapter.getGalleryAdapter();
                if (rowAdapter != null) {
                    rowAdapter.selectPosition(position);
                }
            }
        }
        RecyclerView.Adapter adapter2 = activity.adapter;
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    public final ArrayList getItems() {
        return items;
    }

    public final String getSportMode() {
        return sportMode;
    }

    public final String getSportTypeName() {
        return sportTypeName;
    }

    public final int getTagRow() {
        return tagRow;
    }

    /**
     * On back key down it clicks the done button, which saves and finishes through onConfirmClick.
     * It returns false without passing the down event to super. Key up events and every other key
     * go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            SportsPrivacyBinding binding = this.binding;
            if (binding == null) {
                // throwUninitializedPropertyAccessException always throws, so the null assignment
                // after it never runs. The same pattern appears wherever binding is read.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            binding.actionBar.doneButton.performClick();
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public final int getSportModeRow() {
        return sportModeRow;
    }

    public final int getSportTypeRow() {
        return sportTypeRow;
    }

    /**
     * sportTypeRow is tested first, so row 0 gives the type name, 1 the mode and 2 the tag text.
     * Any other row, such as 3, gives "".
     */
    public final String getRowSubtitle(int row) {

        if (row == sportTypeRow) {
            return sportTypeName;
        } else if (row == sportModeRow) {
            return sportMode;
        } else if (row == tagRow) {
            return tagText;
        }
        return "";
    }

    /**
     * Counts the workout guid's tags not marked deleted ("D"). tagText changes only when at least one tag exists
     * (3 tags gives taged_count formatted with 3); otherwise it keeps its current text, and a null
     * guid does nothing.
     */
    public final void loadTagCount(String guid) {
        // A null guid leaves tagText as it is. The "0" that getCurrentGuid returns when there is
        // no active workout is still queried like any other guid.
        if (guid != null) {
            List tags = new ArrayList((Collection) SportsDatabase.getInstance(this).recordDao().getByGuidAndNotUpdateType(guid, "D"));
            if (tags.size() > 0) {
                String countFormat = getString(R.string.taged_count);
                Intrinsics.checkNotNullExpressionValue(countFormat, "getString(...)");
                String format = String.format(countFormat, Arrays.copyOf(new Object[]{Integer.valueOf(tags.size())}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                tagText = format;
            }
        }
    }

    public final String getCurrentGuid() {
        // Inside the parentheses && binds tighter than ||. The guid is used only when the main
        // screen exists, the location manager and its settings are present, and either the GPS
        // state is non-zero or the workout done screen is open and not finishing.
        if (MainScreen.instance != null &&
                (GpsTracker.gpsState != 0 ||
                        WorkoutDoneActivity.getInstance() != null &&
                                !WorkoutDoneActivity.getInstance().isFinishing()) &&
                MySportsApplication.companion.getOrCreate().locationManager != null &&
                MySportsApplication.companion.getOrCreate().locationManager.settings != null) {
            String guid = MySportsApplication.companion.getOrCreate().locationManager.settings.guid;
            Intrinsics.checkNotNullExpressionValue(guid, "guid");
            return guid;
        }
        // "0" is returned whenever any of those conditions fails.
        return "0";
    }

    public final void scheduleRefresh(int i) {
        SportsPrivacyBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        // Posting delays the selection until the list's message queue runs it. In onCreate this is
        // after setupViews has attached the adapter, so the gallery adapter can exist by then.
        binding.sportSetList.post(() -> SportsSettingActivity.applySelectionAndRefresh(i, SportsSettingActivity.this));
    }

    /**
     * row must be a valid index into items, or get throws. Only adapter position row + 1 is
     * redrawn, not the whole list.
     */
    public final void updateItemText(int row, String text) {
        HashMap hashMap = (HashMap) items.get(row);
        Intrinsics.checkNotNullExpressionValue(hashMap, "get(...)");
        hashMap.put("item2", text);
        RecyclerView.Adapter adapter = this.adapter;

        if (adapter != null) {
            adapter.notifyItemChanged(row + 1);
        }
    }

    /**
     * Any negative i re-reads the saved id (default 11) and converts it to an index. A
     * non-negative i is used directly as an index for nameAt and for the posted selection.
     */
    public final void selectSportType(int i) {
        if (i < 0) {
            PrefsHelper.initPrefs(this, "Sport_Type_PREF");
            i = MySportsApplication.companion.getOrCreate().getDatabaseHelper().indexOfId(PrefsHelper.getInt("sport type name", 11));
        }

        sportTypeName = MySportsApplication.companion.getOrCreate().getDatabaseHelper().nameAt(i);
        scheduleRefresh(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes match row numbers: 1 is the mode, 0 (sportTypeRow) the type, 2 the tag. A
        // cancelled result for mode or type changes nothing.
        if (sportModeRow == requestCode && RESULT_OK == resultCode) {
            Intrinsics.checkNotNull(intent);
            sportMode = intent.getStringExtra("data");
            updateItemText(sportModeRow, sportMode);

            // For modes 3 and 4, the "Target Best Sport" value (default 0) is passed to
            // selectSportType as an index without going through indexOfId.
            if (Intrinsics.areEqual(sportMode, getString(R.string.sport_mode_3))
                    || Intrinsics.areEqual(sportMode, getString(R.string.sport_mode_4))) {
                PrefsHelper.initPrefs(this, "Target_PREF");
                selectSportType(PrefsHelper.getInt("Target Best Sport", 0));
                return;
            }
            return;
        }
        if (sportTypeRow == requestCode && RESULT_OK == resultCode) {
            Intrinsics.checkNotNull(intent);
            // A missing "id" extra yields -1, which is then resolved through indexOfId like any
            // other id.
            int sportTypeId = intent.getIntExtra("id", -1);
            MySportsApplication companion = MySportsApplication.companion.getOrCreate();
            int index = companion.getDatabaseHelper().indexOfId(sportTypeId);
            selectSportType(index);
            return;
        }
        if (tagRow == requestCode) {
            if (RESULT_OK == resultCode) {
                // tagText is reset before loadTagCount, because that method only overwrites it
                // when at least one tag exists. A workout with zero tags therefore shows the
                // unlabel text.
                tagText = getString(R.string.unlabel);
                loadTagCount(getCurrentGuid());
                updateItemText(tagRow, tagText);
            } else {
                String string = getString(R.string.unlabel);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                updateItemText(tagRow, string);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Assigned before anything else so that getInstance callers see this screen during setup.
        instance = this;
        overridePendingTransition(R.anim.pull_in_from_top, R.anim.hold);
        SportsPrivacyBinding inflate = SportsPrivacyBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        PrefsHelper.initPrefs(this, "Sport_Type_PREF");
        // The stored value is a sport type id with default 11. It is converted to an index before
        // nameAt is looked up.
        int sportTypeId = PrefsHelper.getInt("sport type name", 11);
        MySportsApplication.Companion companion = MySportsApplication.companion;
        sportTypeName = companion.getOrCreate().getDatabaseHelper().nameAt(companion.getOrCreate().getDatabaseHelper().indexOfId(sportTypeId));
        sportMode = PrefsHelper.getString("sport mode", getString(R.string.sport_mode_1));
        String string = getString(R.string.unlabel);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // sportTypeName, sportMode and tagText must all be set before setupViews, because the row
        // subtitles are read from them through getRowSubtitle.
        tagText = string;
        setupViews();
        int index = companion.getOrCreate().getDatabaseHelper().indexOfId(sportTypeId);
        scheduleRefresh(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        items.clear();
        // Clearing only when instance is still this keeps a newer screen, created before this
        // one's onDestroy, reachable.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onPause() {
        // Sets the exit animation, the counterpart of the pull-in animation chosen in onCreate.
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_top);
        super.onPause();
    }

    private final void setupViews() {
        SportsPrivacyBinding binding = this.binding;
        SportsPrivacyBinding lastBinding = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.actionBar.titleText.setText(getString(R.string.tv_sport_setting));
        SportsPrivacyBinding binding2 = this.binding;

        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.actionBar.doneButton.setVisibility(View.VISIBLE);
        SportsPrivacyBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.actionBar.doneButton.setOnClickListener(this.clickListener);
        SportsPrivacyBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }
        binding4.settingOkButton.setOnClickListener(this.clickListener);
        String[] stringArray = getResources().getStringArray(R.array.sports_privacy);
        Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
        // The tag count is loaded before the rows are built so that the tag row's first subtitle
        // already shows it.
        loadTagCount(getCurrentGuid());

        // Row i takes its subtitle from getRowSubtitle(i). With a three-entry array this gives
        // type name, mode and tag text, and any further rows get "".
        int length = stringArray.length;
        for (int i = 0; i < length; i++) {
            HashMap hashMap = new HashMap();
            hashMap.put("item", stringArray[i]);
            hashMap.put("item2", getRowSubtitle(i));
            items.add(hashMap);
        }
        SportsPrivacyBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }
        binding5.sportSetList.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is created only after items is filled, and only then attached to the list.
        this.adapter = new SportsSettingAdapter(this);
        SportsPrivacyBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            lastBinding = binding6;
        }
        lastBinding.sportSetList.setAdapter(this.adapter);
    }

    /**
     * Gives static-style access to the current screen by forwarding to getInstance. It may return
     * null when no screen is alive.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final SportsSettingActivity getInstance() {
            return SportsSettingActivity.getInstance();
        }
    }
}
