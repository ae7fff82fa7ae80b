/*
 * Shows a FeedLikeDataList as a RecyclerView of names and photos. The adapter keeps the list
 * reference it is given rather than copying it, so later changes to that list's data appear once
 * the RecyclerView is notified. getItemCount, getItemViewType and onBindViewHolder all index by
 * the same position. viewTypes, when set, chooses between a friend row and an empty hidden row.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixvinix.mhealth.R;

import java.util.ArrayList;

import unnamed.FeedLikeData;
import unnamed.FeedLikeDataList;

public final class FriendsSearchAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList viewTypes;
    /**
     * Held by reference from the constructor; when null, the adapter shows no rows.
     */
    public FeedLikeDataList friendList;


    public FriendsSearchAdapter(Activity _activity, FeedLikeDataList _friendList) {
        super();
        // default list instance; it is discarded and the given list is used
        new FeedLikeDataList();
        this.friendList = _friendList;
        this.activity = _activity;
    }

    @Override
    public int getItemCount() {
        // A null list or null data both count as zero rows.
        FeedLikeDataList list = this.friendList;
        if (list != null) {
            ArrayList data = list.getData();
            if (data != null) {
                return data.size();
            }
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList types = this.viewTypes;
        Integer type;
        if (types != null) {
            type = (Integer) types.get(position);
        } else {
            type = null;
        }

        // A null viewTypes or a null entry falls back to type 1, the friend row.
        return type == null ? 1 : type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FriendsSearchAdapter.FriendViewHolder) {
            FeedLikeDataList list = this.friendList;
            if (list != null) {
                ((FriendsSearchAdapter.FriendViewHolder) holder).getFriendshipButton().setVisibility(View.GONE);
                // getData is not null-checked here; this relies on getItemCount having reported a
                // size from non-null data for this position.
                FeedLikeData data = (FeedLikeData) list.getData().get(position);
                ((FriendsSearchAdapter.FriendViewHolder) holder).getNameView().setText(data.getNickname());
                // Glide loads the entry's source into the photo view and shows ic_user as a
                // placeholder until it arrives.
                RequestBuilder b = (RequestBuilder) Glide
                        .with(((FriendsSearchAdapter.FriendViewHolder) holder).getPhotoView())
                        .load(data.getSource())
                        .placeholder(R.drawable.ic_user);
                b.into(((FriendsSearchAdapter.FriendViewHolder) holder).getPhotoView());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 inflates friends_search_item; any other type inflates adapter_hide as a
        // FriendsHiddenHolder.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_search_item, parent, false);
            return new FriendsSearchAdapter.FriendViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hide, parent, false);
            return new FriendsSearchAdapter.FriendsHiddenHolder(view);
        }
    }

    /**
     * Wraps the adapter_hide layout for positions whose type isn't 1; it is never bound.
     */
    public final class FriendsHiddenHolder extends RecyclerView.ViewHolder {
        public FriendsHiddenHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the name, photo and friendship button once per inflated row, so binding avoids
     * repeated findViewById calls.
     */
    public final class FriendViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView nameView;
        public final ImageView photoView;
        public final Button friendshipButton;

        public final Button getFriendshipButton() {
            return this.friendshipButton;
        }

        public final ImageView getPhotoView() {
            return this.photoView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public FriendViewHolder(View view) {
            super(view);
            this.rootView = view;
            View found = view.findViewById(R.id.id_friends_name);
            this.nameView = (TextView) found;
            found = view.findViewById(R.id.id_friends_photo);
            this.photoView = (ImageView) found;
            found = view.findViewById(R.id.button_friendship);
            this.friendshipButton = (Button) found;
        }
    }
}
