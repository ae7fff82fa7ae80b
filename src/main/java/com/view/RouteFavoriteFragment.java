/*
 * Lists the routes that RouteActivity.getDisplayedRoutes returns, in a RecyclerView backed by a
 * RouteAdapter in mode 0. onViewCreated builds the adapter from the current routeList, which stays
 * null until refreshList has run. refreshList pulls the list again, shows either the list or the
 * empty text, and hands the list to the adapter. A static instance, set on attach and cleared on
 * destroy, lets other code call refreshList.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.RoutesListBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.utilities.WrapContentLinearLayoutManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseFragment;

import java.util.LinkedList;

public final class RouteFavoriteFragment extends BaseFragment {
   public static final RouteFavoriteFragment.Companion Companion = new RouteFavoriteFragment.Companion((DefaultConstructorMarker)null);
   /**
    * Points at this fragment from onAttach until onDestroy.
    */
   public static RouteFavoriteFragment instance;
   public RoutesListBinding binding;
   public Activity activity;
   public RouteAdapter adapter;
   /**
    * Null until refreshList runs, and null again whenever RouteActivity has no instance.
    */
   public LinkedList routeList;

   public static final RouteFavoriteFragment getInstance() {
      return instance;
   }

   private final RoutesListBinding getBinding() {
      RoutesListBinding currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      return currentBinding;
   }

   /**
    * The third argument is 0 here, where the sibling list fragments pass 2 and 1. The adapter
    * starts with whatever routeList holds at this moment.
    */
   private final void initRecyclerView() {
      this.getBinding().routeList.setLayoutManager(new WrapContentLinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
      this.adapter = new RouteAdapter(this.activity, this.routeList, 0);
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
    * Must run after onCreateView, because getBinding throws while the binding is null. A null or
    * empty list shows the empty text and hides the RecyclerView.
    */
   public final void refreshList() {
      RouteActivity routeActivity = RouteActivity.Companion.getInstance();
      LinkedList routes;
      if (routeActivity != null) {
         routes = routeActivity.getDisplayedRoutes();
      } else {
         routes = null;
      }

      this.routeList = routes;
      if (routes != null && !routes.isEmpty()) {
         this.getBinding().emptyText.setVisibility(View.GONE);
         this.getBinding().routeList.setVisibility(View.VISIBLE);
      } else {
         this.getBinding().routeList.setVisibility(View.GONE);
         this.getBinding().emptyText.setVisibility(View.VISIBLE);
      }

      // The adapter is updated only once it is installed. A list fetched before onViewCreated is
      // just stored, and initRecyclerView picks it up later.
      if (this.getBinding().routeList.getAdapter() != null) {
         RouteAdapter routeAdapter = this.adapter;
         if (routeAdapter != null) {
            routeAdapter.setRoutes(this.routeList);
         }
      }

   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final RouteFavoriteFragment getInstance() {
         return RouteFavoriteFragment.getInstance();
      }

      public Companion() {
      }
   }
}
