/*
 * Shows a list of race entries backed by a SportsBankAdapter, with an optional banner header, and
 * handles the row actions the adapter reports through onAction. A row action flips the race's
 * count flag between "0" and "1" and sends a matching add or delete request through AppUtils,
 * using requestHandler and this view as the response callback. The response callbacks are empty,
 * so request results are not acted on here. addBannerHeader must run before the banner methods
 * that use bannerView without a null check. setCallback must run before a command 0 or 2 can reach
 * the register branch.
 */
package com.model.view.SportsBank;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvinix.mhealth.R;

import app.api.SportTracker;

import api.LegacyHttpClient;
import api.Callback;

import java.util.ArrayList;

import app.util2.AppUtils;

import app.model2.SportsBank;

import action.ActionListener;
import racelist.ListCallback;
import racelist.SportsBankAdapter;

/**
 * Receives row actions from the adapter as ListCallback, request results as Callback, and banner
 * events as ActionListener.
 */
public class SportsBankListView extends LinearLayout implements
ListCallback , Callback , ActionListener {
	
	public Context context	= null;		
	public SportsBankBannerView bannerView ;
	
	public		final int typeDefault	= 0 ;
	public		final int typeEmpty		= 0 ;
	public		final int typeHeader	= 1 ;
	public		final int typeSearch	= 2 ;
	public		final int typeFooter	= 3 ;
	
	public LayoutInflater inflater = null ;
	public ListView			listView		= null ;
	public SportsBankAdapter	adapter			= null ;
	
	/**
	 * Holds the last command, 0 or 2, that toggled a race. Nothing in this class reads it back.
	 */
	public int	pendingAction	= -1 ;
	public ListCallback listener ;
	public LegacyHttpClient	requestHandler ;
	
	public SportsBankListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		initView();
	}
	
	
	/**
	 * The adapter gets this view as its callback, so row taps come back into onAction. The adapter
	 * is not attached to the list until bindAdapter runs.
	 */
	private void initView() {
		inflater = LayoutInflater.from(this.getContext()) ;
		inflater.inflate(R.layout.view_custom_list, this) ;
		listView = (ListView) findViewById(R.id.listView1) ;
		adapter = new SportsBankAdapter(this.getContext(), this) ;
		requestHandler = new LegacyHttpClient();
	}


	public void refreshBanner() {
		bannerView.onPause() ;
	}
	
	
	public void releaseBanner() {
		bannerView.onResume() ;
	}

	
	public void bindAdapter() {
		listView.setAdapter(adapter) ;
	}
	
	
	public void setCallback(ListCallback listener) {
		this.listener = listener ;
	}


	@Override
	public void onSuccess(String result) {
	}

	
	@Override
	public void onError(String result) {		
	}
	
	
	@Override
	public void onComplete() {		
	}


	@Override
	public void onLinkClick(int position, String link) {				
	}
	
	
	public void notifyAdapterChanged() {
		if(adapter != null) {
			adapter.notifyDataSetChanged() ;
		}
	}
	
	
	/**
	 * Does nothing when no banner header was added. Otherwise it starts the banner's auto-scroll.
	 */
	public void pauseBanner() {
		if(bannerView != null) {
			bannerView.startAutoScroll() ;
		}
	}
	
	
	public void stopBanner() {
		if(bannerView != null) {
			bannerView.stopAutoScroll();
		}
	}

	

	/**
	 * The header is added as non-selectable, so tapping the banner row does not fire a list item
	 * click. bannerView reports its events to this view's onAction.
	 */
	public void addBannerHeader() {		
		View headerView = inflater.inflate(R.layout.view_banner, null) ;
		bannerView = (SportsBankBannerView) headerView.findViewById(R.id.sportBankBannerView) ;
		bannerView.setBannerListener(this) ;
		listView.addHeaderView(headerView, null, false) ;
		bannerView.setVisibility(View.VISIBLE) ;
	}
	
	
	public int getBannerState() {
		return bannerView.getBannerCount() ;
	}
	
	
	public void startBannerTimer() {
		bannerView.refreshBanner();
	}

	
	public void stopBannerTimer() {
		bannerView.requestBanners();
	}
	
	
	public void showBanner() {
		bannerView.setVisibility(View.VISIBLE);
		bannerView.startAutoScroll() ;
	}
	
	
	public void hideBanner() {
		bannerView.setVisibility(View.GONE);
		bannerView.stopAutoScroll() ;		
	}
	
	
	/**
	 * params[0] must be a row position as a decimal string, or parseInt throws. Every branch first
	 * checks the network through AppUtils.checkNetwork(true), and does nothing when that check is
	 * false. Commands other than 0, 1 and 2 leave race null and skip the calendar step.
	 */
	@Override
	public void onAction(int command , String... params) {
		SportsBank.RaceDetail race =  null ;
		switch(command) {
			// Command 1 always clears the flag and sends a delete, whatever the row's current
			// count.
			case 1 :
				if(AppUtils.checkNetwork(true)) {
					race	=	adapter.getRace(Integer.parseInt(params[0]));
					race.count = "0";
					adapter.updateRace(race);
					AppUtils.deleteRaceContest(race, requestHandler, this) ;
					notifyAdapterChanged();
				}
				break ;
			case 0 :
			case 2 : {
				if(AppUtils.checkNetwork(true)) {
					// When SportTracker.flagUnused is false, no race is touched. The owner gets
					// command 3 with null params and the register dialog is shown instead.
					if(!SportTracker.flagUnused ) {
						listener.onAction(3, null, null);
						AppUtils.showRegisterDialog( context );
					} else {
						pendingAction	= command ;	
						race	= 	adapter.getRace(Integer.parseInt(params[0]));
						// For example, a row whose count is "0" becomes "1" and gets an add
						// request. Any other count, such as "1", becomes "0" and gets a delete
						// request.
						boolean isContest	=	race.count.equals("0") ? true : false ;
						if(isContest){
							race.count = "1";
							AppUtils.addRaceContest(race, requestHandler, this) ;
							// return value is not used
							race.type.equals("E");
						}else{
							race.count = "0";
							AppUtils.deleteRaceContest(race, requestHandler, this) ;
						}
						notifyAdapterChanged();
					}
				}
				break ;	
			}
		}
		// Runs only when a race was actually toggled, keeping the calendar entry in step with the
		// add or delete above.
		if(race != null) {
			AppUtils.toggleMyCalendar(race, this.getContext()) ;
		}
	}
	
	
	public void setClassType(int type) {
		adapter.setClassType(type) ;
	}

	
	/**
	 * Both Handlers bind to the calling thread's looper, so this must be called on a thread with
	 * one, normally the UI thread. The scroll to the top runs at 150 ms and the data swap at 300
	 * ms. The list is therefore reset to the first row before the new races appear.
	 */
	public void setData(final ArrayList<SportsBank.RaceDetail> races) {
		Handler h = new Handler() ;
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				getListView(SportsBankListView.this).setSelection(0) ;
			}
		}, 150L) ;
		
		h = new Handler() ;
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				getAdapter(SportsBankListView.this).setData(races) ;
				getAdapter(SportsBankListView.this).notifyDataSetChanged() ;
			}
		}, 300L) ;
	}
	
	
	/**
	 * The static accessors let the posted Runnables reach the fields of the enclosing view.
	 */
	public static ListView getListView(SportsBankListView view) {
		return view.listView ;
	}
	
	
	public static SportsBankAdapter getAdapter(SportsBankListView view) {
		return view.adapter ;
	}
	
}
