/*
 * Lets the user change a phone number by proving it with an SMS code. Tapping get-code validates
 * the typed number, keeps it in phone and asks the server for a code. Tapping submit sends that
 * kept number with the typed code. Both replies arrive in onSuccess, told apart by tag: 1 starts a
 * countdown that locks the get-code button, and 2 returns the number to the caller and closes the
 * screen. A Timer ticks a Handler once a second to run the countdown, and onDestroy stops both.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.api.RemoteImpl;
import com.pridenix.catemodule.entity.SinoBaseEntity;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;
import com.pridenix.catemodule.util.ValidUtil;

import java.util.Timer;
import java.util.TimerTask;

public class OrderModifyPhoneActivity extends SinoBaseActivity implements
		SinoHttpRequestResult<String> {

	// 手机号码
	private TextView tag;
	private EditText etPhone;
	private EditText etCode;
	private TextView tvGetCode;
	private TextView tvSubmit;

	/**
	 * Number that last passed validation when a code was requested; submit sends this value rather
	 * than the current field text, so edits made after requesting a code are not what gets
	 * verified.
	 */
	private String phone;

	// 计时器
	private TimerHandler handler;
	/**
	 * A new Timer is made for each countdown; it is cancelled when the countdown ends or the
	 * screen is destroyed.
	 */
	private Timer timer;
	/**
	 * Seconds left in the countdown, shared by countDown and TimerHandler; it is reset to 60 once
	 * it drops below zero.
	 */
	int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_modifyphone);
		findById();
		init();
		setListener();
	}

	/**
	 * 获得各控件的对象id
	 */
	private void findById() {

		tag = (TextView) findViewById(R.id.tv_tag);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		tvGetCode = (TextView) findViewById(R.id.tv_getcode);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);

	}

	/**
	 * 初始化获取各控件的值
	 */
	private void init() {

		mTemplateRightImg.setVisibility(View.GONE);
		String type=getIntent().getStringExtra("type");
		if("order".equals(type)){
			tag.setText(getString(R.string.modify_phone_order));
			mTemplateTitleText.setText(R.string.title_modify_phone_order);
		}else{
			tag.setText(getString(R.string.modify_phone_reservation));
			mTemplateTitleText.setText(R.string.title_modify_phone_reservation);
		}

		// The Handler is built here on the main thread, so handleMessage runs there and may touch
		// views even though the TimerTask fires on the timer's own thread.
		handler = new TimerHandler();

	}

	/**
	 * 设置控件的点击事件
	 */
	private void setListener() {
		tvGetCode.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_getcode) {
			getValidCode();
		} else if (v.getId() == R.id.tv_submit) {
			submitCode();
		}
	}

	/**
	 * 获取短信验证码
	 */
	private void getValidCode() {
		// validPhone returns an error message to show, not a boolean.
		String error = ValidUtil.validPhone(etPhone.getText().toString());
		// An empty error string from ValidUtil means the number passed validation. Only then does
		// it become the number that submit verifies.
		if ("".equals(error)) {
			phone = etPhone.getText().toString();
			// 获取短信验证码
			RemoteImpl.getInstance().getRandom(this, etPhone.getText().toString(), this);
		} else {
			showToast(error);
		}

	}

	/**
	 * 提交短信验证码
	 */
	private void submitCode() {

		if (TextUtils.isEmpty(etCode.getText().toString())) {
			showToast(getString(R.string.fill_code));
		} else {
			RemoteImpl.getInstance().getCode(this, phone, etCode.getText().toString(),this);
		}
	}

	@Override
	public void onSuccess(int tag, SinoHttpQueue queue,ResponseInfo<String> responseInfo) {

		SinoBaseEntity sinoBaseEntity = JSON.parseObject(responseInfo.result,
				SinoBaseEntity.class);
		// Tags other than 1 and 2 fall through the switch and are ignored.
		switch (tag) {
		case 1:

			// Any other rescode leaves the button usable and shows the server's description
			// instead of starting the countdown.
			if ("0000".equals(sinoBaseEntity.getRescode())) {
				countDown();
			} else {
				showToast(sinoBaseEntity.getResdesc());
			}

			break;
		case 2:

			if ("0000".equals(sinoBaseEntity.getRescode())) {
				Intent intent = new Intent();
				intent.putExtra("phone", phone);
				// Result code 4 with the "phone" extra hands the verified number back to the
				// caller.
				setResult(4, intent);
				finish();
			} else {
				showToast(sinoBaseEntity.getResdesc());
			}

			break;
		}

	}

	/**
	 * 倒计时
	 */
	private void countDown() {
		// The button is locked and greyed before the first tick so no second request can be made
		// during the countdown.
		tvGetCode.setClickable(false);
		tvGetCode.setBackgroundResource(R.drawable.bg_get_validcode_gray);
		// A daemon Timer thread does not keep the process alive on its own.
		timer = new Timer(true);
		TimerTask task = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// First tick after one second, then every second. Trace from 60: tick 60 shows "0秒", tick
		// 61 sets -1 and unlocks, so the button returns about 61 seconds after a successful
		// request.
		timer.schedule(task, 1000, 1000);

	}

	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error,
			String msg) {

		// Both requests share this one generic toast on failure, and the countdown is not started.
		showToast(getString(R.string.request_fail));
	}

	/**
	 * 计时器
	 * 
	 */
	private class TimerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			time--;
			tvGetCode.setText(time + "秒");
			if (time < 0) {
				// Cancelling only stops further ticks; time is reset so the next countdown starts
				// again from 60.
				timer.cancel();
				time = 60;
				tvGetCode.setClickable(true);
				tvGetCode.setBackgroundResource(R.drawable.bg_get_validcode);
				// Replaces the "-1秒" text set just above, so the negative value is never left on
				// screen.
				tvGetCode.setText(getString(R.string.get_valid_code));
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer is null when no countdown was ever started.
		if (timer != null) {
			timer.cancel();
		}
		if (handler != null) {
			// Drops ticks already queued so handleMessage does not update views after destroy.
			handler.removeCallbacksAndMessages(null);
		}
	}

}
