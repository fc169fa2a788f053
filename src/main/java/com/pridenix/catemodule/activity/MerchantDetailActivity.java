/*
 * Merchant detail with its takeout cart. onCreate takes the merchant id, empties the shared
 * ShopCarEntity cart and requests the detail. onSuccess stores the "merchant" JSON, fills the
 * header texts and hands "dishesList" to the cart adapter. The adapter reports each count change
 * through dishesOnClick, which redraws the cart line from the cart's count and price. Clicks do
 * nothing until a merchant has loaded, except on the error view, which repeats the request. The
 * cart line opens the cart screen for a result, and its return refreshes the list and the cart
 * line.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.adapter.ShopCarAdapter;
import com.pridenix.catemodule.api.RemoteImpl;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.baidumap.RouteRoadActivity;
import com.pridenix.catemodule.entity.OutFoodDetailEntity;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;
import com.pridenix.catemodule.view.outfoodmenu.ShopCarEntity;

/**
 * 商家详情: the merchant, its takeout dishes with the cart, and the ways to reserve a seat, see
 * the routes or share it. "merchantId" comes as an Integer, or as a String from the coupon screen.
 */
public class MerchantDetailActivity extends O2OShareActivity implements SinoHttpRequestResult<String>,
		ShopCarAdapter.dishesCountListener {

	/**
	 * Parsed once in onCreate and reused for the request, the reservation bundle, the share link
	 * and the cart screen's ownerId.
	 */
	private int merchantId;
	/**
	 * Null until the first successful response; onClick relies on this to ignore taps before
	 * loading.
	 */
	private JSONObject merchant;
	private ShopCarAdapter adapter;
	private TextView count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_detail);
		mTemplateTitleText.setText("商家详情");
		mTemplateRightImg.setVisibility(View.GONE);
		// String.valueOf followed by parseInt accepts both forms: Integer 7 becomes "7" and then
		// 7, and String "7" becomes 7. A non-numeric string throws NumberFormatException.
		merchantId = Integer.parseInt(String.valueOf(getIntent().getExtras().get("merchantId")));
		// The cart holds the dishes of the merchant on screen.
		ShopCarEntity.getInstance().clear();
		adapter = new ShopCarAdapter(this);
		adapter.setDishesCountListener(this);
		((ListView) findViewById(R.id.merchant_detail_dishes)).setAdapter(adapter);
		count = (TextView) findViewById(R.id.merchant_detail_count);
		findViewById(R.id.merchant_detail_seat).setOnClickListener(this);
		findViewById(R.id.merchant_detail_route).setOnClickListener(this);
		findViewById(R.id.merchant_detail_share).setOnClickListener(this);
		count.setOnClickListener(this);
		getData();
	}

	private void getData() {
		RemoteImpl.getInstance().getMerchantDetail(this, merchantId, this);
	}

	@Override
	public void onClick(View v) {
		// The error-view check comes before the null guard, so a retry still works when nothing
		// has loaded.
		if (v.getId() == R.id.noData) {
			getData();
		} else if (merchant == null) {
			return;
		} else if (v.getId() == R.id.merchant_detail_seat) {
			// The bundle's entries become the reservation screen's extras: the merchant name and
			// the int id.
			Bundle bundle = new Bundle();
			bundle.putString("merchantName", merchant.getString("merchantName"));
			bundle.putInt("merchantId", merchantId);
			goIntent(SeatReservation.class, bundle);
		} else if (v.getId() == R.id.merchant_detail_route) {
			Intent intent = new Intent(this, RouteRoadActivity.class);
			intent.putExtra("latitude", merchant.getDoubleValue("lat"));
			intent.putExtra("longitude", merchant.getDoubleValue("lng"));
			startActivity(intent);
		} else if (v.getId() == R.id.merchant_detail_share) {
			// The image address is built only when merchantUrl is non-empty, otherwise null is
			// passed. The share link carries the merchant id and the app identity as productId.
			o2oSetShare(merchant.getString("merchantName"), merchant.getString("businessDesc"),
					merchant.getString("perConsumption"), merchant.getString("address"),
					TextUtils.isEmpty(merchant.getString("merchantUrl")) ? null
							: "http://img.example/o2o_img/" + merchant.getString("merchantUrl"), "",
					"http://o2o.example/o2o/share/merchant?merchantId=" + merchantId + "&productId="
							+ SinoCateModule.getAppIdentity(this));
		} else if (v.getId() == R.id.merchant_detail_count && ShopCarEntity.getInstance().getShopCarCount() > 0) {
			// The cart screen opens only when the cart holds at least one dish. ownerId goes as a
			// String, and closing and limitMoney are copied from the merchant JSON.
			Intent intent = new Intent(this, ShopCarActivity.class);
			intent.putExtra("shopName", merchant.getString("merchantName"));
			intent.putExtra("ownerId", String.valueOf(merchantId));
			intent.putExtra("closing", merchant.getIntValue("closing"));
			intent.putExtra("limitMoney", merchant.getFloatValue("limitMoney"));
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The cart screen works on the same ShopCarEntity singleton, so rows and cart line are
		// redrawn whatever result code it returned.
		if (requestCode == 1) {
			adapter.notifyDataSetChanged();
			showCart();
		}
	}

	@Override
	public void dishesOnClick(int parentPos, int childPos, boolean addOrDel) {
		showCart();
	}

	private void showCart() {
		// Reads both values from the shared cart, so it shows 购物车(0) right after the clear in
		// onCreate until dishes are added.
		count.setText("购物车(" + ShopCarEntity.getInstance().getShopCarCount() + ")  ¥"
				+ ShopCarEntity.getInstance().getShopCarPrice());
	}

	@Override
	public void onSuccess(int tag, SinoHttpQueue queue, ResponseInfo<String> responseInfo) {
		JSONObject result = JSON.parseObject(responseInfo.result);
		if (!"0000".equals(result.getString("rescode"))) {
			showToast(result.getString("resdesc"));
			return;
		}
		// Hides the error view, which a retry after a failure may have left shown.
		loadError(false);
		merchant = result.getJSONObject("merchant");
		mTemplateTitleText.setText(merchant.getString("merchantName"));
		((TextView) findViewById(R.id.merchant_detail_name)).setText(merchant.getString("merchantName"));
		((TextView) findViewById(R.id.merchant_detail_address)).setText("地址：" + merchant.getString("address"));
		((TextView) findViewById(R.id.merchant_detail_phone)).setText("电话：" + merchant.getString("phone"));
		((TextView) findViewById(R.id.merchant_detail_spend)).setText("人均" + merchant.getString("perConsumption") + "元");
		// The dishes are converted to OutFoodDetailEntity; showCart follows so the cart line
		// matches the freshly filled list.
		adapter.setListData(result.getJSONArray("dishesList").toJavaList(OutFoodDetailEntity.class));
		showCart();
	}

	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error, String msg) {
		showToast(getString(R.string.request_fail));
		// Shows the error view; a tap on it reaches onClick as R.id.noData and repeats getData.
		loadError(true);
	}
}
