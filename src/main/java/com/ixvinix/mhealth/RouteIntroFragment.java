/*
 * Shows the creator nickname and description of the route held by RouteOverviewActivity. Views are
 * looked up in onCreateView and filled by setInitial once the activity is created. A static
 * m_instance tracks the live fragment between onCreate and onDestroy.
 */
package com.ixvinix.mhealth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvinix.mhealth.activity.RouteOverviewActivity;
import com.ixvinix.mhealth.wrapper.RouteWrapper;

public class RouteIntroFragment extends Fragment
{
	public static RouteIntroFragment m_instance = null;
	private TextView m_tvNickname;
	private TextView m_tvDescription;
	private RouteWrapper mRouteWrapper = null;
	
	public RouteIntroFragment(){super();}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_instance = this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.route_intro_fragment, container, false);
		findView(view);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setInitial();
	}
	
	@Override
	public void onDestroy()
	{
		m_instance = null;
		super.onDestroy();
	}
	
	private void findView(View view)
	{
		m_tvNickname = (TextView) view.findViewById(R.id.textView_nickname);
		m_tvDescription = (TextView) view.findViewById(R.id.textView_description);
	}
	
	/**
	 * Public so it can be called again to refresh, but only after onCreateView has found the
	 * views. If the activity is gone, it keeps the previous wrapper; if there is none, the text is
	 * left unchanged.
	 */
	public void setInitial()
	{
		if(RouteOverviewActivity.getInstance() != null) mRouteWrapper = RouteOverviewActivity.getInstance().getRouteWrapper();
		if(mRouteWrapper != null)
		{
			m_tvNickname.setText(mRouteWrapper.createMemberNickname);
			m_tvDescription.setText(mRouteWrapper.description);
		}
	}
	
	public static RouteIntroFragment getInstance()
	{
		return m_instance;
	}
}
