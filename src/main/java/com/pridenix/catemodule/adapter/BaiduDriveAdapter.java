/*
 * Route list adapter for TransitRoute items. setAdapterLayout inflates item_route, and findViews
 * stores its three TextViews under the keys name, time and distance. setValues reads them back by
 * the same keys and shows the route at position from mDatas. The keys in findViews and setValues
 * must match, or the lookup returns null.
 */
package com.pridenix.catemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pridenix.catemodule.R;
import com.pridenix.catemodule.entity.TransitRoute;

import java.util.Map;

/**
 * 路线列表 (used for walking routes): name, time and distance of each route.
 */
public class BaiduDriveAdapter extends SinoBaseSimpleAdapter<TransitRoute> {

	public BaiduDriveAdapter(Context context) {
		super(context);
	}

	@Override
	public void findViews(Map<String, View> widgets, int position, View convertView) {
		widgets.put("name", convertView.findViewById(R.id.item_route_name));
		widgets.put("time", convertView.findViewById(R.id.item_route_time));
		widgets.put("distance", convertView.findViewById(R.id.item_route_distance));
	}

	@Override
	public void setValues(View convertView, ViewHolder holder, Map<String, View> widgets, int position) {
		((TextView) widgets.get("name")).setText(mDatas.get(position).getName());
		((TextView) widgets.get("time")).setText(mDatas.get(position).getTime());
		((TextView) widgets.get("distance")).setText(mDatas.get(position).getDistance());
	}

	@Override
	public View setAdapterLayout(LayoutInflater inflater, int position) {
		// With a null parent the row is inflated without parent layout params.
		return inflater.inflate(R.layout.item_route, null);
	}
}
