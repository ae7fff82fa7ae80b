/*
 * Shows a list of FeedComment entries in a ListView. Each row has an avatar, a nickname, two text
 * lines and reply/unfold icons. setItems copies the caller's list into the adapter's own list.
 * getView inflates a row or reuses one, finds its MessageViewHolder through the view tag, and
 * fills it from the comment at that position. Each row stores its position as a string tag. The
 * two click listeners parse that tag back to an index into items, check the network, and open
 * either the commenter's person screen or a reply screen.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.bfo.EmotionIconBFO;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;
import com.view.FeedToMessageActivity;
import com.view.PersonFragmentActivity;

import api.ApiClient;

import java.util.ArrayList;

import app.util2.AppUtils;

import app.model2.FeedComment;

public class ChallengeMessageAdapter extends BaseAdapter {
	Context context;
	ListView listView;
	private LayoutInflater inflater = null;
	/**
	 * Points at the holder of the row being bound. getView assigns it on every call, through
	 * createItemView or the recycled view's tag, before any field is read, so it is only
	 * meaningful inside one getView call.
	 */
	MessageViewHolder viewHolder;
	ArrayList<FeedComment> items = new ArrayList<FeedComment>();
	EmotionIconBFO timeFormatter = null;
	
	public ChallengeMessageAdapter(Context context, ListView listView) {
		inflater = LayoutInflater.from(context);
		timeFormatter = new EmotionIconBFO();
		this.context = context;
		this.listView = listView;
	}
	
	/**
	 * Copies the entries, so later changes to the caller's list do not reach the adapter. Nothing
	 * here notifies the ListView, so the caller must trigger the refresh.
	 */
	public void setItems(ArrayList<FeedComment> items) {
		this.items.clear();
		this.items.addAll(items);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A new row gets its holder from createItemView, which also stores it as the view's tag. A
		// recycled row carries its holder in that tag.
		if (view == null) {
			view = createItemView(view);
		} else {
			viewHolder = (MessageViewHolder) view.getTag();
		}
		// A position at or beyond items.size() leaves the row's views exactly as they were last
		// filled.
		if (items.size() > position) {
			FeedComment message = items.get(position);
			viewHolder.dateView.setText(AppUtils.formatWorkoutTime(context, message.message));
			viewHolder.timeView.setText(timeFormatter.getSmiledText(context, message.publishDatetime));
			viewHolder.nicknameView.setText(message.nickname);
			// The position is stored as a string so the listeners can run Integer.parseInt("" +
			// tag). For example, row 3 is tagged "3".
			viewHolder.avatarView.setTag("" + position);
			viewHolder.contentLayout.setTag("" + position);
			viewHolder.replayView.setVisibility(View.VISIBLE);
			com.bumptech.glide.Glide.with(viewHolder.avatarView).load(message.picture).placeholder(R.drawable.ic_user).into(viewHolder.avatarView);
			// Only an exact "Y" shows the unfold icon; null or any other value hides it. Both
			// branches are needed because recycled rows keep their last visibility.
			if (message.reply != null && message.reply.equals("Y")) {
				viewHolder.unfoldView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.unfoldView.setVisibility(View.GONE);
			}
		}		
		return view;
	}
	
	private View createItemView(View convertView) {
		View view = inflater.inflate(R.layout.view_list_challenge_message, null);
		viewHolder = new MessageViewHolder();
		viewHolder.avatarView = (ImageView) view.findViewById(R.id.ImageView01);
		viewHolder.unfoldView = (ImageView) view.findViewById(R.id.imageView_unfold);
		viewHolder.replayView = (ImageView) view.findViewById(R.id.imageView_replay);
		viewHolder.nicknameView = (TextView) view.findViewById(R.id.TextView01);
		viewHolder.timeView = (TextView) view.findViewById(R.id.TextView02);
		viewHolder.dateView = (TextView) view.findViewById(R.id.TextView03);
		viewHolder.contentLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
		// Listeners are attached once per inflated row. They read the position from the tag at
		// click time, so a recycled row opens the comment it currently shows.
		viewHolder.contentLayout.setOnClickListener(onReplyClickListener);
		viewHolder.avatarView.setOnClickListener(onNameClickListener);
        view.setTag(viewHolder);
		return view;
	}

	public class MessageViewHolder {
		ImageView avatarView;
		ImageView unfoldView;
		ImageView replayView;
		TextView nicknameView;
		TextView timeView;
		TextView dateView;
		RelativeLayout contentLayout;
	}
	
	private View.OnClickListener onNameClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getTag() != null) {
				// With no network, a short toast is shown and no screen is opened.
				if (!ApiClient.isNetworkAvailable(MySportsApplication.getAppInstance(), false)) {
					Toast.makeText(MySportsApplication.getAppInstance(), 
							MySportsApplication.getAppInstance().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
					return;
				}
				int position = Integer.parseInt("" + view.getTag());
				FeedComment message = items.get(position);
				Bundle bundle = new Bundle();
				// Passes the commenter's userGuid and nickname to PersonFragmentActivity under the
				// keys "guid" and "nickname".
				bundle.putString("guid", message.userGuid);
				bundle.putString("nickname", message.nickname);
				Intent intent = new Intent();
				intent.setClass(context, PersonFragmentActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}
	};
	
	private View.OnClickListener onReplyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getTag() != null) {
				if (!ApiClient.isNetworkAvailable(MySportsApplication.getAppInstance(), false)) {
					Toast.makeText(MySportsApplication.getAppInstance(), 
							MySportsApplication.getAppInstance().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
					return;
				}
				int position = Integer.parseInt("" + view.getTag());
				FeedComment message = items.get(position);

				Bundle bundle = new Bundle();
				bundle.putString("feedCommentId", message.feedCommentId);
				bundle.putString("feedId", message.feedId);
				bundle.putBoolean("replay", true);
				// Opens FeedToMessageActivity with the comment and feed ids and "replay" set to
				// true. It uses request code 40, and it casts context to Activity, so the adapter
				// must be built with an Activity for this click to work.
				Intent intent = new Intent();
				intent.setClass(context, FeedToMessageActivity.class);
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent, 40);
			}
		}
	};
}
