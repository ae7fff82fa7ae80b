/*
 * Binds a list of SportRecord2 feed entries to RecyclerView rows and turns taps on a row into
 * screen launches or an in-place like toggle. Each clickable view in a row carries its adapter
 * position as a tag. The shared click listeners parse that tag back to an index, usually store it
 * in selectedIndex, and read the entry from feeds. openFeed is the common router: challenge
 * entries go to the current FeedsFragment, race-contest and article entries go to
 * FeedToMessageActivity, and all others go to FeedContentActivity. Before some launches the whole
 * list is copied into the static SportsData.recordList, and results return to the host activity
 * under request codes from FeedsFragment.Companion.
 */
package com.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.MySportsApplication;
import com.bumptech.glide.Glide;
import com.ixvinix.mhealth.R;

import api.ApiClient;

import app.model.SportRecord2;
import app.model2.SportTypes;
import app.util2.AppUtils;
import app.util2.SportsData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * The adapter is not generic, so onBindViewHolder checks the holder with instanceof before
 * casting. getItemViewType picks one of two holder kinds, and onCreateViewHolder builds it.
 */
public final class FeedAdapter2 extends RecyclerView.Adapter {
    // When set, the feed type is appended to workout messages.
    public boolean showFeedType;
    // View type per position; positions without an entry use type 1 (feed item).
    public ArrayList viewTypes;
    /**
     * Index of the entry most recently tapped. Most click handlers and openFeed write it.
     * openComments reads the value that onClick stored just before, so that order must be kept.
     */
    public int selectedIndex;
    /**
     * Each listener is created once in the constructor and shared by every FeedViewHolder. A
     * listener tells rows apart only through the Integer tag that onBindViewHolder sets on the
     * clicked view.
     */
    public final View.OnClickListener itemClickListener;
    public final View.OnClickListener photoClickListener;
    public final View.OnClickListener userClickListener;
    public final View.OnClickListener placeClickListener;
    public View.OnClickListener commentClickListener;
    public final View.OnClickListener mapClickListener;
    public final View.OnClickListener likeClickListener;
    public final View.OnClickListener likeInfoClickListener;
    /**
     * Host used to start activities and to read resources and strings. The launching handlers
     * return without acting when it is null.
     */
    public Activity activity;
    /**
     * Rows in display order, stored as a raw list whose elements are cast to SportRecord2 on each
     * read. getItemCount treats null as empty. get(i) on a LinkedList walks from the nearer end,
     * so repeated reads of one index each repeat that walk.
     */
    public LinkedList feeds;
    /**
     * Maps a sportMode id to an index, a name and an icon resource when a row is bound. It is
     * built from the activity passed to the constructor.
     */
    public SportTypes sportTypes;

    /**
     * The lambdas capture only this and read activity and feeds when a click happens. Those fields
     * are therefore already set by the time any tap arrives, even though they are assigned after
     * the listeners.
     */
    public FeedAdapter2(Activity activity, LinkedList list) {
        this.itemClickListener = view -> openItem(this, view);
        this.photoClickListener = view -> openAlbum(this, view);
        this.userClickListener = view -> openPerson(this, view);
        // Opens FriendsSearchActivity for the tapped row and passes the entry's groupId under
        // "location". groupId is also the value shown in the row's place text.
        this.placeClickListener = new View.OnClickListener() {
            // Both values are 4. One is the request code for the result, and the other is sent as
            // the AddressBook extra.
            public final int requestCode = 4;
            public final int addressBookMode = 4;

            @Override
            public void onClick(View view) {
                Activity activity = FeedAdapter2.this.activity;
                if (activity != null) {
                    // Tags are the Integers set in onBindViewHolder. Concatenating with an empty
                    // string and parsing turns a tag back into an int. A view with no tag becomes
                    // "null", which makes parseInt throw NumberFormatException.
                    FeedAdapter2.this.selectedIndex = Integer.parseInt("" + view.getTag());
                    Intent intent = new Intent();
                    intent.setClass(activity, FriendsSearchActivity.class);
                    intent.putExtra("AddressBook", addressBookMode);
                    Bundle bundle = new Bundle();
                    // Precondition: the tagged position must still lie inside feeds, because
                    // LinkedList.get throws for an index past the end.
                    bundle.putString("location", ((SportRecord2) FeedAdapter2.this.feeds.get(FeedAdapter2.this.selectedIndex)).groupId);
                    intent.putExtras(bundle);
                    // SINGLE_TOP stops a repeated tap from stacking a second copy when the target
                    // activity is already at the top of the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        };
        // onClick copies the current list into SportsData.recordList and then calls openComments.
        // openComments either builds the message-screen bundle itself or hands the index to
        // openFeed.
        this.commentClickListener = new View.OnClickListener() {
            // Challenge, finished challenge and race contest feeds go to the message screen, others open the feed.
            public final void openComments() {
                Activity activity = FeedAdapter2.this.activity;
                if (activity != null) {
                    SportRecord2 sportRecord2 = (SportRecord2) FeedAdapter2.this.feeds.get(FeedAdapter2.this.selectedIndex);
                    // The message screen is reached when the feed is a challenge participation, a
                    // finished challenge or a race contest. For other feeds, the contains check on the type
                    // gets a second chance to send the feed to the message screen; otherwise
                    // openFeed decides.
                    if ((!Intrinsics.areEqual(sportRecord2.title, "MEMBER_PARTICIPANT") || !Intrinsics.areEqual(sportRecord2.trackFile, "CHALLENGE"))
                            && !Intrinsics.areEqual(sportRecord2.title, "CHALLENGE_FINISH") && !Intrinsics.areEqual(sportRecord2.trackFile, "CALENDAR_RACECONTEST")) {
                        // contains is case-sensitive here. For example, a title such as
                        // "X_CHALLENGE_FINISH" fails the exact-equality test above but contains
                        // the phrase, so it still reaches the message screen.
                        if (!StringsKt.contains(sportRecord2.title, "CHALLENGE_FINISH", false)) {
                            FeedAdapter2.this.openFeed(FeedAdapter2.this.selectedIndex);
                            return;
                        }
                    }
                    // The keys match the bundle built in openFeed's message branch, so
                    // FeedToMessageActivity receives the same extras from either path. The
                    // difference is that picture here always comes from startAddress, even for
                    // article entries.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", sportRecord2.title);
                    bundle.putString("participantType", sportRecord2.trackFile);
                    bundle.putInt("position", FeedAdapter2.this.selectedIndex);
                    bundle.putLong("feedId", sportRecord2.localId);
                    bundle.putString("createMemberNickname", sportRecord2.thumbPath);
                    bundle.putString("createMemberPhoto", sportRecord2.shareLink);
                    bundle.putLong("createTime", sportRecord2.pauseTime);
                    bundle.putString("privacy", sportRecord2.videoPath);
                    bundle.putString("title", sportRecord2.userNick);
                    bundle.putString("summary", sportRecord2.teamName);
                    bundle.putString("caption", sportRecord2.shareText);
                    bundle.putInt("sportTypeId", sportRecord2.sportMode);
                    bundle.putString("description", sportRecord2.coverUrl);
                    bundle.putString("sport", sportRecord2.routeFile);
                    bundle.putString("picture", sportRecord2.startAddress);
                    bundle.putInt("commentCount", sportRecord2.heartRateMax);
                    bundle.putLong("likeCount", sportRecord2.heartRateAvg);
                    bundle.putString("like", sportRecord2.cadence);
                    bundle.putLong("createTime", sportRecord2.pauseTime);
                    bundle.putString("message", sportRecord2.deviceName);
                    Intent intent = new Intent();
                    intent.setClass(activity, FeedToMessageActivity.class);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The result comes back to the host activity under the message request code
                    // from FeedsFragment.Companion.
                    activity.startActivityForResult(intent, FeedsFragment.Companion.getRequestMessage());
                }
            }

            @Override
            public void onClick(View view) {
                // The offline toast is only a notice. The handler carries on, stores the index and
                // still opens a screen.
                if (!ApiClient.isNetworkAvailable(FeedAdapter2.this.activity, false)) {
                    MySportsApplication.Companion appCompanion = MySportsApplication.companion;
                    Toast.makeText(appCompanion.getOrCreate(), appCompanion.getOrCreate().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
                }
                int position = Integer.parseInt("" + view.getTag());
                FeedAdapter2.this.selectedIndex = position;
                // The static list is reused: it is created when null and cleared when present. It
                // is then filled with the same entry objects in display order. Later changes to
                // feeds leave it unchanged, but a change made to an entry object shows in both
                // lists.
                LinkedList recordList = SportsData.recordList;
                if (recordList == null) {
                    SportsData.recordList = new LinkedList();
                } else {
                    recordList.clear();
                }
                SportsData.recordList.addAll(FeedAdapter2.this.feeds);
                openComments();
            }
        };
        this.mapClickListener = view -> openMap(this, view);
        this.likeClickListener = view -> toggleLike(this, view);
        this.likeInfoClickListener = view -> openLikePersons(this, view);
        this.activity = activity;
        this.feeds = list;
        this.sportTypes = new SportTypes(activity);
    }

    /**
     * Opens AlbumActivity with the row's tag list as the photo list and the row's start time.
     * Unlike most handlers, it leaves selectedIndex untouched. It does nothing when feeds is null
     * or the position is past the end.
     */
    public static final void openAlbum(FeedAdapter2 feedAdapter2, View view) {
        Activity activity = feedAdapter2.activity;
        if (activity != null) {
            int position = Integer.parseInt("" + view.getTag());
            LinkedList linkedList = feedAdapter2.feeds;
            if (linkedList != null) {
                if (linkedList.size() > position) {
                    SportRecord2 sportRecord2 = (SportRecord2) feedAdapter2.feeds.get(position);
                    Intent intent = new Intent();
                    intent.setClass(activity, AlbumActivity.class);
                    intent.putStringArrayListExtra("album photo list", sportRecord2.getTags());
                    intent.putExtra("album start time", sportRecord2.getStartTimeMillis());
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Opens MapViewerActivity for the tapped row and passes the entry's title and its note as
     * workoutGuid. The result returns under the feed-detail request code.
     */
    public static final void openMap(FeedAdapter2 feedAdapter2, View view) {
        Activity activity = feedAdapter2.activity;
        if (activity != null) {
            if (!ApiClient.isNetworkAvailable(activity, false)) {
                MySportsApplication.Companion appCompanion = MySportsApplication.companion;
                Toast.makeText(appCompanion.getOrCreate(), appCompanion.getOrCreate().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
            }
            // selectedIndex is updated before getFeed is checked. For an out-of-range tag the
            // index still changes even though nothing opens.
            feedAdapter2.selectedIndex = Integer.parseInt("" + view.getTag());
            SportRecord2 feed = feedAdapter2.getFeed(feedAdapter2.selectedIndex);
            if (feed != null) {
                Intent intent = new Intent();
                intent.setClass(activity, MapViewerActivity.class);
                intent.putExtra("position", feedAdapter2.selectedIndex);
                intent.putExtra("selMode", 2);
                intent.putExtra("type", feed.title);
                intent.putExtra("workoutGuid", feed.note);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivityForResult(intent, FeedsFragment.Companion.getRequestFeedDetail());
            }
        }
    }

    /**
     * Opens FeedsLikePersonActivity with the entry's localId as feedId. The network check uses the
     * application instance from MySportsApplication instead of the activity, and the result
     * returns under the exit request code.
     */
    public static final void openLikePersons(FeedAdapter2 feedAdapter2, View view) {
        Activity activity = feedAdapter2.activity;
        if (activity != null) {
            MySportsApplication.Companion appCompanion = MySportsApplication.companion;
            if (!ApiClient.isNetworkAvailable(appCompanion.getOrCreate(), false)) {
                Toast.makeText(appCompanion.getOrCreate(), appCompanion.getOrCreate().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
            }
            feedAdapter2.selectedIndex = Integer.parseInt("" + view.getTag());
            SportRecord2 feed = feedAdapter2.getFeed(feedAdapter2.selectedIndex);
            if (feed != null) {
                Intent intent = new Intent();
                intent.setClass(activity, FeedsLikePersonActivity.class);
                intent.putExtra("feedId", feed.localId);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivityForResult(intent, FeedsFragment.Companion.getRequestExit());
            }
        }
    }

    /**
     * Opens PersonFragmentActivity for the row's author, but only when the host is not a
     * FeedActivity. The guid comes from mapPath and the nickname from thumbPath, which is the same
     * field shown in nameText.
     */
    public static final void openPerson(FeedAdapter2 feedAdapter2, View view) {
        Activity activity = feedAdapter2.activity;
        if (activity != null && !(activity instanceof FeedActivity)) {
            feedAdapter2.selectedIndex = Integer.parseInt("" + view.getTag());
            SportRecord2 feed = feedAdapter2.getFeed(feedAdapter2.selectedIndex);
            if (feed != null) {
                String guid = feed.mapPath;
                String nickname = feed.thumbPath;
                // Unlike the other handlers, being offline is a hard stop here: it shows the toast
                // and returns before any intent is built. The message text comes from the
                // activity's resources.
                if (!ApiClient.isNetworkAvailable(activity, false)) {
                    Toast.makeText(MySportsApplication.companion.getOrCreate(), activity.getResources().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("guid", guid);
                bundle.putString("nickname", nickname);
                Intent intent = new Intent();
                intent.setClass(activity, PersonFragmentActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Both branches end in openFeed. When the type contains against "WORKOUT", the shared
     * record list is left as it is; otherwise it is refilled first.
     */
    public static final void openItem(FeedAdapter2 feedAdapter2, View view) {
        Activity activity = feedAdapter2.activity;
        if (activity != null) {
            int position = Integer.parseInt("" + view.getTag());
            LinkedList linkedList = feedAdapter2.feeds;
            if (linkedList != null) {
                // Taps on a position at or past feeds.size() are ignored. This happens, for
                // example, when the list has shrunk since the row was last bound.
                if (linkedList.size() > position) {
                    if (!ApiClient.isNetworkAvailable(activity, false)) {
                        MySportsApplication.Companion appCompanion = MySportsApplication.companion;
                        Toast.makeText(appCompanion.getOrCreate(), appCompanion.getOrCreate().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
                    }
                    String type = ((SportRecord2) feedAdapter2.feeds.get(position)).title;
                    // The match uses containment, not equality. A title such as "A_WORKOUT" also
                    // takes the early branch, while the exact check in onBindViewHolder treats
                    // that same title as a non-workout message.
                    if (StringsKt.contains(type, "WORKOUT", false)) {
                        feedAdapter2.openFeed(position);
                        return;
                    }
                    LinkedList recordList = SportsData.recordList;
                    if (recordList == null) {
                        SportsData.recordList = new LinkedList();
                    } else {
                        recordList.clear();
                    }
                    SportsData.recordList.addAll(feedAdapter2.feeds);
                    feedAdapter2.openFeed(position);
                }
            }
        }
    }

    /**
     * Toggles the like optimistically. It runs only when AppUtils.checkNetwork(true) reports a
     * connection. The entry's cadence flag switches between "Y" and "N", and heartRateAvg, which
     * the like line shows as the like count, moves by one. Example: "Y" with 5 becomes "N" with 4.
     * Any other cadence value, including null, counts as not liked, so "N" with 5 becomes "Y" with
     * 6.
     */
    public static final void toggleLike(FeedAdapter2 feedAdapter2, View view) {
        if (AppUtils.checkNetwork(true)) {
            feedAdapter2.selectedIndex = Integer.parseInt("" + view.getTag());
            SportRecord2 feed = feedAdapter2.getFeed(feedAdapter2.selectedIndex);
            if (feed != null) {
                if (Intrinsics.areEqual(feed.cadence, "Y")) {
                    feed.cadence = "N";
                    feed.heartRateAvg--;
                } else {
                    feed.cadence = "Y";
                    feed.heartRateAvg++;
                }
                // The entry was changed in place, so updateFeed writes the same reference back.
                // notifyDataSetChanged then rebinds every visible row, not only the tapped one.
                feedAdapter2.updateFeed(feedAdapter2.selectedIndex, feed);
                feedAdapter2.notifyDataSetChanged();
                // FeedsFragment.likeFeed receives the already-changed entry. When no fragment is
                // current, the change stays in this list only.
                FeedsFragment feedsFragment = FeedsFragment.Companion.getCurrentFragment();
                if (feedsFragment != null) {
                    feedsFragment.likeFeed(feed);
                }
            }
        }
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Returns the entry at i, or null when feeds is null or i is at or past the end. A negative i
     * is not screened out and reaches LinkedList.get.
     */
    public final SportRecord2 getFeed(int i) {
        LinkedList linkedList = this.feeds;
        if (linkedList != null) {
            if (linkedList.size() > i) {
                return (SportRecord2) this.feeds.get(i);
            }
        }
        return null;
    }

    /**
     * Intrinsics.checkNotNull throws for a null record, so callers must always pass an entry.
     */
    public final void updateFeed(int i, SportRecord2 sportRecord2) {
        if (this.feeds.size() < i) {
            return;
        }
        Intrinsics.checkNotNull(sportRecord2);
        this.feeds.set(i, sportRecord2);
    }

    /**
     * Swaps in the caller's list object itself, so that list becomes the adapter's live data. A
     * full notify redraws every row. selectedIndex and viewTypes are left as they were.
     */
    public final void setFeeds(LinkedList list) {
        this.feeds = list;
        notifyDataSetChanged();
    }

    /**
     * Shared router for row taps and comment taps. It does nothing unless there is an activity and
     * a list and i is below its size. Otherwise it records i as selectedIndex before choosing a
     * destination.
     */
    public final void openFeed(int i) {
        Activity activity = this.activity;
        if (activity != null && this.feeds != null && i < this.feeds.size()) {
            this.selectedIndex = i;
            SportRecord2 sportRecord2 = (SportRecord2) this.feeds.get(i);
            // && binds tighter than ||, so the test reads as (MEMBER_PARTICIPANT and CHALLENGE) or
            // CHALLENGE_FINISH. Such entries go to FeedsFragment.openChallenge, and when no
            // fragment is current the tap has no effect.
            if (Intrinsics.areEqual(sportRecord2.title, "MEMBER_PARTICIPANT") && Intrinsics.areEqual(sportRecord2.trackFile, "CHALLENGE") || Intrinsics.areEqual(sportRecord2.title, "CHALLENGE_FINISH")) {
                FeedsFragment feedsFragment = FeedsFragment.Companion.getCurrentFragment();
                if (feedsFragment != null) {
                    feedsFragment.openChallenge(sportRecord2);
                    return;
                }
                return;
            }
            // Race contests match on trackFile equality, while articles match when the title
            // contains "ARTICLE". Both use the message screen with the same bundle keys as
            // openComments.
            if (Intrinsics.areEqual(sportRecord2.trackFile, "CALENDAR_RACECONTEST") || StringsKt.contains(sportRecord2.title, "ARTICLE", false)) {
                Bundle bundle = new Bundle();
                bundle.putString("type", sportRecord2.title);
                bundle.putString("participantType", sportRecord2.trackFile);
                bundle.putInt("position", this.selectedIndex);
                bundle.putLong("feedId", sportRecord2.localId);
                bundle.putString("createMemberNickname", sportRecord2.thumbPath);
                bundle.putString("createMemberPhoto", sportRecord2.shareLink);
                bundle.putLong("createTime", sportRecord2.pauseTime);
                bundle.putString("privacy", sportRecord2.videoPath);
                bundle.putString("title", sportRecord2.userNick);
                bundle.putString("summary", sportRecord2.teamName);
                bundle.putString("caption", sportRecord2.shareText);
                bundle.putInt("sportTypeId", sportRecord2.sportMode);
                bundle.putString("description", sportRecord2.coverUrl);
                // Article entries take their picture from paceText. Race contests take it from
                // startAddress.
                if (StringsKt.contains(sportRecord2.title, "ARTICLE", false)) {
                    bundle.putString("picture", sportRecord2.paceText);
                } else {
                    bundle.putString("picture", sportRecord2.startAddress);
                }
                bundle.putInt("commentCount", sportRecord2.heartRateMax);
                bundle.putLong("likeCount", sportRecord2.heartRateAvg);
                bundle.putString("like", sportRecord2.cadence);
                bundle.putLong("createTime", sportRecord2.pauseTime);
                bundle.putString("message", sportRecord2.deviceName);
                bundle.putString("sport", sportRecord2.routeFile);
                Intent intent = new Intent();
                intent.setClass(activity, FeedToMessageActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivityForResult(intent, FeedsFragment.Companion.getRequestMessage());
                return;
            }
            // All remaining entries, workouts included, open FeedContentActivity. It receives the
            // title as feedType, the note as guid, the photo list, the start time and heartRateMax
            // as commentCount. The result returns under the comment request code.
            Intent intent = new Intent();
            intent.setClass(activity, FeedContentActivity.class);
            intent.putExtra("feedCommentMode", 0);
            intent.putExtra("feedType", ((SportRecord2) this.feeds.get(i)).title);
            intent.putExtra("guid", ((SportRecord2) this.feeds.get(i)).note);
            intent.putExtra("position", i);
            intent.putExtra("album photo list to album", ((SportRecord2) this.feeds.get(i)).getTags());
            intent.putExtra("album start time to album", ((SportRecord2) this.feeds.get(i)).getStartTimeMillis());
            intent.putExtra("commentCount", ((SportRecord2) this.feeds.get(i)).heartRateMax);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, FeedsFragment.Companion.getRequestComment());
        }
    }

    /**
     * A null list gives zero rows, so binding is never asked for.
     */
    @Override
    public int getItemCount() {
        LinkedList linkedList = this.feeds;
        if (linkedList != null) {
            return linkedList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList arrayList = this.viewTypes;
        Integer num = arrayList != null ? (Integer) arrayList.get(position) : null;
        if (num == null) {
            return 1;
        }
        return num.intValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only FeedViewHolder rows are filled. Rows made by HiddenViewHolder keep their inflated
        // layout unchanged.
        if (holder instanceof FeedViewHolder) {
            FeedViewHolder viewHolder = (FeedViewHolder) holder;
            // Every clickable child gets the current adapter position as its tag. Rebinding on
            // each scroll keeps the tags in step when a holder is recycled for another row.
            viewHolder.getLayoutFeed().setTag(Integer.valueOf(position));
            viewHolder.getIconButton().setTag(Integer.valueOf(position));
            viewHolder.getNameText().setTag(Integer.valueOf(position));
            viewHolder.getMapImage().setTag(Integer.valueOf(position));
            viewHolder.getLikeInfoText().setTag(Integer.valueOf(position));
            viewHolder.getLikeButton().setTag(Integer.valueOf(position));
            viewHolder.getCommentButton().setTag(Integer.valueOf(position));
            viewHolder.getPhotoCountIcon().setTag(Integer.valueOf(position));
            viewHolder.getPlaceText().setTag(Integer.valueOf(position));
            viewHolder.getArticleContent().setTag(Integer.valueOf(position));
            viewHolder.getArticleTitle().setTag(Integer.valueOf(position));
            viewHolder.getArticleImage().setTag(Integer.valueOf(position));
            viewHolder.getArticleLayout().setTag(Integer.valueOf(position));
            LinkedList linkedList = this.feeds;
            if (linkedList != null) {
                SportRecord2 sportRecord2 = (SportRecord2) linkedList.get(position);
                // Holders are recycled, so the avatar and photo-count views are made visible again
                // here before later checks may hide them.
                viewHolder.getIconButton().setVisibility(View.VISIBLE);
                viewHolder.getPhotoCountIcon().setVisibility(View.VISIBLE);
                viewHolder.getPhotoCountText().setVisibility(View.VISIBLE);
                // The article block appears when the title contains CHALLENGE_FINISH or trackFile
                // equals CALENDAR_RACECONTEST. Every other row hides it.
                if (!StringsKt.contains(sportRecord2.title, "CHALLENGE_FINISH", false) && !Intrinsics.areEqual(sportRecord2.trackFile, "CALENDAR_RACECONTEST")) {
                    viewHolder.getArticleLayout().setVisibility(View.GONE);
                } else {
                    // The no-download icon is set first and is replaced only when one of the
                    // drawable branches below applies.
                    viewHolder.getArticleImage().setImageResource(R.drawable.icon_no_download);
                    if (sportRecord2.thumbDrawable != null && StringsKt.contains(sportRecord2.title, "CHALLENGE_FINISH", false)) {
                        viewHolder.getArticleImage().setBackgroundColor(Color.TRANSPARENT);
                        viewHolder.getArticleImage().setImageDrawable(sportRecord2.thumbDrawable);
                        viewHolder.getArticleImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (Intrinsics.areEqual(sportRecord2.trackFile, "CALENDAR_RACECONTEST")) {
                        viewHolder.getArticleImage().setBackgroundColor(Color.TRANSPARENT);
                        viewHolder.getArticleImage().setImageDrawable(sportRecord2.thumbDrawable);
                        viewHolder.getArticleImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        viewHolder.getArticleImage().setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (StringsKt.contains(sportRecord2.title, "CHALLENGE_FINISH", false)) {
                        viewHolder.getArticleTitle().setText(sportRecord2.shareText);
                        // trimIndent drops the blank first and last lines and the shared 16-space
                        // indent. With routeFile "A" and deviceName "B" the result is "A\nB".
                        viewHolder.getArticleContent().setText(StringsKt.trimIndent("\n                " + sportRecord2.routeFile + "\n                " + sportRecord2.deviceName + "\n                        "));
                    }
                    viewHolder.getArticleLayout().setVisibility(View.VISIBLE);
                }
                // Glide ties the request to the button, so a recycled holder's earlier load is
                // replaced. ic_user shows until shareLink resolves.
                Glide.with(viewHolder.getIconButton()).load(sportRecord2.shareLink).placeholder(R.drawable.ic_user).into(viewHolder.getIconButton());
                viewHolder.getNameText().setText(sportRecord2.thumbPath);
                // The privacy icon comes from getStatusIcon, using videoPath, the same field sent
                // as privacy in the bundles.
                viewHolder.getPrivacyImage().setImageResource(sportRecord2.getStatusIcon(this.activity, sportRecord2.videoPath));
                String message = sportRecord2.deviceName;
                if (this.showFeedType) {
                    message = message + " " + sportRecord2.title;
                }
                // Rows whose title is exactly "WORKOUT" show the built message. Race contests show
                // deviceName without the type. Every other row shows coverUrl.
                if (Intrinsics.areEqual(sportRecord2.title, "WORKOUT")) {
                    viewHolder.getMessageText().setText(message);
                } else if (Intrinsics.areEqual(sportRecord2.trackFile, "CALENDAR_RACECONTEST")) {
                    viewHolder.getMessageText().setText(sportRecord2.deviceName);
                } else {
                    viewHolder.getMessageText().setText(sportRecord2.coverUrl);
                }
                // A non-empty groupId shows the place icon, its label and the place text. An empty
                // one hides the first two and blanks the text so a recycled row does not show an
                // old place.
                if (!Intrinsics.areEqual(sportRecord2.groupId, "")) {
                    viewHolder.getImage01().setVisibility(View.VISIBLE);
                    viewHolder.getText01().setVisibility(View.VISIBLE);
                    viewHolder.getPlaceText().setText("" + sportRecord2.groupId);
                } else {
                    viewHolder.getImage01().setVisibility(View.GONE);
                    viewHolder.getText01().setVisibility(View.GONE);
                    viewHolder.getPlaceText().setText("");
                }
                // For a finished challenge, the shareText set above is replaced by userNick when
                // userNick is non-empty. When userNick or teamName is empty on a non-race row, the
                // earlier text is kept.
                if (Intrinsics.areEqual(sportRecord2.trackFile, "CALENDAR_RACECONTEST")) {
                    viewHolder.getArticleTitle().setText(sportRecord2.shareText);
                } else if (!Intrinsics.areEqual(sportRecord2.userNick, "")) {
                    viewHolder.getArticleTitle().setText(sportRecord2.userNick);
                }
                if (Intrinsics.areEqual(sportRecord2.trackFile, "CALENDAR_RACECONTEST")) {
                    viewHolder.getArticleContent().setText(sportRecord2.coverUrl);
                } else if (!Intrinsics.areEqual(sportRecord2.teamName, "")) {
                    viewHolder.getArticleContent().setText(sportRecord2.teamName);
                }
                // Multi-line is switched back on at every bind, so long messages wrap.
                viewHolder.getMessageText().setSingleLine(false);
                // Map visibility is decided twice. The title check runs first, and an empty
                // startAddress then hides the map for any row. A non-empty startAddress is loaded
                // even for non-workout rows, where the map stays hidden.
                if (StringsKt.contains(sportRecord2.title, "WORKOUT", false)) {
                    viewHolder.getMapImage().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getMapImage().setVisibility(View.GONE);
                }
                if (sportRecord2.startAddress.length() == 0) {
                    viewHolder.getMapImage().setVisibility(View.GONE);
                } else {
                    Glide.with(viewHolder.getMapImage()).load(sportRecord2.startAddress).placeholder(R.drawable.ic_summary_map).into(viewHolder.getMapImage());
                }
                // Only titles containing WORKOUT fill the context line from formatContent and show
                // the sport-type row.
                if (StringsKt.contains(sportRecord2.title, "WORKOUT", false)) {
                    viewHolder.getContextText().setText(sportRecord2.formatContent(this.activity, sportRecord2));
                    viewHolder.getSportTypeLayout().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getSportTypeLayout().setVisibility(View.GONE);
                }
                // Only a non-negative sportMode sets an icon. The id is mapped to an index, the
                // index to a name and the name to a drawable resource, which is set as the
                // background.
                int sportMode = sportRecord2.sportMode;
                if (sportMode >= 0) {
                    Integer typeIndex = null;
                    if (this.sportTypes != null) {
                        typeIndex = this.sportTypes.indexOfId(sportMode);
                    }
                    viewHolder.getSportTypeImage().setBackgroundResource(this.sportTypes.nameToIconId(this.sportTypes.nameAt(typeIndex)));
                }
                TextView likeInfoText = viewHolder.getLikeInfoText();
                // The format gets the like count (heartRateAvg) first and the comment count
                // (heartRateMax) second. With 3 likes and 2 comments, 3 fills the first
                // placeholder. Arrays.copyOf of the two-element array returns a same-length copy
                // used as the varargs.
                String likeInfo = String.format(this.activity.getResources().getString(R.string.tv_like_comment_format), Arrays.copyOf(new Object[]{Integer.valueOf(sportRecord2.heartRateAvg), Integer.valueOf(sportRecord2.heartRateMax)}, 2));
                likeInfoText.setText(likeInfo);
                // A cadence of exactly "Y" shows the filled like icon. Any other value shows the
                // empty icon, matching toggleLike's rule.
                if (Intrinsics.areEqual(sportRecord2.cadence, "Y")) {
                    viewHolder.getLikeButton().setImageResource(R.drawable.ic_icon_like_c);
                } else {
                    viewHolder.getLikeButton().setImageResource(R.drawable.ic_icon_like_n);
                }
                // pauseTime is the same value sent as createTime in the bundles. It is shown here
                // with AppUtils' relative-day formatting.
                viewHolder.getDateText().setText(AppUtils.formatTimeWithRelativeDay(this.activity, sportRecord2.pauseTime));
                // getEndTimeMillis is shown as the photo count. A value of 0 hides both photo
                // views, and any other value is printed as is, so 3 shows "3".
                if (sportRecord2.getEndTimeMillis() == 0L) {
                    viewHolder.getPhotoCountIcon().setVisibility(View.GONE);
                    viewHolder.getPhotoCountText().setVisibility(View.GONE);
                } else {
                    viewHolder.getPhotoCountText().setText(String.valueOf(sportRecord2.getEndTimeMillis()));
                }
                // A challenge participation gets its own message colour and returns early. Every
                // other row sets black explicitly, so a recycled holder never keeps the special
                // colour.
                if (Intrinsics.areEqual(sportRecord2.title, "MEMBER_PARTICIPANT") && Intrinsics.areEqual(sportRecord2.trackFile, "CHALLENGE")) {
                    viewHolder.getMessageText().setTextColor(Color.parseColor("#8b4513"));
                    return;
                }
                viewHolder.getMessageText().setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 inflates the full feed row. Any other value inflates adapter_hide inside a
        // HiddenViewHolder, which binding skips.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feeds_list_view_item, viewGroup, false);
            return new FeedViewHolder(itemView);
        }
        View hiddenView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_hide, viewGroup, false);
        return new HiddenViewHolder(hiddenView);
    }

    /**
     * Holder for rows of any type other than 1. It keeps no view references and onBindViewHolder
     * never fills it.
     */
    public final class HiddenViewHolder extends RecyclerView.ViewHolder {
        public HiddenViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up each child once when the holder is created and attaches the adapter's shared
     * listeners, so binding only sets tags and content. Each id must exist in
     * feeds_list_view_item, because a missing view returns null and setOnClickListener on it would
     * throw.
     */
    public final class FeedViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final RelativeLayout layoutFeed;
        public final ImageButton iconButton;
        public final ImageButton likeButton;
        public final ImageButton commentButton;
        public final ImageView mapImage;
        public final RelativeLayout articleLayout;
        public final TextView articleTitle;
        public final TextView articleContent;
        public final ImageView articleImage;
        public final TextView contextText;
        public final TextView nameText;
        public final TextView placeText;
        public final TextView messageText;
        public final TextView likeInfoText;
        public final ImageView sportTypeImage;
        public final ImageView privacyImage;
        public final TextView dateText;
        public final ImageView photoCountIcon;
        public final TextView photoCountText;
        public final ImageView image01;
        public final TextView text01;
        public final LinearLayout sportTypeLayout;

        public FeedViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.layoutFeed = (RelativeLayout) view.findViewById(R.id.layout_feed);
            this.iconButton = (ImageButton) view.findViewById(R.id.imageButton_icon);
            this.likeButton = (ImageButton) view.findViewById(R.id.imageButton_like);
            this.commentButton = (ImageButton) view.findViewById(R.id.imageButton_comment);
            this.mapImage = (ImageView) view.findViewById(R.id.iv_map);
            this.articleLayout = (RelativeLayout) view.findViewById(R.id.article_layout);
            this.articleTitle = (TextView) view.findViewById(R.id.article_title);
            this.articleContent = (TextView) view.findViewById(R.id.article_content);
            this.articleImage = (ImageView) view.findViewById(R.id.article_image);
            this.contextText = (TextView) view.findViewById(R.id.textView_context);
            this.nameText = (TextView) view.findViewById(R.id.textView_name);
            this.placeText = (TextView) view.findViewById(R.id.textview_place);
            this.messageText = (TextView) view.findViewById(R.id.textView_message);
            this.likeInfoText = (TextView) view.findViewById(R.id.textView_like_info);
            this.sportTypeImage = (ImageView) view.findViewById(R.id.imageView_sport_type);
            this.privacyImage = (ImageView) view.findViewById(R.id.textView_privacy);
            this.dateText = (TextView) view.findViewById(R.id.textView_date);
            this.photoCountIcon = (ImageView) view.findViewById(R.id.imageView_photo_count);
            this.photoCountText = (TextView) view.findViewById(R.id.textView_photo_count);
            this.image01 = (ImageView) view.findViewById(R.id.ImageView01);
            this.text01 = (TextView) view.findViewById(R.id.TextView01);
            this.sportTypeLayout = (LinearLayout) view.findViewById(R.id.relative_sportType);
            // The article views receive tags in onBindViewHolder but get no listener here. Taps on
            // them fall through to whichever parent view handles clicks.
            this.layoutFeed.setOnClickListener(FeedAdapter2.this.itemClickListener);
            this.placeText.setOnClickListener(FeedAdapter2.this.placeClickListener);
            this.commentButton.setOnClickListener(FeedAdapter2.this.commentClickListener);
            this.mapImage.setOnClickListener(FeedAdapter2.this.mapClickListener);
            this.likeButton.setOnClickListener(FeedAdapter2.this.likeClickListener);
            this.likeInfoText.setOnClickListener(FeedAdapter2.this.likeInfoClickListener);
            this.photoCountIcon.setOnClickListener(FeedAdapter2.this.photoClickListener);
            // The avatar button and the name text share one listener, so both open the same person
            // screen.
            this.iconButton.setOnClickListener(FeedAdapter2.this.userClickListener);
            this.nameText.setOnClickListener(FeedAdapter2.this.userClickListener);
        }

        /**
         * Plain accessors that onBindViewHolder uses to reach each child view. They return the
         * references looked up in the constructor.
         */
        public final RelativeLayout getArticleLayout() {
            return this.articleLayout;
        }

        public final ImageButton getCommentButton() {
            return this.commentButton;
        }

        public final ImageButton getIconButton() {
            return this.iconButton;
        }

        public final ImageButton getLikeButton() {
            return this.likeButton;
        }

        public final RelativeLayout getLayoutFeed() {
            return this.layoutFeed;
        }

        public final ImageView getPhotoCountIcon() {
            return this.photoCountIcon;
        }

        public final ImageView getSportTypeImage() {
            return this.sportTypeImage;
        }

        public final ImageView getArticleImage() {
            return this.articleImage;
        }

        public final ImageView getMapImage() {
            return this.mapImage;
        }

        public final LinearLayout getSportTypeLayout() {
            return this.sportTypeLayout;
        }

        public final ImageView getImage01() {
            return this.image01;
        }

        public final TextView getText01() {
            return this.text01;
        }

        public final TextView getPhotoCountText() {
            return this.photoCountText;
        }

        public final TextView getArticleContent() {
            return this.articleContent;
        }

        public final TextView getArticleTitle() {
            return this.articleTitle;
        }

        public final TextView getContextText() {
            return this.contextText;
        }

        public final TextView getDateText() {
            return this.dateText;
        }

        public final TextView getLikeInfoText() {
            return this.likeInfoText;
        }

        public final TextView getPlaceText() {
            return this.placeText;
        }

        public final TextView getMessageText() {
            return this.messageText;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final ImageView getPrivacyImage() {
            return this.privacyImage;
        }
    }
}
