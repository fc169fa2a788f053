/*
 * Binds each merchant's name and address into an item_shop row through the base adapter's three
 * steps. It keeps no state of its own.
 */
package com.pridenix.catemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pridenix.catemodule.R;
import com.pridenix.catemodule.entity.ShopInfoEntity;

import java.util.Map;

/**
 * 适用商家列表: name and address of each merchant.
 */
public class ShopListAdapter extends SinoBaseSimpleAdapter<ShopInfoEntity> {

	public ShopListAdapter(Context context) {
		super(context);
	}

	@Override
	public void findViews(Map<String, View> widgets, int position, View convertView) {
		// The views are looked up only when a row is first inflated; setValues just sets their
		// text, so a recycled row gets the new values.
		widgets.put("name", convertView.findViewById(R.id.item_shop_name));
		widgets.put("address", convertView.findViewById(R.id.item_shop_address));
	}

	@Override
	public void setValues(View convertView, ViewHolder holder, Map<String, View> widgets, int position) {
		((TextView) widgets.get("name")).setText(mDatas.get(position).getMerchantName());
		((TextView) widgets.get("address")).setText(mDatas.get(position).getAddress());
	}

	@Override
	public View setAdapterLayout(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.item_shop, null);
	}
}
