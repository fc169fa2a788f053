/*
 * Shows the takeout cart held in the ShopCarEntity singleton and passes it on to settlement.
 * onCreate looks up the views, reads the shop name, owner id and closing flag from the intent,
 * registers a receiver and sets up the adapter. loadData then gives the adapter a clone of the
 * cart list and refreshes the totals. Each quantity change from the adapter comes back through
 * dishesOnClick into UIDataChange. That method recomputes the count, the price and the
 * minimum-spend state of the submit button, and it closes the screen once the cart is empty.
 * Submitting asks the server for settlement info, and a "0000" reply opens FillOrderInfoActivity
 * with the parsed entity.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.adapter.ShopCarAdapter;
import com.pridenix.catemodule.api.RemoteImpl;
import com.pridenix.catemodule.entity.OutFoodDetailEntity;
import com.pridenix.catemodule.entity.OutFoodSettlementEntity;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;
import com.pridenix.catemodule.receiver.PayAfterFinishActivityReciver;
import com.pridenix.catemodule.util.LogUtils;
import com.pridenix.catemodule.view.outfoodmenu.ShopCarEntity;

import java.util.List;

/***
 * 点菜购物车
 * 
 */
public class ShopCarActivity extends SinoBaseActivity implements ShopCarAdapter.dishesCountListener, SinoHttpRequestResult<String> {
	private ListView listView;// 购物车显示框
	private ShopCarAdapter foodAdapter;
	// 商品数量
	private TextView shopCount;
	// 总价
	private TextView totalPrice;
	// 提交订单 按钮
	private TextView submit;
	private ImageView shopCar;
	// 商家最低费用
	private float limitMoney;
	private String shopName;// 商家名字
	private String ownerId;// 商家id
	/** 标识外卖商家是否已经关门 1=已关门 非1=未关门 */
	private int closing;
	private PayAfterFinishActivityReciver reciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcar);
		findId();
		init();
		setListener();
		loadData();
	}

	private void setListener() {
		submit.setOnClickListener(this);// 提交
	}

	private void findId() {

		listView = (ListView) findViewById(R.id.lv_food);
		shopCount = (TextView) findViewById(R.id.tv_count);
		totalPrice = (TextView) findViewById(R.id.tv_totalprice);
		submit = (TextView) findViewById(R.id.tv_submit);
		shopCar = (ImageView) findViewById(R.id.iv_shopcar);
	}

	private void init() {
		shopName = getIntent().getStringExtra("shopName");
		ownerId = getIntent().getStringExtra("ownerId");
		closing = getIntent().getIntExtra("closing", 0);
		mTemplateTitleText.setText(shopName);
		mTemplateRightImg.setVisibility(View.GONE);

		reciver = new PayAfterFinishActivityReciver();
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// this screen.
		registerReceiver(reciver, new IntentFilter("order.onlinepay.finish"));
		TextView noDataView = new TextView(this);
		noDataView.setText(getString(R.string.nothave_data));
		noDataView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		noDataView.setLayoutParams(layoutParams);
		((ViewGroup) listView.getParent()).addView(noDataView);
		listView.setEmptyView(noDataView);
		foodAdapter = new ShopCarAdapter(this);
		listView.setAdapter(foodAdapter);
		foodAdapter.setDishesCountListener(this);
	}

	private void loadData() {
		// 最低消费
		limitMoney = getIntent().getFloatExtra("limitMoney", 0);
		// The adapter gets a clone of the list, not the singleton's own list object; totals are
		// still read from the singleton.
		List<OutFoodDetailEntity> list = (List<OutFoodDetailEntity>) ShopCarEntity.getInstance().getDishesList().clone();

		// For a closed shop the price field shows the closed text and the currency label is
		// hidden; UIDataChange skips writing the price while closing is 1, so that text stays.
		if (closing == 1) {
			totalPrice.setText(getString(R.string.closed));
			findViewById(R.id.tv_money).setVisibility(View.GONE);
		}

		foodAdapter.setListData(list);
		UIDataChange();
	}

	/**
	 * 提交购物车数据 传给下一页面
	 */
	private void submitFood() {
		RemoteImpl.getInstance().getTakeoutSettlementInfo(this, ShopCarEntity.getInstance().getShopCarPrice(), ShopCarEntity.getInstance().getCountList(), ownerId, this);

	}

	/**
	 * 修改购物车中商品 的数量 和价格
	 */
	private void UIDataChange() {
		// Result code 1 is set on every refresh, including the one where the cart empties and the
		// screen finishes.
		setResult(1);
		if (ShopCarEntity.getInstance().getShopCarCount() <= 0) {
			shopCount.setVisibility(View.GONE);
			finish();
		} else {
			// Counts above 99 show the R.string.more text instead of a number, so 120 shows that
			// text while 99 shows "99".
			if (ShopCarEntity.getInstance().getShopCarCount() > 99) {
				shopCount.setVisibility(View.VISIBLE);
				shopCount.setText(getString(R.string.more));
			} else {
				shopCount.setVisibility(View.VISIBLE);
				shopCount.setText(String.valueOf(ShopCarEntity.getInstance().getShopCarCount()));
			}
			LogUtils.e("closing======" + closing);
			if (closing != 1) {
				totalPrice.setText(String.valueOf(ShopCarEntity.getInstance().getShopCarPrice()));
			}

			spendingLimit();
		}
	}

	/**
	 * 是否达到最低消费
	 */
	private void spendingLimit() {
		// Remaining amount to the minimum: with limit 20 and cart 15 it is 5, so the button is
		// disabled and reads the "honey" and "yuan" strings, then 5.0, then the limit text. At 20
		// or more the result is 0 or below, and the button is enabled.
		float money = limitMoney - ShopCarEntity.getInstance().getShopCarPrice();
		if (money <= 0) {
			submit.setClickable(true);
			submit.setText(getString(R.string.order_ok));
			submit.setBackgroundResource(R.drawable.wm_btn_h);
		} else {
			submit.setClickable(false);
			submit.setBackgroundResource(R.drawable.wm_btn_hui);
			submit.setText(getString(R.string.honey) + getString(R.string.yuan) + money + getString(R.string.order_price_limit));
		}
	}

	/**
	 * 商品数量变化监听事件
	 * 
	 * @param parentPos
	 *            商品一级条目
	 * @param childPos
	 *            商品二级条目
	 * @param addOrDel
	 *            是否是加法或者减法, true is add, false is del
	 */
	@Override
	public void dishesOnClick(int parentPos, int childPos, boolean addOrDel) {
		// The refresh reads all totals from the ShopCarEntity singleton, not from these arguments.
		UIDataChange();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (reciver != null) {
			unregisterReceiver(reciver);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_submit) {
			// The closed check is repeated here because spendingLimit can still make the button
			// clickable for a closed shop once the minimum is met.
			if (closing == 1) {
				showToast(getString(R.string.closed));
			} else {
				submitFood();
			}
		}
	}

	@Override
	public void onSuccess(int tag, SinoHttpQueue queue, ResponseInfo<String> responseInfo) {
		// Only tag 2 is handled, and any other tag is ignored.
		switch (tag) {
		case 2:
			// A reply that arrives after the screen has started finishing, for example because the
			// cart was emptied, opens nothing.
			if (!isFinishing()) {
				OutFoodSettlementEntity settlementEntity = JSON.parseObject(responseInfo.result, OutFoodSettlementEntity.class);
				if ("0000".equals(settlementEntity.getRescode())) {
					Intent intent = new Intent(this, FillOrderInfoActivity.class);
					intent.putExtra("ownerId", ownerId);
					intent.putExtra("shopName", shopName);
					intent.putExtra("data", settlementEntity);
					startActivity(intent);
				} else {
					showToast(getString(R.string.place_order_fail));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error, String msg) {
		showToast(getString(R.string.request_fail));
	}

}
