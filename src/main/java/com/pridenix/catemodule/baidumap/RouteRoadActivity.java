/*
 * Hosts two route fragments under a walk tab and a transit tab. Both fragments get the merchant's
 * coordinates from the intent before either is shown. Each tab click colours the chosen tab and
 * swaps the matching fragment into route_content, and the walk tab is chosen on start.
 */
package com.pridenix.catemodule.baidumap;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pridenix.catemodule.R;
import com.pridenix.catemodule.app.SinoValueManager;

/**
 * 路线: walking and transit routes to a merchant ("latitude", "longitude"), one tab each.
 */
public class RouteRoadActivity extends FragmentActivity implements View.OnClickListener {

	private final RouteRoadWalkFragment walkFragment = new RouteRoadWalkFragment();
	private final RouteRoadTransitFragment transitFragment = new RouteRoadTransitFragment();
	private TextView walkTab;
	private TextView transitTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_road);
		// Missing extras give 0, so both fragments then get the point 0,0.
		walkFragment.latitude = transitFragment.latitude = getIntent().getDoubleExtra("latitude", 0);
		walkFragment.longitude = transitFragment.longitude = getIntent().getDoubleExtra("longitude", 0);
		// The fragments show cached routes when there are any, so another merchant's are dropped.
		SinoValueManager.putValue(this, "walklist", null, false);
		// A null kept in memory, rather than in the preferences, makes later reads of these keys
		// return null instead of an older list.
		SinoValueManager.putValue(this, "transitlist", null, false);
		walkTab = (TextView) findViewById(R.id.route_tab_walk);
		transitTab = (TextView) findViewById(R.id.route_tab_transit);
		walkTab.setOnClickListener(this);
		transitTab.setOnClickListener(this);
		// This is called directly so the walk tab is coloured and its fragment added before any
		// tap.
		onClick(walkTab);
	}

	@Override
	public void onClick(View v) {
		boolean walk = v == walkTab;
		walkTab.setBackgroundColor(walk ? Color.parseColor("#FFB74D") : Color.parseColor("#EEEEEE"));
		transitTab.setBackgroundColor(walk ? Color.parseColor("#EEEEEE") : Color.parseColor("#FFB74D"));
		Fragment fragment = walk ? walkFragment : transitFragment;
		// The same two fragment objects are used every time, so switching tabs keeps the fields
		// set on them.
		getSupportFragmentManager().beginTransaction().replace(R.id.route_content, fragment).commit();
	}
}
