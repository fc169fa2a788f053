/*
 * Home list of nearby merchants. onCreate sets up the adapter, reads the location stored under
 * "app_location_latlng" and starts a Baidu cloud nearby search. The answer arrives in
 * onGetSearchResult, which fills the adapter. A row tap opens MerchantDetailActivity with that
 * row's "ownerId". Without a stored location it shows a toast and starts no search, so the list
 * stays empty.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.model.LatLng;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.adapter.MerchantListAdapter;
import com.pridenix.catemodule.app.SinoValueManager;

/**
 * 附近商家: the module's home. Merchants near the user's location, nearest first; a tap opens the
 * merchant.
 */
public class MerchantListActivity extends SinoBaseActivity implements CloudListener, AdapterView.OnItemClickListener {

	private MerchantListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_list);
		mTemplateTitleText.setText("附近商家");
		mTemplateRightImg.setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.merchant_list_listview);
		adapter = new MerchantListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		LatLng location = (LatLng) SinoValueManager.getValue(this, "app_location_latlng", null);
		if (location == null) {
			showToast("定位失败，请重试");
			return;
		}
		NearbySearchInfo info = new NearbySearchInfo();
		info.location = location;
		info.radius = 10000;
		info.pageIndex = 0;
		// Only page 0 with 20 results is requested; no later page is fetched.
		info.pageSize = 20;
		// init registers this activity as the CloudListener, so it must run before nearbySearch
		// for the answer to reach onGetSearchResult.
		CloudManager.getInstance().init(this);
		CloudManager.getInstance().nearbySearch(info);
	}

	@Override
	public void onGetSearchResult(CloudSearchResult result, int error) {
		// 0 means success; any other code shows a toast and leaves the list unchanged.
		if (error != 0) {
			showToast(getString(R.string.request_fail));
			return;
		}
		adapter.setListData(result.poiList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MerchantDetailActivity.class);
		// The extra goes as an Integer, which MerchantDetailActivity accepts alongside a String.
		intent.putExtra("merchantId", (Integer) adapter.getItem(position).extras.get("ownerId"));
		startActivity(intent);
	}
}
