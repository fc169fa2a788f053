/*
 * Shows the confirmation after an order is placed and routes the user onward. The order code from
 * the intent is shown in two font colours. The "goActivity" extra picks the route. When it is set,
 * continue opens the merchant list and closes any open BuyFoodDetailActivity. When it is absent,
 * view opens BuyFoodDetailActivity for the "orderId" extra. Every close goes through the
 * overridden finish, which also sends the "order.onlinepay.finish" broadcast.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pridenix.catemodule.R;

public class OrderSuccessActivity extends SinoBaseActivity {

	private TextView tvOrderCode;
	private TextView continueOrder;
	private TextView lookOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordersuccess);
		findId();
		init();
		setListener();

	}

	/**
	 * 初始化id
	 */
	private void findId() {

		tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
		continueOrder = (TextView) findViewById(R.id.tv_continue_order);
		lookOrder = (TextView) findViewById(R.id.tv_look_order);

	}

	/**
	 * 初始化
	 */
	private void init() {

		mTemplateTitleText.setText(getString(R.string.order_success_title));
		mTemplateRightImg.setVisibility(View.GONE);

		String orderCode = getIntent().getStringExtra("orderCode");
		// A missing orderCode extra is concatenated as the text "null".
		String text = "<font color='#000000'>订单号</font><font color='#e04843'>"
				+ orderCode + "</font>";
		// Html.fromHtml turns the font tags into styled spans, so the label and the code keep
		// their own colours in one TextView.
		tvOrderCode.setText(Html.fromHtml(text));

	}

	/**
	 * 设置监听
	 */
	private void setListener() {

		continueOrder.setOnClickListener(this);
		lookOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.tv_continue_order) {// 继续点菜
			
			// Without goActivity, continue just closes this screen.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("goActivity"))){
				goIntent(MerchantListActivity.class);
				// The static instance is null-checked because that screen may not be open.
				if(BuyFoodDetailActivity.instance!=null)BuyFoodDetailActivity.instance.finish();
			}
			finish();
		} else if (v.getId() == R.id.tv_look_order) {// 查看点菜
			
			// The test is the reverse of the continue branch: the detail screen opens only when
			// goActivity is absent, and otherwise view just closes this screen.
			if (TextUtils.isEmpty(getIntent().getStringExtra("goActivity"))){
				Bundle bundle = new Bundle();
				bundle.putString("orderId", getIntent().getStringExtra("orderId"));
				// Passes the order id with state 0 and this screen's name under "justOrder" for
				// the detail screen to read.
				bundle.putInt("orderFinishState", 0);
				bundle.putString("justOrder", "OrderSuccessActivity");
				goIntent(BuyFoodDetailActivity.class, bundle);
			}
			finish();
		}

	}

	/**
	 * 关闭在线py activity
	 */
	private void closeOhterActivity() {

		Intent intent = new Intent("order.onlinepay.finish");
		sendBroadcast(intent);

	}

	@Override
	public void finish() {

		super.finish();
		// Sending the broadcast here makes it go out on every path that calls finish, including
		// both buttons.
		closeOhterActivity();
	}

}
