/*
 * Binds a list of FriendshipWrapper entries to RecyclerView rows that each show a nickname, a
 * photo loaded through Glide, an invite button and a hide button. During binding, each row's two
 * buttons get the row position as their view id. The two shared click listeners read that id back
 * to find the entry and pass it to acceptFriend or rejectFriend on the activity returned by
 * FriendsInviteActivity.Companion.getInstance(). The row layout is chosen per position from
 * viewTypes. Type 1, also used when viewTypes is null or holds null, inflates the invite row; any
 * other value inflates adapter_hide with an empty holder that binding skips.
 */
package com.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvinix.mhealth.R;

import app.model.FriendshipWrapper;

import java.util.ArrayList;

public final class FriendsInviteAdapter extends RecyclerView.Adapter {
    public Activity activity;

    /**
     * Replaced wholesale by the constructor or setItems; getItemCount treats a null list as empty.
     */
    public ArrayList items = new ArrayList<>();

    /**
     * Position of the last clicked row, taken from the clicked button's id by either listener.
     */
    public int selectedPosition;

    /**
     * Optional per-position layout types, indexed in step with items; when set it needs at least
     * as many entries as items, since getItemViewType reads it by adapter position.
     */
    public ArrayList viewTypes;

    public final View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // onBindViewHolder set this id to the row's position, so it indexes items; the bound
            // check drops a click whose position is past the end of the current list.
            selectedPosition = view.getId();
            if (selectedPosition < items.size()) {
                FriendshipWrapper friend = (FriendshipWrapper) items.get(selectedPosition);
                // When no activity instance is available, the accept is silently dropped.
                FriendsInviteActivity activity = FriendsInviteActivity.Companion.getInstance();
                if (activity != null) {
                    activity.acceptFriend(friend);
                }
            }

        }
    };

    public final View.OnClickListener hideClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // Same position lookup as the invite listener, but the entry goes to rejectFriend
            // instead.
            selectedPosition = view.getId();
            if (selectedPosition < items.size()) {
                FriendshipWrapper friend = (FriendshipWrapper) items.get(selectedPosition);
                FriendsInviteActivity activity = FriendsInviteActivity.Companion.getInstance();
                if (activity != null) {
                    activity.rejectFriend(friend);
                }
            }

        }
    };

    public FriendsInviteAdapter(Activity activity, ArrayList items){
        super();
        this.activity = activity;
        this.items = items;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
        // Rebinding every row also refreshes the button ids, so they match positions in the new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        ArrayList itemList = this.items;
        if (itemList != null) {
            count = itemList.size();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, viewTypes [1, 2] gives type 1 for position 0 and type 2 for position 1,
        // which onCreateViewHolder turns into the adapter_hide layout.
        int viewType;
        ArrayList types = this.viewTypes;
        Integer storedType;
        if (types != null) {
            storedType = (Integer) types.get(position);
        } else {
            storedType = null;
        }

        if (storedType == null) {
            viewType = 1;
        } else {
            viewType = storedType;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InviteViewHolder) {
            ArrayList itemList = this.items;
            if (itemList != null) {
                InviteViewHolder inviteHolder = (InviteViewHolder) holder;
                // Both buttons carry the position as their id; this is how the shared listeners
                // know which entry was clicked.
                inviteHolder.getInviteButton().setId(position);
                inviteHolder.getHideButton().setId(position);
                FriendsInviteActivity inviteActivity = FriendsInviteActivity.Companion.getInstance();
                // The hide button's visibility follows one flag on the activity, so it is the same
                // for every row.
                if (inviteActivity.getInviteButtonHidden()) {
                    inviteHolder.getHideButton().setVisibility(View.GONE);
                } else {
                    inviteHolder.getHideButton().setVisibility(View.VISIBLE);
                }

                FriendshipWrapper friends = (FriendshipWrapper) itemList.get(position);
                // Holders are recycled, so the button is re-enabled before the status check;
                // otherwise a row once bound to an "F" entry would stay disabled.
                inviteHolder.getInviteButton().setEnabled(true);
                // Invites in state "F" cannot be sent again.
                if ("F".equals(friends.status)) {
                    inviteHolder.getInviteButton().setEnabled(false);
                }

                inviteHolder.getNameView().setText(friends.nickname);
                // No photo load is started once the activity is finishing; the image view keeps
                // whatever it showed before.
                if (!this.activity.isFinishing()) {
                    String photoUrl = friends.photoUrl;
                    // The ic_user drawable is shown while the photo is loading.
                    Glide.with(inviteHolder.getPhotoView()).load(photoUrl).placeholder(R.drawable.ic_user).into(inviteHolder.getPhotoView());
                }

            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only type 1 gets the invite layout; every other type value gets the empty hidden row.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_invite_item, parent, false);
            return new InviteViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hide, parent, false);
            return new HiddenViewHolder(view);
        }
    }

    /**
     * Looks up its four child views once, at creation, and attaches the adapter's two shared
     * listeners, so binding only has to update ids, visibility and content.
     */
    public final class InviteViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;

        public final ImageView photoView;

        public final Button inviteButton;

        public final Button hideButton;

        public InviteViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.id_friends_name);
            this.nameView = (TextView) child;
            child = view.findViewById(R.id.id_friends_photo);
            this.photoView = (ImageView) child;
            child = view.findViewById(R.id.button_invite);
            this.inviteButton = (Button) child;
            child = view.findViewById(R.id.button_hide);
            this.hideButton = (Button) child;
            this.inviteButton.setOnClickListener(FriendsInviteAdapter.this.inviteClickListener);
            this.hideButton.setOnClickListener(FriendsInviteAdapter.this.hideClickListener);
        }

        public final Button getInviteButton() {
            return this.inviteButton;
        }

        public final Button getHideButton() {
            return this.hideButton;
        }

        public final ImageView getPhotoView() {
            return this.photoView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }
    }

    /**
     * Holder for rows of any type other than 1; onBindViewHolder leaves it untouched.
     */
    public final class HiddenViewHolder extends RecyclerView.ViewHolder {

        public HiddenViewHolder(View view) {
            super(view);
        }
    }
}
