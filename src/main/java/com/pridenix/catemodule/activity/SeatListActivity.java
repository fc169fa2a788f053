/*
 * Reservation list. onCreate requests the list for the module's user id; onSuccess keeps it in
 * list and hands it to the adapter. A tap records openedPosition and opens the detail for a
 * result. On result code 10 with data, that row is removed on "Delete", or its operationState and
 * readFlag are updated, and the list is handed to the adapter again. A failed request shows the
 * error view, whose tap repeats the request.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.adapter.SeatListAdapter;
import com.pridenix.catemodule.api.RemoteImpl;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.entity.SeatOrderListEntity;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;

import java.util.List;

/**
 * 我的订座: the user's reservations. A tap opens one; what the detail reports back (result 10) is
 * applied to its row.
 */
public class SeatListActivity extends SinoBaseActivity implements SinoHttpRequestResult<String>,
		AdapterView.OnItemClickListener {

	private SeatListAdapter adapter;
	/**
	 * Null until the first successful response; taps and returned results index into it.
	 */
	private List<SeatOrderListEntity> list;
	/**
	 * Ties a returned result to the row that was opened, so only the last opened row is updated.
	 */
	private int openedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seat_list);
		mTemplateTitleText.setText("我的订座");
		mTemplateRightImg.setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.seat_list_listview);
		adapter = new SeatListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		getData();
	}

	private void getData() {
		RemoteImpl.getInstance().getSeatOrderList(this, SinoCateModule.getUserId(this), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openedPosition = position;
		Intent intent = new Intent(this, ReservationSeatDetailstActivity.class);
		// The detail gets the row's seat order id, not the row itself.
		intent.putExtra("seatId", list.get(position).getSeatOrderId());
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes, such as back, and answers without data leave the list as it is.
		if (resultCode != 10 || data == null) {
			return;
		}
		SeatOrderListEntity row = list.get(openedPosition);
		// Delete takes precedence; otherwise each field changes only if the detail sent it: a
		// non-null OperationState, or readFlag 1, which becomes "1".
		if (data.getBooleanExtra("Delete", false)) {
			list.remove(openedPosition);
		} else {
			if (data.getStringExtra("OperationState") != null) {
				row.operationState = data.getStringExtra("OperationState");
			}
			if (data.getIntExtra("readFlag", 0) == 1) {
				row.readFlag = "1";
			}
		}
		// Passing the changed list again makes the adapter redraw the rows.
		adapter.setListData(list);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.noData) {
			getData();
		}
	}

	@Override
	public void onSuccess(int tag, SinoHttpQueue queue, ResponseInfo<String> responseInfo) {
		JSONObject result = JSON.parseObject(responseInfo.result);
		if (!"0000".equals(result.getString("rescode"))) {
			showToast(result.getString("resdesc"));
			return;
		}
		// Hides the error view a previous failure may have shown.
		loadError(false);
		list = result.getJSONArray("seatOrderList").toJavaList(SeatOrderListEntity.class);
		adapter.setListData(list);
	}

	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error, String msg) {
		showToast(getString(R.string.request_fail));
		loadError(true);
	}
}
