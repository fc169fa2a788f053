/*
 * Pay screen. onCreate shows the "orderCode" and "payMoney" extras and registers a
 * PayAfterFinishActivityReciver for "order.onlinepay.finish". The submit button passes the order
 * code and amount to OnlinePayService.pay, which reports back through onPayResult. Each report
 * sets the caller's result first; only the PAID state opens OrderSuccessActivity. The receiver is
 * unregistered in onDestroy.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.catemodule.R;
import com.pridenix.catemodule.receiver.PayAfterFinishActivityReciver;

import pay.OnlinePayService;

/**
 * 在线支付: pays an order and answers the caller with result 50 and "paystate" (2 paid). When paid
 * it opens the success screen, whose finish closes this one.
 */
public class OnlinePayActivity extends SinoBaseActivity implements OnlinePayService.PayListener {

	private PayAfterFinishActivityReciver reciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlinepay);
		mTemplateTitleText.setText("在线支付");
		mTemplateRightImg.setVisibility(View.GONE);
		((TextView) findViewById(R.id.onlinepay_info)).setText("订单号 " + getIntent().getStringExtra("orderCode")
				+ "\n应付金额 ¥" + getIntent().getFloatExtra("payMoney", 0));
		findViewById(R.id.onlinepay_submit).setOnClickListener(this);
		reciver = new PayAfterFinishActivityReciver();
		// This goes through SinoBaseActivity's registerReceiver, which hands this activity to the
		// receiver before registering it.
		registerReceiver(reciver, new IntentFilter("order.onlinepay.finish"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.onlinepay_submit) {
			OnlinePayService.pay(this, getIntent().getStringExtra("orderCode"), getIntent().getFloatExtra("payMoney", 0), this);
		}
	}

	@Override
	public void onPayResult(int payState) {
		// The result is set before the paid check, so the caller learns the state even when
		// payment did not finish.
		setResult(BuyFoodDetailActivity.RESULT_PAY, new Intent().putExtra("paystate", payState));
		if (payState != OnlinePayService.PAID) {
			showToast("支付未完成");
			return;
		}
		Intent intent = new Intent(this, OrderSuccessActivity.class);
		intent.putExtra("orderCode", getIntent().getStringExtra("orderCode"));
		intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
		// goActivity is passed through to the success screen unchanged.
		intent.putExtra("goActivity", getIntent().getStringExtra("goActivity"));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(reciver);
	}
}
