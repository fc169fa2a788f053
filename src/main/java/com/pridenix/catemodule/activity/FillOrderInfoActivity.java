/*
 * Order form for a takeout settlement. onCreate reads the "data" settlement extra, lists its
 * dishes and totals, and preloads the user's stored phone. Taps on the phone and pay-method rows
 * open child screens for a result, and onActivityResult writes their answers back into the phone
 * text and payMode. submit checks contact and address, then sends every field through RemoteImpl
 * with this activity as the callback. On success, onSuccess clears the shared cart, opens the
 * success or online-pay screen and finishes.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.adapter.OrderDishesListAdapter;
import com.pridenix.catemodule.api.RemoteImpl;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.entity.OutFoodSettlementEntity;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;
import com.pridenix.catemodule.view.MyListview;
import com.pridenix.catemodule.view.outfoodmenu.ShopCarEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写订单: the settled dishes, then contact, address, phone, pay method and remark. Submitting
 * places the order; cash goes to the success screen, online payment to the pay screen.
 */
public class FillOrderInfoActivity extends SinoBaseActivity implements SinoHttpRequestResult<String> {

	/**
	 * The settlement handed over as "data"; it must be present, because onCreate and onSuccess
	 * both read it without a check.
	 */
	private OutFoodSettlementEntity data;
	private EditText linkman;
	private EditText address;
	private EditText remark;
	private TextView phone;
	private TextView payMethod;
	/** "1" online, "2" cash, as PayMethodActivity reads it. */
	private String payMode = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fillorder);
		// The title is the "shopName" extra passed by the caller.
		mTemplateTitleText.setText(getIntent().getStringExtra("shopName"));
		mTemplateRightImg.setVisibility(View.GONE);
		data = (OutFoodSettlementEntity) getIntent().getSerializableExtra("data");

		OrderDishesListAdapter adapter = new OrderDishesListAdapter(this, true);
		((MyListview) findViewById(R.id.fillorder_dishes)).setAdapter(adapter);
		adapter.setListData(data.getDishesList());
		((TextView) findViewById(R.id.fillorder_total)).setText("商品 ¥" + data.getOrderPrice() + "  外卖费 ¥"
				+ data.getSendPrice() + "  合计 ¥" + data.getActualPrice());
		linkman = (EditText) findViewById(R.id.fillorder_linkman);
		address = (EditText) findViewById(R.id.fillorder_address);
		remark = (EditText) findViewById(R.id.fillorder_remark);
		phone = (TextView) findViewById(R.id.fillorder_phone);
		payMethod = (TextView) findViewById(R.id.fillorder_paymethod);
		// The phone defaults to the stored user phone; tapping it lets the user send the order to
		// another number.
		phone.setText(SinoCateModule.getUserPhone(this));
		phone.setOnClickListener(this);
		payMethod.setOnClickListener(this);
		findViewById(R.id.fillorder_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fillorder_phone) {
			// The phone screen must answer with result code 4 and a "phone" extra, because
			// onActivityResult matches on the result code, not on this request code.
			startActivityForResult(new Intent(this, OrderModifyPhoneActivity.class).putExtra("type", "order"), 4);
		} else if (v.getId() == R.id.fillorder_paymethod) {
			// The current payMode goes along so the choice screen can mark it; it answers with
			// result code 1 or 2.
			startActivityForResult(new Intent(this, PayMethodActivity.class).putExtra("payMethod", payMode), 1);
		} else if (v.getId() == R.id.fillorder_submit) {
			submit();
		}
	}

	/**
	 * Checks run in order and toast only the first missing field. TextUtils.isEmpty tests length
	 * only, so a field of spaces passes.
	 */
	private void submit() {
		if (TextUtils.isEmpty(linkman.getText().toString())) {
			showToast("请填写联系人");
		} else if (TextUtils.isEmpty(address.getText().toString())) {
			showToast("请填写送餐地址");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			// ownerId is forwarded as the caller passed it, and the dishes go as one fastjson
			// string of the settlement's dish list.
			params.put("oId", SinoCateModule.getUserId(this));
			params.put("ownerId", getIntent().getStringExtra("ownerId"));
			params.put("dishes", JSON.toJSONString(data.getDishesList()));
			params.put("linkman", linkman.getText().toString());
			params.put("linkmanPhone", phone.getText().toString());
			params.put("sendAddr", address.getText().toString());
			params.put("payMode", payMode);
			params.put("remark", remark.getText().toString());
			RemoteImpl.getInstance().createTakeoutOrder(this, params, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These are result codes. 4 carries a new phone; 1 or 2 become payMode, so result 2 gives
		// payMode "2" and the text 货到付款. Any other code, such as a cancel, changes nothing.
		if (resultCode == 4) {
			phone.setText(data.getStringExtra("phone"));
		} else if (resultCode == 1 || resultCode == 2) {
			payMode = String.valueOf(resultCode);
			payMethod.setText(resultCode == 1 ? "在线支付" : "货到付款");
		}
	}

	@Override
	public void onSuccess(int tag, SinoHttpQueue queue, ResponseInfo<String> responseInfo) {
		JSONObject result = JSON.parseObject(responseInfo.result);
		// "0000" is success; any other code shows the server's resdesc and keeps the form as it
		// is.
		if (!"0000".equals(result.getString("rescode"))) {
			showToast(result.getString("resdesc"));
			return;
		}
		// The cart is emptied only once the order is accepted, so a rejected submit keeps the
		// dishes.
		ShopCarEntity.getInstance().clear();
		// Only payMode "2" (cash) goes to OrderSuccessActivity; anything else goes to
		// OnlinePayActivity.
		Intent intent = new Intent(this, "2".equals(payMode) ? OrderSuccessActivity.class : OnlinePayActivity.class);
		intent.putExtra("orderCode", result.getString("orderCode"));
		intent.putExtra("orderId", result.getString("orderId"));
		// The actual price string is parsed to a float, so "36.5" becomes 36.5f, which
		// OnlinePayActivity reads with getFloatExtra.
		intent.putExtra("payMoney", Float.parseFloat(data.getActualPrice()));
		startActivity(intent);
		// finish removes the form, so back from the next screen does not return to an order
		// already placed.
		finish();
	}

	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error, String msg) {
		// Only a toast appears; the form stays filled so the user can submit again.
		showToast(getString(R.string.place_order_fail));
	}
}
