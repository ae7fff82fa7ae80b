/*
 * Shows friends as RecyclerView rows, each with a nickname, a Glide-loaded photo and a delete
 * button, and switches between a browse mode and a delete mode kept in visibility. In browse mode
 * (GONE), tapping a row opens PersonFragmentActivity for that friend, or shows a no-network toast
 * instead. A horizontal swipe on any row, or setVisibility(View.VISIBLE), enters delete mode and
 * rebinds every row: the delete buttons appear and the rows stop being clickable. Tapping a delete
 * button asks for confirmation in a MaterialThemedDialog; OK passes the entry to removeFriend on
 * the FriendsActivity instance. As in the invite adapter, each row's views carry their position as
 * view id, and listeners use it to find the entry.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import com.MySportsApplication;
import com.bumptech.glide.Glide;
import com.ixvinix.mhealth.R;

import app.dialog.MaterialThemedDialog;
import app.model.FriendshipWrapper;

import java.util.ArrayList;
import java.util.Arrays;

public final class FriendsListAdapter extends RecyclerView.Adapter {
    public Activity activity;

    public ArrayList items = new ArrayList<>();

    /**
     * Mode flag, applied directly as every delete button's visibility at bind time. GONE is browse
     * mode; VISIBLE is delete mode.
     */
    public int visibility = View.GONE;

    public int selectedPosition;

    /**
     * False while delete mode is on; true after leaving it through setVisibility(View.GONE), or
     * after a touch that did not count as a swipe.
     */
    public boolean swipeEnabled = true;

    /**
     * downX and downY hold the coordinates of the last ACTION_DOWN, or -1 before any touch. One
     * listener serves all rows, so these are shared.
     */
    public float downX = -1;

    public float downY = -1;

    /**
     * Entry at the last clicked row. confirmDelete uses whatever this holds at the moment OK is
     * pressed.
     */
    public FriendshipWrapper selectedItem;

    public ArrayList viewTypes;

    public final View.OnClickListener itemClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored in delete mode, so a swipe does not also open the profile.
                    if (visibility == View.GONE) {
                        // The row layout's id is its adapter position, set in onBindViewHolder.
                        selectedPosition = view.getId();
                        selectedItem = (items != null) ? (FriendshipWrapper) items.get(selectedPosition) : null;
                        if (selectedItem != null) {
                            String friendId = selectedItem.friendId;
                            String nickname = selectedItem.nickname;
                            openPersonPage(friendId, nickname);
                        }
                    }
                }
            };

    // A horizontal swipe on an item shows the delete buttons.
    public final View.OnTouchListener touchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    // Always false, so the event is not consumed and the row still receives its
                    // normal click handling. On the ACTION_UP of a swipe, this listener runs first
                    // and switches visibility, so itemClickListener then ignores the tap.
                    boolean result = false;
                    int action = 0;
                    if (ev != null) {
                        action = ev.getAction();
                        switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            downX = ev.getX();
                            downY = ev.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            // Only the distances between down and up matter, not direction or the
                            // path of moves. Down at (200, 40) and up at (120, 70) gives 80 > 50
                            // and 30 < 100, so delete mode starts. Up at (180, 40) gives only 20
                            // horizontally, so it is not a swipe.
                            if (Math.abs(downX - ev.getX()) > 50 && Math.abs(downY - ev.getY()) < 100) {
                                visibility = View.VISIBLE;
                                swipeEnabled = false;
                                notifyDataSetChanged();
                            } else {
                                swipeEnabled = true;
                            }
                            break;
                        }
                    }
                    return result;
                }
            };

    public View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The button id is the row position, so the matching entry becomes selectedItem before
            // the dialog is built.
            selectedPosition = view.getId();
            selectedItem = (items != null) ? (FriendshipWrapper) items.get(selectedPosition) : null;
            Context context = activity;
            if (context != null) {
                MaterialThemedDialog dialog = new MaterialThemedDialog(context);
                // OK calls confirmDelete; Cancel calls cancelDelete, which has an empty body.
                dialog.setPositiveButton(context.getResources().getString(android.R.string.ok),
                        (dialogInterface, i) -> confirmDelete(dialogInterface, i));
                dialog.setNegativeButton(context.getResources().getString(android.R.string.cancel),
                        (dialogInterface, i) -> cancelDelete(dialogInterface, i));
                // The friend_del_alert format string is filled with the selected nickname as its
                // single argument.
                String format = context.getResources().getString(R.string.friend_del_alert);
                Object[] args = new Object[1];
                args[0] = selectedItem.nickname;
                String result = String.format(format, Arrays.copyOf(args, 1));
                dialog.setMessage(result);
                dialog.show();
            }
        }

        private void confirmDelete(DialogInterface dialogInterface, int i) {
            // The adapter never removes the entry itself; if no FriendsActivity instance is
            // available, nothing happens.
            FriendsActivity activity = FriendsActivity.Companion.getInstance();
            if (activity != null) {
                activity.removeFriend(selectedItem);
            }
        }

        private void cancelDelete(DialogInterface dialogInterface, int i) {
        }

    };

    public FriendsListAdapter(Activity activity, ArrayList items){
        super();
        this.activity = activity;
        this.items = items;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    public final int getVisibility() {
        return this.visibility;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void startPersonActivity(String guid, String nickname) {
        // Without a network, only a short err_no_network toast is shown, on the application
        // context, and no activity starts.
        boolean isNetworkAvailable = ApiClient.isNetworkAvailable(this.activity, false);
        if (!isNetworkAvailable) {
            MySportsApplication application = MySportsApplication.companion.getOrCreate();
            String message = this.activity.getResources().getString(R.string.err_no_network);
            Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            // PersonFragmentActivity receives the friend id under "guid" and the nickname under
            // "nickname".
            bundle.putString("guid", guid);
            bundle.putString("nickname", nickname);
            Intent intent = new Intent();
            intent.setClass(this.activity, PersonFragmentActivity.class);
            intent.putExtras(bundle);
            if (this.activity != null) {
                this.activity.startActivity(intent);
            }
        }
    }

    public final void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Entering delete mode clears swipeEnabled, leaving it sets swipeEnabled again, and any other
     * value leaves it unchanged. Every row is rebound so its button and clickability follow the
     * new mode.
     */
    public final void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            if (visibility == View.GONE) {
                this.swipeEnabled = true;
            }
        } else {
            this.swipeEnabled = false;
        }

        this.visibility = visibility;
        notifyDataSetChanged();
    }

    /**
     * Row taps reach startPersonActivity through this method.
     */
    public final void openPersonPage(String friendId, String nickname) {
        this.startPersonActivity(friendId, nickname);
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
        if (holder instanceof FriendViewHolder) {
            ArrayList itemList = this.items;
            if (itemList != null) {
                FriendViewHolder friendHolder = (FriendViewHolder) holder;
                // The row layout and the delete button both carry the position, which the click
                // listeners read back.
                friendHolder.getItemLayout().setId(position);
                friendHolder.getDeleteButton().setId(position);
                friendHolder.getDeleteButton().setVisibility(this.visibility);
                FriendshipWrapper friends = (FriendshipWrapper) itemList.get(position);
                // Rows can only be clicked in browse mode, when visibility is GONE.
                friendHolder.getItemLayout().setClickable(this.visibility == View.GONE);
                friendHolder.getNameView().setText(friends.nickname);
                // No photo load is started once the activity is finishing; the ic_user placeholder
                // is shown while loading.
                if (!this.activity.isFinishing()) {
                    String photoUrl = friends.photoUrl;
                    Glide.with(friendHolder.getPhotoView()).load(photoUrl).placeholder(R.drawable.ic_user).into(friendHolder.getPhotoView());
                }

            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 is the default from getItemViewType; any other type inflates the empty
        // adapter_hide row.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_list_view_item, parent, false);
            return new FriendViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hide, parent, false);
            return new HiddenViewHolder(view);
        }
    }

    /**
     * Looks up its child views once and attaches the shared click, touch and delete listeners. The
     * delete button's background and label are fixed here; the label is set only when the activity
     * is non-null.
     */
    public final class FriendViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout itemLayout;

        public final TextView nameView;

        public final ImageView photoView;

        public final Button deleteButton;

        public FriendViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.ll_item);
            this.itemLayout = (LinearLayout) child;
            child = view.findViewById(R.id.id_friends_name);
            this.nameView = (TextView) child;
            child = view.findViewById(R.id.id_friends_photo);
            this.photoView = (ImageView) child;
            child = view.findViewById(R.id.id_friends_delete);
            this.deleteButton = (Button) child;
            this.itemLayout.setOnClickListener(FriendsListAdapter.this.itemClickListener);
            this.itemLayout.setOnTouchListener(FriendsListAdapter.this.touchListener);
            this.deleteButton.setBackgroundResource(R.drawable.friend_delete);
            Context context = FriendsListAdapter.this.activity;
            if (context != null) {
                this.deleteButton.setText(context.getResources().getString(R.string.friend_del));
            }

            this.deleteButton.setOnClickListener(FriendsListAdapter.this.deleteClickListener);
        }

        public final Button getDeleteButton() {
            return this.deleteButton;
        }

        public final ImageView getPhotoView() {
            return this.photoView;
        }

        public final LinearLayout getItemLayout() {
            return this.itemLayout;
        }

        public final TextView getNameView() {
            return this.nameView;
        }
    }

    /**
     * Holder for rows whose type is not 1; onBindViewHolder leaves it unbound.
     */
    public final class HiddenViewHolder extends RecyclerView.ViewHolder {
        public HiddenViewHolder(View view) {
            super(view);
        }
    }
}
