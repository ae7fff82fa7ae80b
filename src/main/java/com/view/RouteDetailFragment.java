/*
 * Shows a summary of one route: its distance, its best challenge time as hh:mm:ss, its like state
 * and count, its sport type name and icon, and a map image. The route is read from the current
 * RouteOverviewActivity instance. onCreateView inflates the binding and only then calls
 * setupListeners and loadRouteData, because both go through getBinding, which throws while the
 * binding is null. Clicks can open MapViewerActivity for a result, flip the like state in memory,
 * or send a broadcast action through the host activity. onActivityResult then applies a like delta
 * to the shown route.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.binding.RouteSummaryFragmentBinding;

import com.MySportsApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.ixvinix.mhealth.R;

import app.model.FeedDetail;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import unnamed.BaseFragment;

import app.util2.AppUtils;

import java.util.Arrays;

public final class RouteDetailFragment extends BaseFragment {
   /**
    * Holds no state of its own; it only forwards getInstance to the static field.
    */
   public static final RouteDetailFragment.Companion Companion = new RouteDetailFragment.Companion((DefaultConstructorMarker)null);
   /**
    * Set in onAttach and cleared only in onDestroy, so between those two calls it points at this
    * fragment.
    */
   public static RouteDetailFragment instance;
   /**
    * Used both to start the map screen and to match its result in onActivityResult. No method here
    * assigns it, so it is 0 unless set from outside.
    */
   public int requestCode;
   public Button likeButton;
   /**
    * Separate from routeOverview.likeCount, which is the total that gets shown. The like click
    * moves this field by one, and onLikeResult overwrites it with the last delta it received.
    */
   public int likeCount;
   public RouteSummaryFragmentBinding binding;
   public Activity activity;
   /**
    * Refreshed in loadRouteData. The click handlers and updateLikeView dereference it, so they
    * rely on loadRouteData having found a route.
    */
   public FeedDetail routeOverview;
   /**
    * Opens the map screen for the current route's guid and expects a result back.
    */
   public final View.OnClickListener mapClickListener = view -> _init_$lambda$0(this, view);
   public final View.OnClickListener likeClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
         Intrinsics.checkNotNullParameter(arg0, "arg0");
         // A value of "Y" turns into "N" and the count goes down by one. Any other value, null
         // included, turns into "Y" and the count goes up by one. For example, "Y" with a count of
         // 5 becomes "N" with 4. The fragment's own likeCount moves by the same step.
         if (Intrinsics.areEqual(RouteDetailFragment.access$getRouteOverview$p(RouteDetailFragment.this).liked, "Y")) {
            RouteDetailFragment.access$getRouteOverview$p(RouteDetailFragment.this).liked = "N";
            RouteDetailFragment.access$getRouteOverview$p(RouteDetailFragment.this).likeCount--;
            RouteDetailFragment.access$setLikeCount$p(RouteDetailFragment.this, RouteDetailFragment.this.getLikeCount() - 1);
         } else {
            RouteDetailFragment.access$getRouteOverview$p(RouteDetailFragment.this).liked = "Y";
            RouteDetailFragment.access$getRouteOverview$p(RouteDetailFragment.this).likeCount++;
            RouteDetailFragment.access$setLikeCount$p(RouteDetailFragment.this, RouteDetailFragment.this.getLikeCount() + 1);
         }

         // Redraws the like icon and the count text from the updated route.
         RouteDetailFragment.access$refreshLikeView(RouteDetailFragment.this);
      }
   };
   public final View.OnClickListener favoriteClickListener = view -> favoriteClickListener$lambda$2(this, view);
   public final View.OnClickListener challengesClickListener = view -> challengesClickListener$lambda$3(this, view);

   public static final void challengesClickListener$lambda$3(RouteDetailFragment this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      // Sends only an action string, through the host activity's context; the fragment changes
      // nothing else here.
      this$0.sendBroadcast("com.ixvinix.mhealth.activity.ChallengesRoute");
   }

   public static final void favoriteClickListener$lambda$2(RouteDetailFragment this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      // Shows a progress dialog on the overview activity, using text from the static instance,
      // which must be non-null. After that it broadcasts the add-favorite action.
      RouteOverviewActivity overviewActivity = RouteOverviewActivity.Companion.getInstance();
      Fragment fragment = RouteDetailFragment.instance;
      Intrinsics.checkNotNull(fragment);
      AppUtils.showProgressDialog(overviewActivity, fragment.getString(R.string.wait));
      this$0.sendBroadcast("com.ixvinix.mhealth.activity.addFavoriateRoute");
   }

   public static final void _init_$lambda$0(RouteDetailFragment this$0, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      Intent intent = new Intent();
      Activity hostActivity = this$0.activity;
      Intrinsics.checkNotNull(hostActivity);
      intent.setClass(hostActivity, MapViewerActivity.class);
      // The extras are selMode 4, type "ROUTE" and the route's guid as workoutGuid.
      intent.putExtra("selMode", 4);
      intent.putExtra("type", "ROUTE");
      FeedDetail detail = this$0.routeOverview;
      Intrinsics.checkNotNull(detail);
      intent.putExtra("workoutGuid", detail.guid);
      // The result comes back to onActivityResult, which accepts it only when the request code
      // equals this.requestCode.
      this$0.startActivityForResult(intent, this$0.requestCode);
   }

   /**
    * The "likeCount" extra is a delta added to the route's total, for example 12 + 1 = 13, and a
    * missing extra counts as 0. A positive delta sets liked to "Y", a negative one sets "N", and zero leaves it.
    * The view is only redrawn when the delta is non-zero.
    */
   public final void onLikeResult(Intent data) {
      // Throws if data is null, and throws below if routeOverview is null.
      Intrinsics.checkNotNull(data);
      this.likeCount = data.getIntExtra("likeCount", 0);
      FeedDetail detail = this.routeOverview;
      Intrinsics.checkNotNull(detail);
      detail.likeCount += this.likeCount;
      if (this.likeCount > 0) {
         detail = this.routeOverview;
         Intrinsics.checkNotNull(detail);
         detail.liked = "Y";
      } else if (this.likeCount < 0) {
         detail = this.routeOverview;
         Intrinsics.checkNotNull(detail);
         detail.liked = "N";
      }

      if (this.likeCount != 0) {
         this.updateLikeView();
      }

   }

   public final void loadRouteData() {
      RouteOverviewActivity.Companion overviewCompanion = RouteOverviewActivity.Companion;
      // When no overview activity exists, routeOverview keeps whatever it held before.
      if (overviewCompanion.getInstance() != null) {
         RouteOverviewActivity overviewActivity = overviewCompanion.getInstance();
         Intrinsics.checkNotNull(overviewActivity);
         this.routeOverview = overviewActivity.getRouteInfo();
      }

      // With no route, nothing is written and the views keep their layout defaults.
      if (this.routeOverview == null) {
         return;
      }

      TextView distanceText = this.getBinding().distance;
      StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
      Object[] distanceArgs = new Object[1];
      FeedDetail detail = this.routeOverview;
      Intrinsics.checkNotNull(detail);
      // Divides distance by 1000 and prints it with two decimals, so 12345 gives "12.35".
      // String.format uses the default locale, so the decimal separator can be a comma.
      distanceArgs[0] = detail.distance / 1000.0F;
      String distance = String.format("%.2f", Arrays.copyOf(distanceArgs, 1));
      Intrinsics.checkNotNullExpressionValue(distance, "format(format, *args)");
      distanceText.setText(distance);
      long bestTime;
      // Without an overview activity the best time is 0, which shows as "00:00:00".
      if (overviewCompanion.getInstance() != null) {
         RouteOverviewActivity overviewActivity = overviewCompanion.getInstance();
         Intrinsics.checkNotNull(overviewActivity);
         bestTime = overviewActivity.getChallengeBestRecord();
      } else {
         bestTime = 0L;
      }

      TextView bestScoreText = this.getBinding().bestScore;
      Object[] timeArgs = new Object[3];
      // Treats bestTime as seconds, so 3725 gives 1, 2 and 5, shown as "01:02:05". Hours are not
      // wrapped, so 360000 seconds shows as "100:00:00".
      timeArgs[0] = bestTime / 3600;
      long sixty = 60;
      timeArgs[1] = bestTime / sixty % sixty;
      timeArgs[2] = bestTime % sixty;
      String bestScore = String.format("%02d:%02d:%02d", Arrays.copyOf(timeArgs, 3));
      Intrinsics.checkNotNullExpressionValue(bestScore, "format(format, *args)");
      bestScoreText.setText(bestScore);
      this.updateLikeView();
      FeedDetail sportDetail = this.routeOverview;
      Intrinsics.checkNotNull(sportDetail);
      this.updateSportType(sportDetail.sportType);
      // Glide shows ic_summary_map while it loads imageUrl into mapImage.
      RequestManager requestManager = Glide.with(this.getBinding().mapImage);
      FeedDetail imageDetail = this.routeOverview;
      Intrinsics.checkNotNull(imageDetail);
      ((RequestBuilder)requestManager.load(imageDetail.imageUrl).placeholder(R.drawable.ic_summary_map)).into(this.getBinding().mapImage);
   }

   private final void updateSportType(int sportType) {
      // The sport views are filled only while MainScreen.instance is non-null; otherwise they are
      // left as they are.
      if (MainScreen.instance != null) {
         MySportsApplication.Companion companion = MySportsApplication.companion;
         // Maps the sport id to an index and then to a name. The icon is looked up from the text
         // just set, so the icon follows the name.
         int sportIndex = companion.getOrCreate().getDatabaseHelper().indexOfId(sportType);
         this.getBinding().sportType.setText(companion.getOrCreate().getDatabaseHelper().nameAt(sportIndex));
         this.getBinding().sportTypeIcon.setImageResource(companion.getOrCreate().getDatabaseHelper().nameToIconId(this.getBinding().sportType.getText().toString()));
      }

   }

   /**
    * Throws before onCreateView has assigned binding.
    */
   public final RouteSummaryFragmentBinding getBinding() {
      RouteSummaryFragmentBinding currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      return currentBinding;
   }

   private final void setupListeners() {
      // Despite its name, likeButton holds buttonFavoriate and receives favoriteClickListener; the
      // like toggle sits on buttonLike.
      this.likeButton = this.getBinding().buttonFavoriate;
      // While an overview activity exists, the like count and the like button are hidden, though
      // the like listener is still attached below.
      if (RouteOverviewActivity.Companion.getInstance() != null) {
         this.getBinding().like.setVisibility(View.GONE);
         this.getBinding().buttonLike.setVisibility(View.GONE);
      }

      View button = this.likeButton;
      Intrinsics.checkNotNull(button);
      // Takes the favorite button's visibility from the static
      // RouteOverviewActivity.challengeVisibility, used as a View visibility constant.
      button.setVisibility(RouteOverviewActivity.challengeVisibility);
      this.getBinding().mapImage.setOnClickListener(this.mapClickListener);
      this.getBinding().buttonLike.setOnClickListener(this.likeClickListener);
      button = this.likeButton;
      Intrinsics.checkNotNull(button);
      button.setOnClickListener(this.favoriteClickListener);
      this.getBinding().buttonChallengesRoute.setOnClickListener(this.challengesClickListener);
   }

   public final void sendBroadcast(String action) {
      // Builds an intent with only an action and sends it through the activity, which must have
      // been set in onAttach.
      Intent intent = new Intent(action);
      Context context = this.activity;
      Intrinsics.checkNotNull(context);
      context.sendBroadcast(intent);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results with another code or request code are ignored.
      if (resultCode == Activity.RESULT_OK && this.requestCode == requestCode) {
         this.onLikeResult(data);
      }

   }

   @Override
   public void onAttach(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      super.onAttach(context);
      // The activity is captured on each attach and nothing here clears it.
      this.activity = this.getActivity();
      instance = this;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      this.binding = RouteSummaryFragmentBinding.inflate(inflater, container, false);
      ScrollView root = this.getBinding().getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
      // setupListeners has to run before loadRouteData on the new binding, so both see the
      // inflated views.
      this.setupListeners();
      this.loadRouteData();
      return root;
   }

   @Override
   public void onDestroy() {
      // The static instance is cleared here in onDestroy, not in onDetach.
      instance = null;
      super.onDestroy();
   }

   public static final RouteDetailFragment getInstance() {
      return instance;
   }

   /**
    * Static bridges that let the anonymous like listener read and write this fragment's fields.
    */
   public static final FeedDetail access$getRouteOverview$p(RouteDetailFragment fragment) {
      return fragment.routeOverview;
   }

   public static final void access$setLikeCount$p(RouteDetailFragment fragment, int likeCount) {
      fragment.likeCount = likeCount;
   }

   public static final void access$refreshLikeView(RouteDetailFragment fragment) {
      fragment.updateLikeView();
   }

   public final int getLikeCount() {
      return this.likeCount;
   }

   public final Button getLikeButton() {
      return this.likeButton;
   }

   /**
    * Shows the "c" icon when liked is "Y" and the "n" icon otherwise. The text shows the route's
    * total likeCount, not the fragment's delta field.
    */
   private final void updateLikeView() {
      FeedDetail detail = this.routeOverview;
      Intrinsics.checkNotNull(detail);
      if (Intrinsics.areEqual(detail.liked, "Y")) {
         this.getBinding().buttonLike.setImageResource(R.drawable.ic_icon_like_c);
      } else {
         this.getBinding().buttonLike.setImageResource(R.drawable.ic_icon_like_n);
      }

      TextView likeText = this.getBinding().like;
      detail = this.routeOverview;
      Intrinsics.checkNotNull(detail);
      likeText.setText(String.valueOf(detail.likeCount));
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final RouteDetailFragment getInstance() {
         return RouteDetailFragment.getInstance();
      }

      public Companion() {
      }
   }
}
