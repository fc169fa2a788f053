/*
 * Lists the shops passed in the "shopList" extra, nearest first, and opens a merchant's detail
 * page when a row is tapped. init reads the list and calls distanceSort, which stores each shop's
 * distance from the saved app location and sorts ascending. The adapter then gets the sorted list,
 * and the header shows the shop count. onItemClick indexes the same list, so the adapter and the
 * list must keep the same order.
 */
package com.pridenix.catemodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.adapter.ShopListAdapter;
import com.pridenix.catemodule.app.SinoValueManager;
import com.pridenix.catemodule.entity.ShopInfoEntity;
import com.pridenix.catemodule.util.LogUtils;
import com.pridenix.catemodule.util.MapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ShopListActivity extends SinoBaseActivity implements AdapterView.OnItemClickListener {
	private ArrayList<ShopInfoEntity> list;
	private TextView shopCount;
	private ListView listViewShop;

	private ShopListAdapter shopListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoplist);

		findId();
		setListener();
		init();
	}

	private void findId() {
		shopCount = (TextView) findViewById(R.id.tv_shop_count);
		listViewShop = (ListView) findViewById(R.id.lv_shop);
	}

	private void setListener() {
		listViewShop.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	private void init() {
		mTemplateRightImg.setVisibility(View.GONE);
		mTemplateTitleText.setText(getString(R.string.shoplist));
		list = (ArrayList<ShopInfoEntity>) getIntent().getExtras().getSerializable("shopList");
		distanceSort();
		shopListAdapter = new ShopListAdapter(this);
		listViewShop.setAdapter(shopListAdapter);
		shopListAdapter.setListData(list);
		int shopSize = list.size();
		// Zero shops shows "无适用商家"; three shops shows "3店通用".
		shopCount.setText(shopSize == 0 ? "无适用商家" : String.valueOf(shopSize) + "店通用");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("isUpdate", "update");
		// The owner id string is parsed with Integer.valueOf and passed as an Integer under
		// "merchantId", along with isUpdate "update".
		bundle.putSerializable("merchantId", Integer.valueOf(list.get(position).getOwnerId()));
		LogUtils.e(list.get(position).getOwnerId() + "---------");
		goIntent(MerchantDetailActivity.class, bundle);
	}

	private void distanceSort() {
		// A missing extra becomes an empty list, so the size and adapter calls in init still work.
		if (list == null) {
			list = new ArrayList<ShopInfoEntity>();
		}

		// When no location is stored, distances are measured from LatLng(0, 0).
		LatLng pt_me = (LatLng) SinoValueManager.getValue(this, "app_location_latlng", new LatLng(0, 0));
		for (int i = 0; i < list.size(); i++) {
			ShopInfoEntity shopInfoEntity = list.get(i);
			LatLng pt_addr = new LatLng(shopInfoEntity.getLat(), shopInfoEntity.getLng());
			double distance = MapUtils.getDistance(pt_addr, pt_me);
			shopInfoEntity.setDistance(distance);
			list.set(i, shopInfoEntity);
		}

		// Orders shops by ascending distance and returns -1, 0 or 1; Collections.sort is stable,
		// so shops at equal distance keep their incoming order.
		Comparator comp = new Comparator() {
			public int compare(Object o1, Object o2) {
				ShopInfoEntity p1 = (ShopInfoEntity) o1;
				ShopInfoEntity p2 = (ShopInfoEntity) o2;
				int i = 0;
				if (p1.getDistance() < p2.getDistance()) {
					i = -1;
				} else if (p1.getDistance() == p2.getDistance()) {
					i = 0;
				} else if (p1.getDistance() > p2.getDistance()) {
					i = 1;
				}
				return i;
			}
		};
		Collections.sort(list, comp);
	}

}
