/*
 * Lists favourite merchants with name and address and, in edit mode, a check box on each row. The
 * check state lives in a boolean array that runs parallel to the rows, not in the recycled views.
 * setListData resets the array to the new size, and setAllState and each box click change it.
 * Every change recounts the checked rows into the delete button's label, and getCheckResult hands
 * the array to the caller.
 */
package com.pridenix.catemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridenix.catemodule.R;
import com.pridenix.catemodule.entity.CollectMerchat;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 收藏商家列表; in edit mode each row has a check box, and the delete button shows how many are checked.
 */
public class CollectMerchantAdapter extends SinoBaseSimpleAdapter<CollectMerchat.CollectList> {

	private boolean checkVisiable;
	// checks[i] belongs to row i of mDatas; new data starts unchecked
	private boolean[] checks = new boolean[0];
	private Button cancelButton;

	public CollectMerchantAdapter(Context context) {
		super(context);
	}

	@Override
	public void setListData(List<CollectMerchat.CollectList> list) {
		// The array is rebuilt before the rows are replaced, so it matches the new list when the
		// views redraw, and all old marks are dropped.
		checks = new boolean[list.size()];
		super.setListData(list);
		updateCancelButton();
	}

	/**
	 * This has to be called before setListData or setAllState, since each of them recounts into
	 * this button.
	 */
	public void setCancelButton(Button button) {
		cancelButton = button;
		updateCancelButton();
	}

	public void setCheckVisiable(boolean visiable) {
		checkVisiable = visiable;
		notifyDataSetChanged();
	}

	public void setAllState(boolean state) {
		Arrays.fill(checks, state);
		notifyDataSetChanged();
		updateCancelButton();
	}

	/**
	 * Index i is row i of getListData(); empty when there are no rows, so nothing is deleted.
	 */
	public boolean[] getCheckResult() {
		return checks;
	}

	private void updateCancelButton() {
		int n = 0;
		for (boolean b : checks) {
			if (b) {
				n++;
			}
		}
		// Two checked rows give 删除(2); none gives plain 删除.
		cancelButton.setText(n == 0 ? "删除" : "删除(" + n + ")");
	}

	@Override
	public void findViews(Map<String, View> widgets, int position, View convertView) {
		widgets.put("name", convertView.findViewById(R.id.item_collect_merchant_name));
		widgets.put("address", convertView.findViewById(R.id.item_collect_merchant_address));
		widgets.put("check", convertView.findViewById(R.id.item_collect_merchant_check));
	}

	@Override
	public void setValues(View convertView, ViewHolder holder, Map<String, View> widgets, final int position) {
		((TextView) widgets.get("name")).setText(mDatas.get(position).getMerchantName());
		((TextView) widgets.get("address")).setText(mDatas.get(position).getAddress());
		CheckBox check = (CheckBox) widgets.get("check");
		check.setVisibility(checkVisiable ? View.VISIBLE : View.GONE);
		// The box is set from the array on every bind because the view may be recycled from
		// another row and would otherwise show that row's mark.
		check.setChecked(checks[position]);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click reads the box's own new state and stores it at the row this view was
				// last bound to.
				checks[position] = ((CheckBox) v).isChecked();
				updateCancelButton();
			}
		});
	}

	@Override
	public View setAdapterLayout(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.item_collect_merchant, null);
	}
}
