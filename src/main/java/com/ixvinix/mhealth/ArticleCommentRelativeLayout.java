/*
 * Shows one article's header (author, photo, title, summary, date, like state) above its comment
 * list, and lets the user post comments with emotion codes. setArticleData fills the header and
 * sends asynchronous requests for the comment list and the author photo; the comment response
 * replaces dataSource and refreshes ArticleCommentAdapter. Commenter avatars are fetched lazily:
 * scroll callbacks queue the visible row indices in m_MessageThread, one background worker drains
 * that queue into m_photoBitmapCache, and MyHandler repaints matching rows on the UI thread. Like
 * and post actions check MySportActivity.m_bLoginStatus and send visitors to a registration
 * prompt.
 */
package com.ixvinix.mhealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.activity.ArticleCategoriesActivity;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.bfo.ArticleInterface;
import com.ixvinix.mhealth.bfo.EmotionIconBFO;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.ArticleCommentWrapper;
import com.ixvinix.mhealth.wrapper.ArticleWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registered as its own list scroll listener so avatar downloads start only for rows actually on
 * screen.
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class ArticleCommentRelativeLayout extends RelativeLayout implements
		AbsListView.OnScrollListener
{
	private LinearLayout mainLayout = null;
	private LazyLoadingImageView ivAuthor;
	private TextView txtAuthor;
	private TextView txtArticleTitle;
	private LazyLoadingImageView articlePhoto;
	private TextView txtArticleSummary;
	private TextView txtCreateDate;
	private ListView listView;
	private EditText etContext;
	private Button btnAnnounce;

	// Replaced wholesale by each comment reload; the adapter and the download worker read this
	// field, not a copy.
	private ArrayList<ArticleCommentWrapper> dataSource;
	private ArticleCommentAdapter commentAdapter;

	// Filled from the bundle passed to setArticleData; its id is the key for every server request
	// here.
	private ArticleWrapper articleData = new ArticleWrapper();

	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	private QueryCommentsCallback queryCommentsCallback = new QueryCommentsCallback();

	private ClickComment clickComment = new ClickComment();
	private ClickEmotion clickEmotion = new ClickEmotion();
	private AddCommentsCallback addCommentsCallback = new AddCommentsCallback();
	private GridItemClickListener gridItemClickListener = new GridItemClickListener();

	private ImageButton ivbtnArticleButtonLike;
	private ClickLikeButtonListener clickLikeButtonListener = new ClickLikeButtonListener();

	private ClickAnnounce clickAnnounce = new ClickAnnounce();

	private TextView txtArticleCommentLikeInfo;
	private ImageButton ivbtnComment;// 留言
	private ImageButton ivbtnemotion_icon;// 表情

	private InputMethodManager inputMethodManager;// 鍵盤叫出來

	private HorizontalScrollView emotionHorizontalScrollView;
	private GridView gridViewEmotion;

	private EmotionIconBFO emotionIconBFO = null;

	private QueryAlbumphotoCallback qryAlbumphotoCallback = new QueryAlbumphotoCallback();

	// FIFO of maps holding one "index" entry (a dataSource position) waiting for an avatar
	// download; every access is guarded by locking the list itself.
	private LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();

	// True while a worker thread is draining m_MessageThread, so at most one worker runs per
	// layout; volatile because the worker clears it.
	private volatile boolean m_bUpLoad = false;

	private Handler myHandler = null;

	// One-shot trigger: the first onScroll that sees data downloads avatars for the initial
	// screen, since no idle-scroll event fires until the user scrolls.
	private boolean m_bCreateListView = false;

	private ArticleInterface m_ArticleInterface = null;

	private Bundle m_ArticleBundle = null;

	private Context m_Context = null;

	// Avatar bitmaps keyed by author gid, so several comments by the same author share one
	// download.
	private HashMap<String, Bitmap> m_photoBitmapCache;

	private String m_deviceID;
	private Tracker m_Tracker;

	// Sends one analytics event through the tracker built in init, which must have run first.
	private void sendEvent(String category, String action, String label,
			Long value)
	{
		m_Tracker.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).setValue(value).build());
	}

	public ArticleCommentRelativeLayout(Context context)
	{
		super(context);
		m_Context = context;
		init();
	}

	public ArticleCommentRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_Context = context;
		init();
	}

	// Both constructors call this. The layout is inflated before findView because the lookups
	// search the inflated children.
	public void init()
	{
		LayoutInflater.from(m_Context).inflate(R.layout.article_comment_fragment,
				this, true);

		findView();

		dataSource = new ArrayList<ArticleCommentWrapper>();
		commentAdapter = new ArticleCommentAdapter(m_Context);
		listView.setAdapter(commentAdapter);
		listView.setDivider(getResources().getDrawable(
				R.drawable.listview_divider));
		listView.setDividerHeight(1);

		listView.setOnScrollListener(this);

		ivbtnArticleButtonLike.setOnClickListener(clickLikeButtonListener);
		changeLikeButtonIcon(false);

		ivbtnComment.setOnClickListener(clickComment);
		ivbtnemotion_icon.setOnClickListener(clickEmotion);
		inputMethodManager = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
		/**
		 * 表情 starting 叫出來用的方式 ->使用GridView
		 */
		if (emotionIconBFO == null)
		{
			emotionIconBFO = new EmotionIconBFO();
		}
		gridViewEmotion.setAdapter(emotionIconBFO.createImageAdapter(m_Context));
		gridViewEmotion.setOnItemClickListener(gridItemClickListener);

		/**
		 * 表情 ending
		 */

		btnAnnounce.setOnClickListener(clickAnnounce);
		// Arms the first-data avatar load in onScroll.
		m_bCreateListView = true;
		m_photoBitmapCache = new HashMap<String, Bitmap>();

		TelephonyManager tm = (TelephonyManager) this.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		m_deviceID = tm.getDeviceId();
		// The context is cast to Activity, so this view must be created with an Activity context.
		m_Tracker = Utils.GAEasyTracker((Activity) m_Context);
		// A rate of 100 percent sends every event.
		m_Tracker.setSampleRate(100.0);
		// Logged-in users and visitors are counted under different event categories.
		if(MySportActivity.m_bLoginStatus)
		{
			sendEvent("文章內頁", "內文", "留言頁", 0L);
		}
		else
		{
			sendEvent("未登入使用意願", "未登入者點選", "留言", 0L);
		}
	}

	private void findView()
	{
		mainLayout = (LinearLayout) findViewById(R.id.layout_show);
		listView = (ListView) findViewById(R.id.listView);

		ivAuthor = (LazyLoadingImageView) findViewById(R.id.author_photo);

		txtAuthor = (TextView) findViewById(R.id.txt_author);
		txtCreateDate = (TextView) findViewById(R.id.txt_create_date);

		articlePhoto = (LazyLoadingImageView) findViewById(R.id.article_photo);
		txtArticleTitle = (TextView) findViewById(R.id.txt_article_title);
		txtArticleSummary = (TextView) findViewById(R.id.txt_article_summary);

		txtArticleCommentLikeInfo = (TextView) findViewById(R.id.textView_article_like_comment_info);

		ivbtnArticleButtonLike = (ImageButton) findViewById(R.id.imageButton_like);
		ivbtnComment = (ImageButton) findViewById(R.id.imageButton_comment);
		ivbtnemotion_icon = (ImageButton) findViewById(R.id.imageButton_emotion_icon);
		etContext = (EditText) findViewById(R.id.editText_context);
		emotionHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		gridViewEmotion = (GridView) findViewById(R.id.icon_grid);
		btnAnnounce = (Button) findViewById(R.id.button_announce);

	}

	// Only swaps the reference; callers must call notifyDataSetChanged so the list picks it up.
	public void setDataSource(ArrayList<ArticleCommentWrapper> dataSoruce)
	{
		dataSource = dataSoruce;
	}

	// Picks the filled or outline like icon; init starts with the outline one until article data
	// arrives.
	private void changeLikeButtonIcon(boolean bLikeOn)
	{
			if (bLikeOn == true)
			{
				ivbtnArticleButtonLike
						.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.icon_like_on));
			}
			else
			{
				ivbtnArticleButtonLike
						.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.icon_like));
			}
	}

	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) m_Context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips hiding when the edit field is not attached to a window and so has no token.
		if (imm.isActive() && etContext.getWindowToken() != null)
		{
			imm.hideSoftInputFromWindow(etContext.getWindowToken(), 0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// Runs once per layout: after the first comment list arrives and the list has laid out a
		// row, the flag drops and visible avatars are requested. Later reloads leave it false, so
		// new rows get avatars from the cache in getView or on the next idle scroll.
		if (m_bCreateListView && dataSource.size() > 0)
		{

			if (view.getLastVisiblePosition() >= 0)
			{
				m_bCreateListView = false;
				isDownLoadBitmap(view);
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Downloads only when scrolling stops, not for each frame of a fling.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{

			if (dataSource == null || dataSource.size() == 0)
			{
				return;
			}

			isDownLoadBitmap(view);
		}

	}

	// Queues visible rows whose comment has no bitmap and whose author is not yet cached, then
	// starts the worker if anything was queued. For example, with positions 3 to 7 visible and six
	// comments, only positions 3 to 5 are checked.
	private void isDownLoadBitmap(AbsListView view)
	{
		boolean bStartThread = false;
		for (int i = view.getFirstVisiblePosition(); i <= view
				.getLastVisiblePosition(); i++)
		{
			// The visible range can run past dataSource, for example while a reload is in
			// progress.
			if (dataSource.size() > i)
			{
				ArticleCommentWrapper articleCommentWrapper = dataSource.get(i);
				if (articleCommentWrapper.getBitmap() != null)
				{
					continue;
				}

				// A cached author skips the download; getView will copy the cached bitmap into the
				// row.
				if (m_photoBitmapCache.get(articleCommentWrapper
						.getAuthorGid()) == null)
				{
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("index", i);
					synchronized (m_MessageThread)
					{
						m_MessageThread.add(item);
					}
					bStartThread = true;
				}
			}
		}

		if (bStartThread)
		{
			startThread();
		}
	}

	// Synchronized on the layout so two callers cannot both see m_bUpLoad false and start two
	// workers.
	private synchronized void startThread()
	{
		if (!m_bUpLoad)
		{
			m_bUpLoad = true;

			if (myHandler == null)
			{
				// The first call comes from a scroll callback, so the handler binds to the UI
				// thread's looper and later handleMessage calls run there.
				myHandler = new MyHandler();
			}

			Thread mThreadDB = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// Queue size is read under the lock while other threads may still append.
					int size;
					synchronized (m_MessageThread)
					{
						size = m_MessageThread.size();
					}
					for (int i = 0; i < size; i++)
					{
						int index;
						synchronized (m_MessageThread)
						{
							// Peeks rather than polls; the entry is removed only after its
							// download finishes.
							index = (Integer) m_MessageThread.getFirst().get(
									"index");
						}

						// Null when the index no longer exists because a reload replaced
						// dataSource with a shorter list.
						ArticleCommentWrapper articleCommentWrapper = getArticleCommentWrapper(index);
						if (articleCommentWrapper != null)
						{
							Bitmap bitmap = getDownLoadBitmap(articleCommentWrapper
									.getSmallPhotoLink());

							// A failed download stores null, which reads back as absent, so that
							// author is queued again on a later scroll.
							m_photoBitmapCache.put(
									articleCommentWrapper.getAuthorGid(),
									bitmap);

							articleCommentWrapper.setBitmap(bitmap);

							if (bitmap != null)
							{
								// Only the author gid is sent; the handler looks up the bitmap in
								// the cache and updates every visible row by that author.
								Message msg = new Message();
								msg.obj = articleCommentWrapper.getAuthorGid();
								myHandler.sendMessage(msg);
							}
						}

						// 刪除已經處理過的項目
						synchronized (m_MessageThread)
						{
							m_MessageThread.removeFirst();
							// If entries arrived during this pass, the loop restarts on them. For
							// example, with an initial size of 3 and 2 added meanwhile, at i = 2
							// the third removal leaves 2, i becomes -1 then 0, and size becomes 2.
							if ((i == (size - 1)) && (m_MessageThread.size() > 0))
							{
								i = -1;
								size = m_MessageThread.size();
							}
						}
					}

					// Cleared before the final check so the recursive startThread below is not
					// refused by its own guard.
					m_bUpLoad = false;
					// An index queued after the last check of this loop is picked up by a new
					// worker.
					synchronized (m_MessageThread)
					{
						if (!m_MessageThread.isEmpty())
						{
							startThread();
						}
					}
				}
			});

			mThreadDB.start();
		}
	}

	// Bounds-checked lookup for the worker, because dataSource may have been replaced since the
	// index was queued.
	private ArticleCommentWrapper getArticleCommentWrapper(int index)
	{
		ArticleCommentWrapper articleCommentWrapper = null;

		if (dataSource.size() > index)
		{
			articleCommentWrapper = dataSource.get(index);
		}

		return articleCommentWrapper;
	}

	private Bitmap getDownLoadBitmap(String url)
	{
		Bitmap bitmap = null;
		// A URL without "http" (for example an empty link) yields null and no connection is made.
		if (url.indexOf("http") < 0)
		{
			return bitmap;
		}

		try
		{
			URL fileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) fileURL
					.openConnection();
			try
			{
			conn.setDoInput(true);
			// Connect and read each time out after 10 seconds, so one slow avatar cannot hold the
			// queue for long.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.connect();

			InputStream is = conn.getInputStream();
			try
			{
				// Returns null if the stream is not a decodable image.
				bitmap = BitmapFactory.decodeStream(is);
			}
			finally
			{
				is.close();
			}
			}
			finally
			{
				// The nested finally blocks close the stream and then the connection on every
				// path.
				conn.disconnect();
			}
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}

		// Null on any failure, since every exception inside the try is caught.
		return bitmap;
	}

	private void closeProgressDialog()
	{
	}

	public void setArticleInterface(ArticleInterface articleInterface)
	{
		m_ArticleInterface = articleInterface;
	}

	// Entry point for showing an article. Without a network it shows a toast and loads nothing,
	// leaving any previous content.
	public void setArticleData(Bundle bundle)
	{
		if (!BaseDTO.isInternetConnected(m_Context, false))
		{
			Toast.makeText(m_Context, m_Context.getString(R.string.err_no_network),
							Toast.LENGTH_SHORT).show();
		}
		else
		{
			m_ArticleBundle = bundle;
			// The header must be filled from the bundle before the requests, since both use the
			// article id and author photo id it carries.
			articleData.setArticleData(m_ArticleBundle);
			updateArticleView();
			queryCommentsCallback.loadCommentsData();

			lodAuthorPhoto(articleData.getAuthorPhotoId());
		}
	}

	// The comment count comes from the list's row count, which equals dataSource size once the
	// adapter is refreshed.
	private void updateCommentLikeView()
	{
		txtArticleCommentLikeInfo.setText(String.format("%d個讚 %d個留言",
				articleData.getLikeCount(), listView.getCount()));
	}

	private void updateArticleView()
	{
		// Parses and re-formats with the same pattern, so a date whose text carries extra
		// characters after the minutes is cut back to minutes; if parsing fails the date view
		// keeps its previous text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try
		{
			Date date = sdf.parse(articleData.getCreateDate().toString());
			txtCreateDate.setText(sdf.format(date));
		}
		catch (Exception e)
		{
		}

		txtAuthor.setText(articleData.getAuthorName());
		txtArticleTitle.setText(articleData.getTitle());

		txtArticleSummary.setText(articleData.getSummary());
		// Long summaries end in an ellipsis.
		txtArticleSummary.setEllipsize(TextUtils.TruncateAt.END);

		if (articlePhoto != null && articleData.getPhotoLink() != null)
		{
			// Both load flags are reset before each loadFromUrl call.
			articlePhoto.setLoadComplete(false);
			articlePhoto.setLoadStart(false);
			articlePhoto.loadFromUrl(articleData.getPhotoLink());
		}

		updateCommentLikeView();
		
		// Like state comes from the static map keyed by article id; a missing entry shows as not
		// liked.
		if (ArticleCategoriesActivity.likeArticleIds.get(articleData.getId()) != null)
		{
			boolean bLike = ArticleCategoriesActivity.likeArticleIds.get(articleData.getId());

			if (bLike)
			{
				changeLikeButtonIcon(true);
			} else
			{
				changeLikeButtonIcon(false);
			}

		} else
		{
			changeLikeButtonIcon(false);
		}
	}

	// Registration prompt for visitors who press like; the positive button opens the login screen
	// with "visitor_reg" set to "article".
	private void visitorDialog()
	{

		CustomAlertDialog visitorDialog = new CustomAlertDialog(m_Context);
		visitorDialog.setMessage(m_Context.getString(R.string.register_dialog));
		visitorDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						visitorDialog.dismiss();
					}
				});
		visitorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "確定",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent();
						intent.putExtra("visitor_reg", "article");
						intent.setClass(m_Context, LoginNewActivity.class);
						m_Context.startActivity(intent);
					}
				});

		visitorDialog.show();
	}

	// Returns the name shown in the header, so it is empty until setArticleData has run.
	public String getAuthorName()
	{
		return txtAuthor.getText().toString();
	}

	private void lodAuthorPhoto(String strPhotoId)
	{
		qryAlbumphotoCallback.queryAlbumphoto(strPhotoId);
	}

	// Appends the emotion code string for the tapped cell to the input and puts the cursor at the
	// end; taps beyond the code array are ignored.
	private class  GridItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			String msg = etContext.getText().toString();
			if (position < emotionIconBFO.getEmoStringArrayLength())
			{
				msg += emotionIconBFO.getEmoStringArray(position);
				etContext.setText(msg);
				etContext.setSelection(msg.length());
			}
		}
	}
	
	// Posting requires login and a network. The field is cleared before the request, and an empty
	// trimmed comment is rejected inside addCommentsData.
	private class ClickAnnounce implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			hideKeyboard();
			if (MySportActivity.m_bLoginStatus)
			{
				
				if (BaseDTO.isInternetConnected(m_Context, false))
				{
					// One-time flag shared app-wide: the first post after a visitor logs in is
					// logged as a conversion event, and then the flag is cleared.
					if(AppGlobalVariable.m_NotLoginToLoginFlag==true)
					{			
						AppGlobalVariable.m_NotLoginToLoginFlag = false;
						sendEvent("推薦:未登入>登入", "點留言>登入成功", "", 0L);
					}
					String strComment = etContext.getText().toString().trim();
					etContext.setText("");// 清空
					addCommentsCallback.addCommentsData(strComment);
				}
				else
				{
					Toast.makeText(
							m_Context,
							m_Context.getString(R.string.err_no_network),
							Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				// Visitors get the prompt supplied by the host through ArticleInterface, not this
				// class's own visitorDialog.
				m_ArticleInterface.visitorDialog();
			}
		}
	}

	private class AddCommentsCallback implements AsyncHttpResponseInterface
	{
		/**
		 * Each post uses a fresh callback instance and sends the session id with the article id
		 * and comment text.
		 */
		private void addCommentsData(String comment)
		{
			if (comment.equals(""))
			{
				Toast.makeText(m_Context, "請輸入文字", Toast.LENGTH_SHORT).show();
				return;
			}
			else
			{
				AddCommentsCallback addCommentsCallback = new AddCommentsCallback();
				Map<String, String> params = new HashMap<String, String>();
				params.put("articleId", articleData.getId());
				params.put("comment", comment);

				asyncHttpClient.httpPost(URLLocation.SERVICE_URL	+ "articles!addArticleComment", params,
						MySportActivity.m_strSessionId, addCommentsCallback);
			}
		}

		/**
		 * Reloads the whole comment list so the new comment appears and the counter updates.
		 */
		@Override
		public void onSuccess(String response)
		{
			queryCommentsCallback.loadCommentsData();
		}

		@Override
		public void onFailure(String response)
		{
		}

		@Override
		public void onComplete()
		{
		}
	}

	private class ClickComment implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Toggles the soft keyboard, so a second tap hides it.
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	private class ClickEmotion implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Toggles the emotion strip between VISIBLE and GONE; an INVISIBLE strip is left as it
			// is.
			int state = emotionHorizontalScrollView.getVisibility();
			if (state == View.VISIBLE)
			{
				emotionHorizontalScrollView.setVisibility(View.GONE);
			}
			else if (state == View.GONE)
			{
				emotionHorizontalScrollView.setVisibility(View.VISIBLE);
			}
		}
	}

	// Reads the outer dataSource on every call, so replacing that field and calling
	// notifyDataSetChanged is how the list refreshes.
	public class ArticleCommentAdapter extends BaseAdapter
	{
		@SuppressLint("SimpleDateFormat")
		private SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		private Date date = null;

		private LayoutInflater inflater;

		public ArticleCommentAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return dataSource.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View view, ViewGroup viewGroup)
		{
			// A ViewHolder keeps references to children views to avoid
			// unneccessary
			// calls
			// to findViewById() on each row.
			ViewHolder viewHolder;

			// When convertView is not null, we can reuse it directly, there is
			// no
			// need
			// to reinflate it. We only inflate a new View when the view
			// supplied
			// by
			// ListView is null.
			if (view == null)
			{
				// Inflated without a parent, so the row layout's root layout parameters are not
				// applied.
				view = inflater.inflate(R.layout.feeds_list_view_item_2, null);

				// Creates a ViewHolder and store references to the
				// children
				// views
				viewHolder = new ViewHolder();
				viewHolder.txtAuthorName = (TextView) view.findViewById(R.id.textView_name);
				viewHolder.txtMessage = (TextView) view.findViewById(R.id.textView_message);
				viewHolder.txtCreateDate = (TextView) view.findViewById(R.id.textView_date);
				viewHolder.photo = (ImageView) view.findViewById(R.id.imageView_icon);

				view.setTag(viewHolder);

			}
			else
			{
				// Get the ViewHolder back to get fast access to the TextView
				// and the
				// ImageView.
				viewHolder = (ViewHolder) view.getTag();
			}

			// Bind the data efficiently with the holder.
			ArticleCommentWrapper dataItem = (ArticleCommentWrapper) dataSource.get(position);
			Bitmap bitmap = dataItem.getBitmap();

			viewHolder.txtAuthorName.setText(dataItem.getNickname());
			try
			{
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss'Z'");
				// Comment dates are parsed as UTC and passed as epoch milliseconds to
				// MySportActivity.switchDate for display.
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date d = format.parse(dataItem.getCreateDate());
				long milliseconds = d.getTime();
				viewHolder.txtCreateDate.setText(MySportActivity.getInstance()	.switchDate(milliseconds));

			}
			catch (ParseException e)
			{
				// On a parse failure the raw text is shown with each 'T', '|' and 'Z' replaced by
				// a space.
				viewHolder.txtCreateDate.setText(dataItem.getCreateDate()
						.replaceAll("[T|Z]", " "));
			}

			if (bitmap != null)
			{
				viewHolder.photo.setImageBitmap(dataItem.getBitmap());
			}
			else
			{
				// The row has no bitmap yet, so the author cache is tried and its bitmap copied
				// into the row.
				bitmap = (Bitmap) m_photoBitmapCache.get(dataItem.getAuthorGid());
				if (bitmap != null)
				{
					dataItem.setBitmap(bitmap);
					viewHolder.photo.setImageBitmap(bitmap);
				}
				else
				{
					// Recycled rows must be reset to the placeholder, or they would show the
					// previous row's avatar.
					viewHolder.photo.setImageResource(R.drawable.ic_user);
				}
			}

			if (dataItem.getMessage().length() > 0)
			{
				// Emotion codes in the message are rendered through EmotionIconBFO; empty messages
				// hide the text view.
				viewHolder.txtMessage.setText(emotionIconBFO.getSmiledText(m_Context, dataItem.getMessage()));
				viewHolder.txtMessage.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.txtMessage.setVisibility(View.GONE);
			}

			return view;
		}

	}

	// Holds one row's child views; stored as the row's tag and also read by MyHandler.
	private class ViewHolder
	{
		ImageView photo;
		TextView txtAuthorName;
		TextView txtMessage;
		TextView txtCreateDate;
	}

	private class QueryCommentsCallback implements AsyncHttpResponseInterface
	{
		private boolean isComplete = false;

		/**
		 * Requests the comment list for the current article id without a session id, using a fresh
		 * callback instance per request.
		 */
		private void loadCommentsData()
		{
			QueryCommentsCallback commentsCallback = new QueryCommentsCallback();

			Map<String, String> params = new HashMap<String, String>();
			params.put("articleId", articleData.getId());

			asyncHttpClient.httpPost(URLLocation.SERVICE_URL
					+ "articles!qryArticleCommentList", params,
					commentsCallback);
		}

		@Override
		public void onSuccess(String response)
		{
			try
			{
				// Accepts only a result that has both resultCode and articleCommentList with
				// resultCode RET_OK; otherwise the current list stays.
				JSONObject jsonObj = (JSONObject) new JSONTokener(response)	.nextValue();

				if (jsonObj.has("resultCode")
						&& jsonObj.has("articleCommentList"))
				{
					if (jsonObj.getString("resultCode").equals("RET_OK"))
					{
						ArticleCommentWrapper data;
						ArrayList<ArticleCommentWrapper> articleCommentList = new ArrayList<ArticleCommentWrapper>();
						JSONArray list = jsonObj
								.getJSONArray("articleCommentList");
						for (int i = 0; i < list.length(); i++)
						{
							JSONObject item = (JSONObject) list.get(i);
							data = new ArticleCommentWrapper();
							data.setCommentData(item);

							articleCommentList.add(data);
						}

						// The new list's items carry no bitmaps, so avatars come back from the
						// author cache in getView.
						setDataSource(articleCommentList);
						commentAdapter.notifyDataSetChanged();
						// Scrolls to the last comment, which shows a newly posted comment.
						listView.setSelection(listView.getCount() - 1);
					}
				}
			}
			catch (JSONException e)
			{
				// nothing to do .
			}
		}

		@Override
		public void onFailure(String response)
		{
		}

		/**
		 * Refreshes the like and comment counter once the request has finished.
		 */
		@Override
		public void onComplete()
		{
			isComplete = true;

			updateCommentLikeView();

			if (!txtArticleTitle.getText().equals(""))
			{
				closeProgressDialog();
			}
		}

		public boolean getCallBackStatus()
		{
			return isComplete;
		}

	}

	// Logged-in users hand the like toggle to the host through ArticleInterface; visitors get the
	// local registration prompt.
	private class ClickLikeButtonListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (MySportActivity.m_bLoginStatus)
			{
				m_ArticleInterface.onButtonLikeChangeListener();
			}
			else
			{
				visitorDialog();
			}
		}
	}

	private class QueryAlbumphotoCallback implements
			AsyncHttpResponseInterface
	{
		/**
		 * Looks up the author's album photo by id, with the session id, reusing this single
		 * callback instance.
		 */
		private void queryAlbumphoto(String strPhotoId)
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("albumphotoId", strPhotoId);

			asyncHttpClient.httpPost(URLLocation.SERVICE_URL
					+ "newAlbumphotos!qryAlbumphotoById", params,
					MySportActivity.m_strSessionId, this);
		}

		@Override
		public void onSuccess(String response)
		{
			try
			{
				JSONObject jsonObj = (JSONObject) new JSONTokener(response)	.nextValue();

				if (jsonObj.has("resultCode") == false)
				{
					return;
				}

				if (jsonObj.getString("resultCode").equals("RET_OK") == false)
				{
					return;
				}

				// A missing photoList throws JSONException, which is caught, leaving the author
				// image unchanged.
				JSONArray list = jsonObj.getJSONArray("photoList");
				if (list.length() > 0)
				{
					// Only the first photo's picture URL is used; an empty or missing picture
					// leaves the image unchanged.
					JSONObject item = (JSONObject) list.get(0);
					String strPicture = "";
					if (item.has("picture"))
					{
						strPicture = item.getString("picture");
					}

					if (strPicture != null && !strPicture.equals(""))
					{
						ivAuthor.setLoadComplete(false);
						ivAuthor.setLoadStart(false);
						ivAuthor.loadFromUrl(strPicture);
					}
				}
			}
			catch (JSONException e)
			{
				// nothing to do .
			}
		}

		@Override
		public void onFailure(String response)
		{
		}

		@Override
		public void onComplete()
		{
		}
	}	
	
	// Runs on the UI thread and repaints the avatar of every visible row whose author matches the
	// gid sent by the worker.
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			String authorGid = (String) msg.obj;
			// 有需要在更新UI
			Bitmap bitmap = (Bitmap) m_photoBitmapCache.get(authorGid);

			if (bitmap != null)
			{
				int visibleFirstPosition = listView.getFirstVisiblePosition();
				int visibleLastVisiblePosition = listView
						.getLastVisiblePosition();

				// Bounded by both the visible range and dataSource size, because the list may have
				// been replaced since the message was sent.
				for (int i = visibleFirstPosition; i <= visibleLastVisiblePosition && i < dataSource.size(); i++)
				{
					ArticleCommentWrapper articleCommentWrapper = (ArticleCommentWrapper) dataSource.get(i);
					if (articleCommentWrapper.getAuthorGid().equals(authorGid))
					{
						articleCommentWrapper.setBitmap(bitmap);
						// Child views are numbered from the first visible row. For example, with
						// row 4 first visible, row 6 is child 2.
						ViewHolder viewHolder = (ViewHolder) listView.getChildAt(i - visibleFirstPosition).getTag();
						viewHolder.photo.setImageBitmap(bitmap);
					}
				}
			}
			super.handleMessage(msg);
		}
	}	

}
