/*
 * Shows the friends' best records from SportModeChallengeFriendBestActivity in a RecyclerView with
 * a TargetBestAdapter. The adapter is created in onCreateView right after inflation, from
 * friendBestList, which is null until refreshList has run. refreshList reads the records again and
 * either shows them or shows the empty text. A static instance, set on attach and cleared on
 * destroy, lets the activity call it.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.FragmentRouteBestRecordBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.utilities.WrapContentLinearLayoutManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseFragment;

import java.util.LinkedList;

public final class SportModeFriendBestFragment extends BaseFragment {
   public static final SportModeFriendBestFragment.Companion Companion = new SportModeFriendBestFragment.Companion((DefaultConstructorMarker)null);
   /**
    * Points at this fragment from onAttach until onDestroy.
    */
   public static SportModeFriendBestFragment instance;
   public FragmentRouteBestRecordBinding binding;
   public Activity activity;
   /**
    * Null until refreshList runs, and null when no best-record activity exists.
    */
   public LinkedList friendBestList;
   public TargetBestAdapter adapter;

   public static final SportModeFriendBestFragment getInstance() {
      return instance;
   }

   /**
    * Throws before onCreateView has assigned binding.
    */
   public final FragmentRouteBestRecordBinding getBinding() {
      FragmentRouteBestRecordBinding currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      return currentBinding;
   }

   private final void initRecyclerView() {
      this.getBinding().recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
      this.adapter = new TargetBestAdapter(this.activity, this.friendBestList);
      this.getBinding().recyclerView.setAdapter(this.adapter);
   }

   @Override
   public void onAttach(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      super.onAttach(context);
      instance = this;
      this.activity = this.getActivity();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      this.binding = FragmentRouteBestRecordBinding.inflate(inflater, container, false);
      // Must follow inflate, since initRecyclerView goes through getBinding. The adapter starts
      // with the current friendBestList, which may be null.
      this.initRecyclerView();
      return this.getBinding().getRoot();
   }

   @Override
   public void onDestroy() {
      instance = null;
      super.onDestroy();
   }

   /**
    * Only a non-empty list reaches the adapter. On a null or empty list the RecyclerView is hidden
    * and the adapter keeps its earlier items.
    */
   public final void refreshList() {
      SportModeChallengeFriendBestActivity bestActivity = SportModeChallengeFriendBestActivity.Companion.getInstance();
      LinkedList records;
      if (bestActivity != null) {
         records = bestActivity.getBestRecords();
      } else {
         records = null;
      }

      this.friendBestList = records;
      if (records != null && !records.isEmpty()) {
         this.getBinding().recyclerView.setVisibility(View.VISIBLE);
         this.getBinding().emptyText.setVisibility(View.GONE);
         TargetBestAdapter bestAdapter = this.adapter;
         if (bestAdapter != null) {
            // Runs only when the adapter exists, which it does after onCreateView.
            bestAdapter.setItems(this.friendBestList);
         }
         return;
      }

      this.getBinding().recyclerView.setVisibility(View.GONE);
      this.getBinding().emptyText.setVisibility(View.VISIBLE);
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final SportModeFriendBestFragment getInstance() {
         return SportModeFriendBestFragment.getInstance();
      }

      public Companion() {
      }
   }
}
