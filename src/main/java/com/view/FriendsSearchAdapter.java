/*
 * Shows friend search results in a RecyclerView, with one row per FriendshipWrapper holding an
 * avatar, a nickname and a button whose label depends on the friendship code. The constructor
 * removes the signed-in user's own entry from the list. Each bind sorts the shared list in place
 * by friendship code before reading its row. Every row shares two click listeners and finds its
 * entry from the position stored in the view tag. Button taps are passed to the current
 * FriendsSearchActivity, and row taps open PersonFragmentActivity for that person.
 */
package com.view;

import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.MySportsApplication;
import com.bumptech.glide.Glide;
import com.ixvinix.mhealth.R;

import app.model.FriendshipWrapper;
import api.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public final class FriendsSearchAdapter extends RecyclerView.Adapter {
   public Activity activity;
   /**
    * A single listener is shared by every row's button; onBindViewHolder stores the row position
    * as the button's tag so the handler can find the entry.
    */
   public final View.OnClickListener buttonClickListener;
   /**
    * Set by both click handlers before they act, and read back through getClickedPosition.
    */
   public int clickedPosition;
   /**
    * The constructor and setFriends replace this starting empty list, possibly with null, so every
    * reader checks it for null.
    */
   public ArrayList friends = new ArrayList();
   public final View.OnClickListener rowClickListener;
   /**
    * Maps each position to a view type; while it is null every row is type 1, the visible friend
    * row.
    */
   public ArrayList viewTypes;

   public FriendsSearchAdapter(Activity activity, ArrayList friends) {
      this.buttonClickListener = view -> onFriendshipButtonClick(this, view);
      this.rowClickListener = view -> onRowClick(this, view);
      this.activity = activity;
      if(friends != null) {
         int size = friends.size();
         // Walking from the end means a removal never shifts an index still to be visited: with
         // three entries, removing index 1 leaves index 0 where it was.
         int index = size - 1;

         // drop the signed-in user from the search results
         for(; index >= 0; --index) {
            // An entry is dropped only when both guid and nickname match the signed-in user, so
            // another user with the same nickname stays in the list.
            if(Objects.equals(((FriendshipWrapper)friends.get(index)).guid, LoginNewActivity.resolveUserGuid()) && Objects.equals(((FriendshipWrapper)friends.get(index)).nickname, LoginNewActivity.Companion.resolveNickName())) {
               friends.remove(index);
            }
         }
      }

      this.friends = friends;
   }

   public static final void onRowClick(FriendsSearchAdapter adapter, View view) {
      // The tag holds the Integer position set in onBindViewHolder, and it is read back through
      // its string form.
      int position = Integer.parseInt(view.getTag().toString());
      adapter.clickedPosition = position;
      ArrayList friends = adapter.friends;
      FriendshipWrapper friend;
      if(friends != null) {
         friend = (FriendshipWrapper)friends.get(position);
      } else {
         friend = null;
      }

      if(friend != null) {
         String friendId = friend.friendId;
         String nickname = friend.nickname;
         // The entry's friendId, not its guid, is what the person page receives under the "guid"
         // key.
         adapter.openPersonPage(friendId, nickname);
      }

   }

   /**
    * Throws if no activity is attached. Without a network connection it only shows a short toast
    * and starts nothing.
    */
   private final void openPersonPage(String guid, String nickname) {
      Activity activity = this.activity;
      Objects.requireNonNull(activity);
      if(!ApiClient.isNetworkAvailable(activity, false)) {
         MySportsApplication application = MySportsApplication.getInstance();
         Context context = this.activity;
         // The toast is shown on the application context, while the message text comes from the
         // activity's resources.
         Toast.makeText(application, context.getResources().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
      } else {
         Intent intent = new Intent();
         Bundle bundle = new Bundle();
         bundle.putString("guid", guid);
         bundle.putString("nickname", nickname);
         Activity source = this.activity;
         // The person page gets the id and nickname as string extras under the keys "guid" and
         // "nickname".
         intent.setClass(source, PersonFragmentActivity.class);
         intent.putExtras(bundle);
         Activity current = this.activity;
         if(current != null) {
            current.startActivity(intent);
         }
      }

   }

   /**
    * Dispatches on the friendship code: "N", "I" and "H" call toggleFriendship, "W" calls
    * rejectFriend, and the empty string calls confirmFriend. Any other code, such as "F", "E" or
    * null, does nothing, and so does every case when no search activity instance is current.
    */
   public static final void onFriendshipButtonClick(FriendsSearchAdapter adapter, View view) {
      int position = Integer.parseInt(view.getTag().toString());
      adapter.clickedPosition = position;
      ArrayList friends = adapter.friends;
      FriendshipWrapper friend;
      if(friends != null) {
         friend = (FriendshipWrapper)friends.get(position);
      } else {
         friend = null;
      }

      if(friend != null) {
         String friendship = friend.friendship;
         // Kotlin's equals with ignoreCase false treats two nulls as equal and null against "N" as
         // unequal, so a null code fails every branch without throwing.
         if(StringsKt.equals(friendship, "N", false)) {
            FriendsSearchActivity searchActivity = FriendsSearchActivity.Companion.currentInstance();
            if(searchActivity != null) {
               searchActivity.toggleFriendship(friend);
            }
         } else {
            friendship = friend.friendship;
            if(!StringsKt.equals(friendship, "I", false)) {
               friendship = friend.friendship;
               if(!StringsKt.equals(friendship, "H", false)) {
                  friendship = friend.friendship;
                  if(StringsKt.equals(friendship, "W", false)) {
                     FriendsSearchActivity searchActivity = FriendsSearchActivity.Companion.currentInstance();
                     if(searchActivity != null) {
                        searchActivity.rejectFriend(friend);
                     }
                  } else {
                     friendship = friend.friendship;
                     if(StringsKt.equals(friendship, "", false)) {
                        FriendsSearchActivity searchActivity = FriendsSearchActivity.Companion.currentInstance();
                        if(searchActivity != null) {
                           searchActivity.confirmFriend(friend);
                        }
                     }
                  }
               } else {
                  FriendsSearchActivity searchActivity = FriendsSearchActivity.Companion.currentInstance();
                  if(searchActivity != null) {
                     searchActivity.toggleFriendship(friend);
                  }
               }
            } else {
               FriendsSearchActivity searchActivity = FriendsSearchActivity.Companion.currentInstance();
               if(searchActivity != null) {
                  searchActivity.toggleFriendship(friend);
               }
            }
         }
      }

   }

   public final ArrayList getFriends() {
      return this.friends;
   }

   @Override
   public int getItemCount() {
      ArrayList friends = this.friends;
      int count;
      if(friends != null) {
         count = friends.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public int getItemViewType(int position) {
      ArrayList types = this.viewTypes;
      Integer type = null;
      if(types != null) {
         // The list must have an entry for every position up to getItemCount, or this lookup
         // throws.
         type = (Integer)types.get(position);
      }

      int viewType;
      if(type != null) {
         viewType = type.intValue();
      } else {
         // Defaults to 1, which onCreateViewHolder maps to the visible friend row.
         viewType = 1;
      }

      return viewType;
   }

   public final int getClickedPosition() {
      return this.clickedPosition;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Hidden rows get no binding at all.
      if(holder instanceof FriendsSearchAdapter.FriendViewHolder) {
         ArrayList friends = this.friends;
         if(friends != null) {
            FriendsSearchAdapter.FriendViewHolder friendHolder = (FriendsSearchAdapter.FriendViewHolder)holder;
            // The tags are written before the sort, but they only hold the position, so both click
            // handlers read the entry at that position in the list as it stands after sorting.
            friendHolder.getLayout().setTag(Integer.valueOf(position));
            friendHolder.getFriendshipButton().setTag(Integer.valueOf(position));
            // Sorts the shared list in place on every bind, so the entry at a position is always
            // taken from the sorted order. Codes compare as plain strings: "" comes first, then
            // "E", "F", "H", "I", "N" and "W".
            Collections.sort(friends, new FriendsSearchAdapter.FriendshipComparator());
            FriendshipWrapper friend = (FriendshipWrapper)friends.get(position);
            friendHolder.getNameView().setText(friend.nickname);
            // Holders are recycled, so the enabled state, background and text color are reset to
            // defaults before the code-specific styling runs. The label text is not reset, so a
            // code that matches no branch below keeps the label from the holder's previous
            // binding.
            friendHolder.getFriendshipButton().setEnabled(true);
            friendHolder.getFriendshipButton().setBackgroundResource(R.drawable.btn_login);
            friendHolder.getFriendshipButton().setTextColor(Color.WHITE);
            String friendship = friend.friendship;
            // "N" gets the black-on-visitor style, and "I" and "H" share one label.
            if(StringsKt.equals(friendship, "N", false)) {
               friendHolder.getFriendshipButton().setEnabled(true);
               Button button = friendHolder.getFriendshipButton();
               Context context = this.activity;
               button.setText(context.getResources().getString(R.string.friend_friendship_2));
               friendHolder.getFriendshipButton().setBackgroundResource(R.drawable.btn_visitor);
               friendHolder.getFriendshipButton().setTextColor(Color.BLACK);
            } else {
               friendship = friend.friendship;
               if(!StringsKt.equals(friendship, "I", false)) {
                  friendship = friend.friendship;
                  if(!StringsKt.equals(friendship, "H", false)) {
                     friendship = friend.friendship;
                     if(StringsKt.equals(friendship, "W", false)) {
                        friendHolder.getFriendshipButton().setEnabled(true);
                        friendHolder.getFriendshipButton().setText(this.activity.getResources().getString(R.string.friend_friendship_3));
                     } else {
                        friendship = friend.friendship;
                        // "F" is the only state that gets grey text, the add background and a
                        // disabled button. Together with the alpha step below, this makes the
                        // button look inactive.
                        if(StringsKt.equals(friendship, "F", false)) {
                           friendHolder.getFriendshipButton().setEnabled(false);
                           friendHolder.getFriendshipButton().setText(this.activity.getResources().getString(R.string.added_friend));
                           friendHolder.getFriendshipButton().setTextColor(Color.GRAY);
                           friendHolder.getFriendshipButton().setBackgroundResource(R.drawable.add);
                        } else {
                           friendship = friend.friendship;
                           // "E" is disabled too but keeps the default colors.
                           if(StringsKt.equals(friendship, "E", false)) {
                              friendHolder.getFriendshipButton().setEnabled(false);
                              friendHolder.getFriendshipButton().setText(this.activity.getResources().getString(R.string.friend_friendship_6));
                           } else {
                              friendship = friend.friendship;
                              // The empty code gets the delete background, and its tap path in
                              // onFriendshipButtonClick is confirmFriend.
                              if(StringsKt.equals(friendship, "", false)) {
                                 friendHolder.getFriendshipButton().setEnabled(true);
                                 friendHolder.getFriendshipButton().setText(this.activity.getResources().getString(R.string.friend_friendship_4));
                                 friendHolder.getFriendshipButton().setBackgroundResource(R.drawable.friend_delete);
                              }
                           }
                        }
                     }
                  } else {
                     friendHolder.getFriendshipButton().setEnabled(true);
                     friendHolder.getFriendshipButton().setText(this.activity.getResources().getString(R.string.friend_friendship_1));
                  }
               } else {
                  friendHolder.getFriendshipButton().setEnabled(true);
                  friendHolder.getFriendshipButton().setText(this.activity.getResources().getString(R.string.friend_friendship_1));
               }
            }

            friendship = friend.friendship;
            // Alpha is set on both paths because a recycled holder could still carry 0.5 from an
            // earlier "F" row.
            if(StringsKt.equals(friendship, "F", false)) {
               friendHolder.getFriendshipButton().setAlpha(0.5F);
            } else {
               friendHolder.getFriendshipButton().setAlpha(1.0F);
            }

            // Glide shows the ic_user placeholder until photoUrl loads.
            Glide.with(friendHolder.getPhotoView()).load(friend.photoUrl).placeholder(R.drawable.ic_user).into(friendHolder.getPhotoView());
         }
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder viewHolder;
      if(viewType == 1) {
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
         // attachToRoot is false because RecyclerView attaches the row itself, while passing the
         // parent still gives the inflated layout its layout params.
         View view = inflater.inflate(R.layout.friends_search_item, parent, false);
         viewHolder = new FriendsSearchAdapter.FriendViewHolder(view);
      } else {
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
         // Every view type other than 1 inflates the adapter_hide layout with no bound content.
         View view = inflater.inflate(R.layout.adapter_hide, parent, false);
         viewHolder = new FriendsSearchAdapter.HiddenViewHolder(view);
      }

      return viewHolder;
   }

   public final void setFriends(ArrayList friends) {
      this.friends = friends;
      // A full refresh is needed because the whole list reference is swapped, and the new list is
      // sorted again during the next bind.
      this.notifyDataSetChanged();
   }

   /**
    * Declared as an inner class so the constructor can reach the adapter's shared row and button
    * listeners.
    */
   public final class FriendViewHolder extends RecyclerView.ViewHolder {
      public final Button friendshipButton;
      public final ImageView photoView;
      public final LinearLayout layout;
      public final TextView nameView;

      public FriendViewHolder(View view) {
         super(view);
         View found = view.findViewById(R.id.linearLayout01);
         this.layout = (LinearLayout)found;
         found = view.findViewById(R.id.id_friends_name);
         this.nameView = (TextView)found;
         found = view.findViewById(R.id.id_friends_photo);
         this.photoView = (ImageView)found;
         found = view.findViewById(R.id.button_friendship);
         this.friendshipButton = (Button)found;
         // Listeners are attached once per holder rather than per bind; the row is identified
         // later by the tag that onBindViewHolder sets.
         this.layout.setOnClickListener(FriendsSearchAdapter.this.rowClickListener);
         this.friendshipButton.setOnClickListener(FriendsSearchAdapter.this.buttonClickListener);
      }

      public final Button getFriendshipButton() {
         return this.friendshipButton;
      }

      public final ImageView getPhotoView() {
         return this.photoView;
      }

      public final LinearLayout getLayout() {
         return this.layout;
      }

      public final TextView getNameView() {
         return this.nameView;
      }
   }

   public final class HiddenViewHolder extends RecyclerView.ViewHolder {
      public HiddenViewHolder(View view) {
         super(view);
      }
   }

   public final class FriendshipComparator implements Comparator {
      public FriendshipComparator() {
      }

      /**
       * Orders entries by the natural String order of their friendship codes. Both codes must be
       * non-null, since compareTo is called on the first and receives the second.
       */
      public int compare(FriendshipWrapper friendshipWrapper1, FriendshipWrapper friendshipWrapper2) {
         String friendship = friendshipWrapper1.friendship;
         String otherFriendship = friendshipWrapper2.friendship;
         return friendship.compareTo(otherFriendship);
      }

      @Override
      public int compare(Object first, Object second) {
         // The raw Comparator entry point that Collections.sort calls; it casts both items to
         // FriendshipWrapper.
         return compare((FriendshipWrapper)first, (FriendshipWrapper)second);
      }

      @Override
      public int hashCode() {
         return super.hashCode();
      }
   }
}
