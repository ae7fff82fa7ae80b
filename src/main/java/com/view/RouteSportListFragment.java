/*
 * Lists routes in a RouteAdapter in mode 1, taking them from whichever source is available.
 * SportModeChallengeFriendBestActivity's routes win when that screen has an instance; otherwise
 * RouteActivity's sport-filtered routes are used. initRecyclerView and refreshList make the same
 * choice, so the first draw and later refreshes read from the same source. notifyItemChanged lets
 * callers redraw a single row.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.RoutesListBinding;

import com.utilities.WrapContentLinearLayoutManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseFragment;

import java.util.Collection;
import java.util.LinkedList;

public final class RouteSportListFragment extends BaseFragment {
   public static final RouteSportListFragment.Companion Companion = new RouteSportListFragment.Companion((DefaultConstructorMarker)null);
   /**
    * Points at this fragment from onAttach until onDestroy; the route source check below also
    * reads it.
    */
   public static RouteSportListFragment instance;
   public RoutesListBinding binding;
   public Activity activity;
   public RouteAdapter adapter;
   /**
    * Keeps its previous value when neither source branch runs.
    */
   public LinkedList routeList;

   public static final RouteSportListFragment getInstance() {
      return instance;
   }

   private final RoutesListBinding getBinding() {
      RoutesListBinding currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      return currentBinding;
   }

   private final void initRecyclerView() {
      // Routes come from the friend-best challenge screen if it is open, otherwise from the route screen.
      SportModeChallengeFriendBestActivity bestActivity = SportModeChallengeFriendBestActivity.instance;
      // instance is set in onAttach, so after attach this branch runs whenever no best-record
      // screen exists. If neither branch runs, routeList is left as it was.
      if (bestActivity != null) {
         this.routeList = bestActivity.getRoutes();
      } else if (instance != null) {
         RouteActivity routeActivity = RouteActivity.Companion.getInstance();
         LinkedList sportRoutes;
         if (routeActivity != null) {
            sportRoutes = routeActivity.getSportFilteredRoutes();
         } else {
            sportRoutes = null;
         }

         this.routeList = sportRoutes;
      }

      this.getBinding().routeList.setLayoutManager(new WrapContentLinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
      // Mode 1 here, where the favorite and top lists pass 0 and 2.
      this.adapter = new RouteAdapter(this.activity, this.routeList, 1);
      this.getBinding().routeList.setAdapter(this.adapter);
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
      this.binding = RoutesListBinding.inflate(inflater, container, false);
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
      this.initRecyclerView();
   }

   /**
    * Needs the view, because getBinding throws otherwise. It repeats the source choice of
    * initRecyclerView and then switches between the list and the empty text.
    */
   public final void refreshList() {
      SportModeChallengeFriendBestActivity bestActivity = SportModeChallengeFriendBestActivity.instance;
      if (bestActivity != null) {
         this.routeList = bestActivity.getRoutes();
      } else if (instance != null) {
         RouteActivity routeActivity = RouteActivity.Companion.getInstance();
         LinkedList sportRoutes;
         if (routeActivity != null) {
            sportRoutes = routeActivity.getSportFilteredRoutes();
         } else {
            sportRoutes = null;
         }

         this.routeList = sportRoutes;
      }

      Collection routes = this.routeList;
      // A null or empty list hides the RecyclerView and shows the empty text.
      if (routes != null && !routes.isEmpty()) {
         this.getBinding().emptyText.setVisibility(View.GONE);
         this.getBinding().routeList.setVisibility(View.VISIBLE);
      } else {
         this.getBinding().routeList.setVisibility(View.GONE);
         this.getBinding().emptyText.setVisibility(View.VISIBLE);
      }

      // The adapter gets the new list only once it is installed on the RecyclerView.
      if (this.getBinding().routeList.getAdapter() != null) {
         RouteAdapter routeAdapter = this.adapter;
         if (routeAdapter != null) {
            routeAdapter.setRoutes(this.routeList);
         }
      }

   }

   /**
    * index is an adapter position. The call does nothing when no adapter is set, but it still
    * throws before onCreateView.
    */
   public final void notifyItemChanged(int index) {
      RecyclerView.Adapter listAdapter = this.getBinding().routeList.getAdapter();
      if (listAdapter != null) {
         listAdapter.notifyItemChanged(index);
      }

   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final RouteSportListFragment getInstance() {
         return RouteSportListFragment.getInstance();
      }

      public Companion() {
      }
   }
}
