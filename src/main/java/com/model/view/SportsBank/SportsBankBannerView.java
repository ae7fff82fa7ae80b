/*
 * Shows a banner strip made of a ScrollImageView and a LittleCircleForImageView dot indicator.
 * Banner data arrives three ways. applyBanners restores it from the JSON cached in SportsBank
 * storage. requestBanners posts to the banner service, and BannerLoader.onSuccess reparses the
 * reply and caches it. When MainScreen.adEnabled is set, a native ad is requested after the
 * request completes and is prepended as an extra banner. banners and bannerUrls are kept in the
 * same order, because click positions index banners while page positions index bannerUrls.
 * Touching the pager pauses auto-scroll, and lifting the finger restarts it at 5 seconds.
 */
package com.model.view.SportsBank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.model.view.ScrollImageView.ScrollImageView;
import com.ixvinix.mhealth.R;
import com.ixvinix.pt.adp.nativead.TWMNativeAdContent;
import com.ixvinix.pt.adp.view.TWMAd;
import com.ixvinix.pt.adp.view.TWMAdRequest;
import com.ixvinix.pt.adp.view.TWMAdViewListener;
import com.ixvinix.pt.adp.view.TWMNativeAd;
import com.view.ChallengeInsideActivity;
import com.view.MainScreen;
import com.view.RaceFragmentActivity;

import app.model.WorkoutRecord;

import app.api.SportTracker;

import api.LegacyHttpClient;
import api.Callback;

import challenge.ChallengeQueryHandler;
import challenge.ChallengeQueryListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.util2.AppSettings;
import app.util2.ServerUrls;

import app.model2.SportsBank;
import app.model2.RaceJsonParser;

import listener.OnItemClickListener;

import action.ActionListener;

public class SportsBankBannerView extends LinearLayout
		implements OnItemClickListener, ChallengeQueryListener {

	/**
	 * Bundle keys read by the race screen opened from onBannerClick.
	 */
	public final String raceIdKey = "raceid";
	public final String bannerKey = "banner";
	public final String bannerIndexKey = "bannerIndex";
	public LinkedList<SportsBank.BannerInfo> banners = null;
	public ScrollImageView bannerPager;
	public LittleCircleForImageView indicator;
	public BannerLoader bannerLoader = null;
	public LayoutInflater inflater;
	public Context context;
	public LegacyHttpClient requester;
	public ActionListener bannerListener;
	public TWMNativeAd nativeAd ;
	@Override
	public void onChallengeLoaded(int position, WorkoutRecord challenge) {
		Bundle mBundle = new Bundle();
		mBundle.putInt("position", 0);
        if(challenge.deleted==true){
            mBundle.putInt("MyALL",1);
        }else {
            mBundle.putInt("MyALL",0);
        }
		mBundle.putSerializable("ChallengeWrapper", challenge);
		Intent mIntent = new Intent();
		mIntent.setClass(getContext(), ChallengeInsideActivity.class);
		mIntent.putExtras(mBundle);
		getContext().startActivity(mIntent);
	}


	public class BannerLoader implements Callback {

		public synchronized void fetchBanners() {

			Map<String, String> requestParams = new HashMap<String, String>();
			// The kind parameter selects the banner set. The reply comes back to this object
			// through the Callback methods.
			requestParams.put("kind", "APP-U-01");

			requester.postWithCookie(ServerUrls.serviceUrl
							+ "newSystem/queryBanner.action", requestParams,
							SportTracker.tag, this);
		}

		@Override
		public synchronized void onSuccess(String response) {
			try {

			// The strip is shown before parsing and hidden again below if no banner is parsed.
			SportsBankBannerView.this.setVisibility(View.VISIBLE);
			// releasing old data
			banners.clear();
			// parsing JSON response data
			RaceJsonParser.parseBanners(response, banners);
			// updating UI
			int N = banners.size();
			// With banners, the URL list and pager are rebuilt and the raw reply is cached under
			// ShareKey_BannerJson for applyBanners. Otherwise an empty string is cached and the
			// strip is hidden.
			if (N > 0) {
				bannerUrls.clear();
				if (bannerUrls.size() == 0) {

					for (int i = 0; i < N; i++) {

						bannerUrls.add(banners.get(i).image);
					}

					// The dot count is set before setImages so the indicator matches the new
					// pages.
					indicator.setDotCount(bannerUrls.size());
					bannerPager.setImages(bannerUrls,
							AppSettings.getScreenWidth(),
							(int) (AppSettings.getScreenWidth() * 0.5), true);
				}

				SportsBank.saveUserId(getContext(), "ShareKey_BannerJson", response);
			} else {

				SportsBank.saveUserId(getContext(), "ShareKey_BannerJson", "");
				SportsBankBannerView.this.setVisibility(GONE);
			}
			} catch (ArithmeticException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String message) {
		}

		@Override
		public void onComplete() {
			// The ad is requested only when ads are enabled; its result arrives in onReceiveAd
			// below.
			if (MainScreen.adEnabled) {
				nativeAd.loadAd(new TWMAdRequest());
			}
		}

	}

	public LinkedList<String> bannerUrls = new LinkedList<String>();

	public SportsBankBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);// 呼叫父類別所定義的constructor
		this.context = context;
		initViews();
	}

	private void initViews() {
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_sportbank_banner, this);

		// These guards create the HTTP client and banner list only once.
		if (requester == null) {
			requester = new LegacyHttpClient();
		}

		if (banners == null) {
			banners = new LinkedList<SportsBank.BannerInfo>();
		}

		indicator = (LittleCircleForImageView) findViewById(R.id.LittleCircleForImageView1);
		bannerPager = (ScrollImageView) findViewById(R.id.scrollImageView1);
		bannerPager.setScrollImageOnItemClickListener(this);
		// Touches are watched only to pause and resume auto-scroll.
		bannerPager.setOnTouchListener(touchListener);
		bannerPager.addOnPageChangeListener(onPageChangeListener);
		nativeAd = new TWMNativeAd((Activity) getContext(), "YOUR_TWM_AD_UNIT_ID");
		nativeAd.setAdListener(new TWMAdViewListener() {

			@Override
			public void onReceiveAd(TWMAd ad) {
				TWMNativeAdContent nativeAdContent = nativeAd.getNativeAdContent();
				SportsBank.BannerInfo bannerInfo = new SportsBank.BannerInfo();
				try {
					// Prefers the 1200x627 image and falls back to 960x640. Any exception from the
					// ad content is printed and ends the handling.
					if (nativeAdContent.getImage1200_627().getUri() != null) {
						bannerInfo.image = nativeAdContent.getImage1200_627().getUri().toString();
					} else if (nativeAdContent.getImage960_640().getUri() != null) {
						bannerInfo.image = nativeAdContent.getImage960_640().getUri().toString();
					}
					if (nativeAdContent.getLongSubject() != null) {
						bannerInfo.note = nativeAdContent.getLongSubject();
					}

					// 新增廣告項目
					banners.addFirst(bannerInfo);
					bannerUrls.addFirst(bannerInfo.image);
					indicator.setDotCount(bannerUrls.size());
					// Rebuilding the pager makes the new page count include the ad.
					bannerPager.setImages(bannerUrls,
							AppSettings.getScreenWidth(),
							(int) (AppSettings.getScreenWidth() * 0.5), true);
					SportsBankBannerView.this.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPresentScreen(TWMAd ad) {
			}

			@Override
			public void onLeaveApplication(TWMAd ad) {

			}

			@Override
			public void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode errorCode) {

			}

			@Override
			public void onDismissScreen(TWMAd ad) {

			}
		});
	}

	public OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			// Pressing or dragging stops auto-advance so it does not fight the swipe.
			case MotionEvent.ACTION_DOWN:

				bannerPager.stopAutoChange();
				break;
			case MotionEvent.ACTION_UP:

				bannerPager.setAutoChangeImage(5);
				break;
			case MotionEvent.ACTION_MOVE:

				bannerPager.stopAutoChange();
				break;
			}

			// Returning false lets the pager still receive and handle the touch.
			return false;
		}
	};

	public void refreshBanner() {

		applyBanners();
	}

	public void requestBanners() {
		if (bannerLoader == null) {
			bannerLoader = new BannerLoader();
		}
		bannerLoader.fetchBanners();
	}

	public int getBannerCount() {
		return banners.size();
	}

	public final void applyBanners() {
		// Restores from the cache. Parsing appends to banners, so it runs only while banners is
		// empty, and the pager is rebuilt only while bannerUrls is empty.
		String bannerjson = SportsBank.getUserId(getContext(), "ShareKey_BannerJson");

		if (banners.size() == 0) {
			RaceJsonParser.parseBanners(bannerjson, banners);
		}

		// If the cache yields no banners, the pager and indicator are left as they are.
		if (banners.size() > 0) {
			int N = banners.size();

			if (bannerUrls.size() == 0) {
				for (int i = 0; i < N; i++) {
					bannerUrls.add(banners.get(i).image);
				}

				indicator.setDotCount(bannerUrls.size());
				bannerPager.setImages(bannerUrls,
						AppSettings.getScreenWidth(),
						(int) (AppSettings.getScreenWidth() * 0.5), true);
			}
		}
	}

	@Override
	public void onBannerClick(int position) {
		// position is the real image index from ScrollImageView, so it matches banners directly.
		String raceId = banners.get(position).raceId;

		// Content "R" or "RE" with a non-empty bannerId opens the race screen with the raceId, a
		// banner flag and the index.
		if (banners.get(position).bannerId != null
				&& !banners.get(position).bannerId.equals("")
				&& (banners.get(position).bannerContent.equals("R") || banners
				.get(position).bannerContent.equals("RE"))) {
			boolean isEvent = banners.get(position).bannerContent
					.equals("RE") ? true : false;

			Bundle mBundle = new Bundle();
			mBundle.putString(raceIdKey, raceId);
			mBundle.putBoolean(bannerKey, true);
			mBundle.putInt(bannerIndexKey, position);
			Intent mIntent = new Intent();
			mIntent.setClass(getContext(), RaceFragmentActivity.class);
			mIntent.putExtras(mBundle);
			getContext().startActivity(mIntent);
		} else if (banners.get(position).bannerId != null
				&& !banners.get(position).bannerId.equals("")
				&& banners.get(position).bannerContent.equals("C")) {

			ChallengeQueryHandler challengeQueryHandler = new ChallengeQueryHandler(
					getContext(), this);
			challengeQueryHandler.queryChallenges(banners.get(position).raceId);
		} else {

			// Any other banner opens its link in a browser. setBannerListener must have been
			// called first, because onLinkClick is called without a null check.
			String link = banners.get(position).link;
			if (link != null && !link.equals("")) {
				bannerListener.onLinkClick(position, link);
				Intent browser = new Intent(Intent.ACTION_VIEW,
						Uri.parse(link));
				getContext().startActivity(browser);
			}
		}
	}

	public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			// Maps the looping virtual position to a dot; for example, page 1497 with 3 URLs
			// selects dot 0. bannerUrls must not be empty, because int modulo by zero throws.
			int num = position % bannerUrls.size();
			indicator.selectDot(num);
			indicator.refresh();

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					banners.size();
				}
			});
			thread.start();
		}
	};

	public void onPause() {
	}

	public void onResume() {
	}

	public void stopAutoScroll() {
		if (bannerPager != null) {
			bannerPager.stopAutoChange();
		}
	}

	public void startAutoScroll() {
		// Stopping first leaves only one pending tick before the 5-second cycle restarts.
		stopAutoScroll();
		bannerPager.setAutoChangeImage(5);

		indicator.refresh();
	}

	public void setBannerListener(ActionListener bannerListener) {
		this.bannerListener = bannerListener;
	}
}
