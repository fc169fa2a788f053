/*
 * Shows a submitted seat booking from the starting intent's extras and lets the user cancel it
 * after a confirmation dialog. A confirmed cancel sends the user id and seatId through RemoteImpl.
 * The reply either broadcasts the cancelled seat id and closes the screen, or reports the result
 * code.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.api.RemoteImpl;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.entity.SinoBaseEntity;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;

/**
 * 已提交 预定座位
 * 
 * 
 */
public class CompleteSeatActivity extends SinoBaseActivity
		implements
			SinoHttpRequestResult<String> {

	private TextView merchantName;
	private TextView merchantTime;
	private TextView merchantNum;
	private TextView orderName;
	private TextView orderPhone;
	private Button cancelButton;

	private String merchantNameStr;
	private String merchantTimeStr;
	private String merchantNumStr;
	private String userName;
	private String userPhone;
	/**
	 * Id of the booked seat; it is not displayed, but it is sent with the cancel request and put
	 * in the broadcast.
	 */
	private String seatId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		hideView(mTemplateRightImg);
		mTemplateTitleText.setText("订单已提交");
		setContentView(R.layout.compute_seat);
		initView();
	}

	private void initView() {
		merchantName = (TextView) findViewById(R.id.merchant_merchant_name);
		merchantTime = (TextView) findViewById(R.id.merchant_time);
		orderName = (TextView) findViewById(R.id.order_name);
		orderPhone = (TextView) findViewById(R.id.order_phone);
		merchantNum = (TextView) findViewById(R.id.merchant_num);
		cancelButton = (Button) findViewById(R.id.cancel_order);
		cancelButton.setOnClickListener(this);
		// getExtras() is called for each value, so the activity must be started with extras, or
		// this line throws NullPointerException; a missing key only yields null.
		merchantNameStr = getIntent().getExtras().getString("merchantName");
		merchantTimeStr = getIntent().getExtras().getString("merchantTime");
		merchantNumStr = getIntent().getExtras().getString("merchantNum");
		userName = getIntent().getExtras().getString("userName");
		userPhone = getIntent().getExtras().getString("userPhone");
		seatId = getIntent().getExtras().getString("seatId");

		// A null or empty extra both end up as an empty string, so no text view is given null.
		merchantName.setText(merchantNameStr != null && !merchantNameStr
				.equals("") ? merchantNameStr : "");
		merchantTime
				.setText(merchantTimeStr != null && !merchantTimeStr.equals("")
						? merchantTimeStr
						: "");
		merchantNum.setText(merchantNumStr != null && !merchantNumStr
				.equals("") ? merchantNumStr : "");
		orderName.setText(userName != null && !userName.equals("")
				? userName
				: "");
		orderPhone
				.setText(userPhone != null && !userPhone.equals("") ? userPhone
						: "");

	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only the cancel button opens the confirmation.
		super.onClick(v);
		if (v.getId() == R.id.cancel_order) {
				showDialog("餐厅正在为您安排订座,确定等不及了现在就要取消吗?", "我要取消",
						"不取消了", true, new DialogOnClickListener() {
							@Override
							public void onSure(View v) {
								cancelOrder();
							}

							// Choosing not to cancel sends no request.
							@Override
							public void onCancle(View v) {
							}
						});
		}
	}

	private void cancelOrder() {
		// The reply returns to this activity's onSuccess or onFailure.
		RemoteImpl.getInstance().cancleOrder(this,
				SinoCateModule.getUserId(this), seatId, this);
	}

	@Override
	public void onSuccess(int tag, SinoHttpQueue queue,
			ResponseInfo<String> responseInfo) {
		// The tag is not checked, since cancelOrder is the only request sent from here.
		SinoBaseEntity entity = JSON.parseObject(responseInfo.result,
				SinoBaseEntity.class);
		if(entity.getRescode().equals("0000")){
			//发广播
			Intent intent = new Intent();
			// The "order_state" broadcast carries the cancelled seatId and goes out before the
			// screen closes.
			intent.setAction("order_state");
			intent.putExtra("seatId", seatId);
			sendBroadcast(intent);
			showToast("取消订座成功");
			finish();
		}
		// Result codes other than "0000" and "0002" produce no message.
		if(entity.getRescode().equals("0002")){
			showToast("无座位信息");
		}
	}

	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error,
			String msg) {
		showToast("取消订单失败");
	}
}
