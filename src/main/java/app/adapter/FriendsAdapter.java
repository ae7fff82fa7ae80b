/*
 * Shows a friend list in a RecyclerView, each row giving a nickname and a photo loaded with Glide.
 * Tapping a row starts SportModeChallengeFriendBestActivity for that friend, for result, from the
 * hosting activity. Binding and clicking share the friends list: onBindViewHolder stores each
 * row's position as its layout id, and the one click listener reads that id back to find the
 * friend. A view type of 1 gives a friend row and any other type gives a hidden row. setFriends
 * swaps the list and redraws every row.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvinix.mhealth.R;
import com.view.SportModeChallengeFriendBestActivity;

import app.model.FriendshipWrapper;

import java.util.ArrayList;

public final class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One listener instance is attached to every friend row, so it tells rows apart only by the id
     * set during binding; for example, a row bound at position 3 fetches friends.get(3).
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        public final void onClick(View paramView) {
            // The clicked row's id holds its position in the list.
            int i = paramView.getId();
            FriendshipWrapper localFriendshipWrapper = null;
            // With a null list the wrapper stays null and no activity is started.
            if (FriendsAdapter.this.friends != null)
                localFriendshipWrapper = (FriendshipWrapper) FriendsAdapter.this.friends.get(i);
            if (localFriendshipWrapper != null) {
                Intent localIntent = new Intent();
                localIntent.setClass(activity, SportModeChallengeFriendBestActivity.class);
                // The chosen friend is passed on as its id and nickname under these two extra
                // keys.
                localIntent.putExtra("friendId", localFriendshipWrapper.friendId);
                localIntent.putExtra("name", localFriendshipWrapper.nickname);

                // Request code 0 sends the result back to the hosting activity's onActivityResult.
                if (activity != null)
                    activity.startActivityForResult(localIntent, 0);
            }
        }

    };
    /**
     * Read by the count, binding and click code; the constructor and setFriends replace it and may
     * set it to null, which getItemCount turns into 0 rows.
     */
    public ArrayList friends = new ArrayList();
    /**
     * Optional per-position Integer view types; when the list is null or holds null at a position,
     * that row uses type 1.
     */
    public ArrayList viewTypes;
    public Activity activity;

    public FriendsAdapter(Activity paramActivity, ArrayList paramArrayList) {
        this.activity = paramActivity;
        this.friends = paramArrayList;
    }

    @Override
    public int getItemCount() {
        if (this.friends != null)
            return this.friends.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int paramInt) {

        Integer localInteger = null;
        if (this.viewTypes != null)
            localInteger = (Integer) this.viewTypes.get(paramInt);
        if (localInteger == null)
            return 1;
        return localInteger.intValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
        if ((paramViewHolder instanceof FriendViewHolder)) {
            FriendViewHolder localFriendViewHolder = (FriendViewHolder) paramViewHolder;
            if (this.friends != null) {
                // Setting the id on every bind keeps it matched to the current position when a
                // recycled row is reused.
                localFriendViewHolder.getLayout().setId(paramInt);
                FriendshipWrapper localFriendshipWrapper = (FriendshipWrapper) this.friends.get(paramInt);
                localFriendViewHolder.getNameView().setText(localFriendshipWrapper.nickname);
                // Glide is skipped once the activity is finishing, but the name is still set;
                // ic_user shows while the photo loads.
                if (!this.activity.isFinishing())
                    Glide.with(localFriendViewHolder.getPhotoView()).load(localFriendshipWrapper.photoUrl).placeholder(R.drawable.ic_user).into(localFriendViewHolder.getPhotoView());

            }
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_list_view_item, parent, false);
            return new FriendViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hide, parent, false);
            return new HideViewHolder(view);
        }
    }


    /**
     * notifyDataSetChanged rebinds all rows, which also reassigns the position ids the click
     * listener uses.
     */
    public final void setFriends(ArrayList friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    /**
     * The shared click listener is wired once, when the holder is created, and only on the ll_item
     * layout rather than the whole row.
     */
    public final class FriendViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout layout;
        public final TextView nameView;
        public final ImageView photoView;

        public FriendViewHolder(View view) {
            super(view);
            this.layout = (LinearLayout) view.findViewById(R.id.ll_item);
            this.nameView = (TextView) view.findViewById(R.id.id_friends_name);
            this.photoView = (ImageView) view.findViewById(R.id.id_friends_photo);
            this.layout.setOnClickListener(clickListener);

        }

        public final ImageView getPhotoView() {
            return photoView;
        }

        public final LinearLayout getLayout() {
            return layout;
        }

        public final TextView getNameView() {
            return nameView;
        }
    }

    /**
     * Holds an adapter_hide row; onBindViewHolder binds nothing into it.
     */
    public final class HideViewHolder extends RecyclerView.ViewHolder {
        public HideViewHolder(View itemView) {
            super(itemView);
        }
    }
}
