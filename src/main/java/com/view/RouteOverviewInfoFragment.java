/*
 * Shows the nickname and the description of the route held by the current RouteOverviewActivity.
 * The text is filled once the view exists, in onViewCreated. updateInfo can be called again to
 * re-read the route, and it leaves the text untouched when no route is available. A static
 * instance, kept from attach until destroy, gives outside code a way to call it.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.binding.RouteIntroBinding;

import app.model.FeedDetail;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseFragment;

public final class RouteOverviewInfoFragment extends BaseFragment {
   public static final RouteOverviewInfoFragment.Companion Companion = new RouteOverviewInfoFragment.Companion((DefaultConstructorMarker)null);
   /**
    * Points at this fragment from onAttach until onDestroy.
    */
   public static RouteOverviewInfoFragment instance;
   public RouteIntroBinding binding;
   public Activity activity;
   /**
    * Overwritten on every updateInfo, including with null when no overview activity or route
    * exists.
    */
   public FeedDetail routeOverview;

   public static final RouteOverviewInfoFragment getInstance() {
      return instance;
   }

   /**
    * Throws before onCreateView has assigned binding, so callers of updateInfo need the view to
    * exist.
    */
   public final RouteIntroBinding getBinding() {
      RouteIntroBinding currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      return currentBinding;
   }

   @Override
   public void onAttach(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      super.onAttach(context);
      this.activity = this.getActivity();
      instance = this;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      this.binding = RouteIntroBinding.inflate(inflater, container, false);
      return this.getBinding().getRoot();
   }

   @Override
   public void onDestroy() {
      instance = null;
      super.onDestroy();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      this.updateInfo();
   }

   /**
    * When the overview activity or its route is missing, routeOverview becomes null but the two
    * text views keep their earlier text.
    */
   public final void updateInfo() {
      RouteOverviewActivity overviewActivity = RouteOverviewActivity.Companion.getInstance();
      FeedDetail detail;
      if (overviewActivity != null) {
         detail = overviewActivity.getRouteInfo();
      } else {
         detail = null;
      }

      this.routeOverview = detail;
      if (detail != null) {
         TextView textView = this.getBinding().nicknameText;
         FeedDetail current = this.routeOverview;
         Intrinsics.checkNotNull(current);
         textView.setText(current.nickname);
         textView = this.getBinding().descriptionText;
         current = this.routeOverview;
         Intrinsics.checkNotNull(current);
         textView.setText(current.description);
      }

   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final RouteOverviewInfoFragment getInstance() {
         return RouteOverviewInfoFragment.getInstance();
      }

      public Companion() {
      }
   }
}
