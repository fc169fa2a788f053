package com.pridenix.catemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter whose rows are built in three steps: setAdapterLayout inflates a row, findViews
 * puts its views in a map once, and setValues fills them for each position.
 */
public abstract class SinoBaseSimpleAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas = new ArrayList<T>();
	private final LayoutInflater inflater;

	public SinoBaseSimpleAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the views of a row, so a recycled row is filled without looking them up again.
	 */
	public static class ViewHolder {
		final Map<String, View> widgets = new HashMap<String, View>();
	}

	public abstract void findViews(Map<String, View> widgets, int position, View convertView);

	public abstract void setValues(View convertView, ViewHolder holder, Map<String, View> widgets, int position);

	public abstract View setAdapterLayout(LayoutInflater inflater, int position);

	/**
	 * Replaces the rows with a copy of the given list.
	 */
	public void setListData(List<T> list) {
		mDatas = new ArrayList<T>(list);
		notifyDataSetChanged();
	}

	public List<T> getListData() {
		return mDatas;
	}

	public boolean hasData() {
		return !mDatas.isEmpty();
	}

	public void clearData() {
		mDatas = new ArrayList<T>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = setAdapterLayout(inflater, position);
			holder = new ViewHolder();
			findViews(holder.widgets, position, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setValues(convertView, holder, holder.widgets, position);
		return convertView;
	}
}
