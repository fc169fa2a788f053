/*
 * Builds each backend call of the module as a form post. Public methods name a path and
 * parameters, and two private post overloads turn these into a map and hand it to a new
 * SinoHttpQueue with the stored server address in front. The tag each method passes comes back in
 * the callback, so a screen that starts several calls can tell the replies apart. One shared
 * instance is used through getInstance, and it holds no state.
 */
package com.pridenix.catemodule.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The module's backend requests. Each posts a form to the backend address and answers the caller
 * with the tag its screen expects; the reply is JSON carrying rescode and resdesc.
 */
public class RemoteImpl {

	private static final RemoteImpl instance = new RemoteImpl();

	public static RemoteImpl getInstance() {
		return instance;
	}

	private void post(Context context, int tag, String path, Map<String, Object> params,
			SinoHttpRequestResult<String> callback, boolean hideDialog) {
		// The URL is the stored address with the path appended directly, so the address must end
		// where the path begins.
		new SinoHttpQueue().send(context, tag, SinoCateModule.getServerUrl(context) + path, params, callback, hideDialog);
	}

	/**
	 * keysAndValues alternates key and value and needs an even length. For example, ("oId", "7",
	 * "seatId", "9") gives {oId=7, seatId=9}. An odd length fails at keysAndValues[i + 1], and a
	 * key that is not a String fails the cast.
	 */
	private void post(Context context, int tag, String path, SinoHttpRequestResult<String> callback, Object... keysAndValues) {
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		// Calls built from pairs always show the progress dialog.
		post(context, tag, path, params, callback, false);
	}

	// 外卖

	public void getMerchantDetail(Context context, int merchantId, SinoHttpRequestResult<String> callback) {
		// The int merchantId goes as its text, since the queue writes every value with
		// String.valueOf.
		post(context, 1, "merchant/detail", callback, "merchantId", merchantId);
	}

	public void getOrderDetail(Context context, String orderId, SinoHttpRequestResult<String> callback) {
		post(context, 1, "takeout/detail", callback, "orderId", orderId);
	}

	public void deleteOrder(Context context, String oId, String orderId, SinoHttpRequestResult<String> callback) {
		// Detail uses tag 1, delete tag 2 and cancel tag 3, so one screen can make all three calls
		// and still tell the replies apart.
		post(context, 2, "takeout/delete", callback, "oId", oId, "orderId", orderId);
	}

	/** Cancels a pending takeout order. */
	public void updateOrderFinishState(Context context, String oId, String orderId, SinoHttpRequestResult<String> callback) {
		post(context, 3, "takeout/cancel", callback, "oId", oId, "orderId", orderId);
	}

	/** dishes holds each dish of the cart with its count. */
	public void getTakeoutSettlementInfo(Context context, float price, List<?> dishes, String ownerId,
			SinoHttpRequestResult<String> callback) {
		// dishes is sent as a single field holding fastjson's JSON text for the list, and price as
		// the float's text.
		post(context, 2, "takeout/settle", callback, "price", price, "dishes", JSON.toJSONString(dishes), "ownerId", ownerId);
	}

	/** params: oId, ownerId, dishes, linkman, linkmanPhone, sendAddr, payMode, remark. */
	public void createTakeoutOrder(Context context, Map<String, Object> params, SinoHttpRequestResult<String> callback) {
		// The caller's map is sent unchanged, so its keys must be the form names the backend
		// reads.
		post(context, 1, "takeout/create", params, callback, false);
	}

	// 订座

	public void submitOrder(Context context, Map<String, Object> params, SinoHttpRequestResult<String> callback) {
		post(context, 1, "seat/submit", params, callback, false);
	}

	public void getSeatOrderList(Context context, String oId, SinoHttpRequestResult<String> callback) {
		post(context, 1, "seat/list", callback, "oId", oId);
	}

	public void getSeatOrderDetail(Context context, String oId, String seatId, SinoHttpRequestResult<String> callback) {
		post(context, 1, "seat/detail", callback, "oId", oId, "seatId", seatId);
	}

	/** Cancels a seat reservation. */
	public void cancleOrder(Context context, String oId, String seatId, SinoHttpRequestResult<String> callback) {
		post(context, 2, "seat/cancel", callback, "oId", oId, "seatId", seatId);
	}

	public void deleteOrderSeat(Context context, String oId, String seatId, SinoHttpRequestResult<String> callback) {
		post(context, 3, "seat/delete", callback, "oId", oId, "seatId", seatId);
	}

	/** params: oId, seatId, seatTime, seatPeople, userName, sex, phone, note. */
	public void modifySeatOrder(Context context, Map<String, Object> params, SinoHttpRequestResult<String> callback) {
		post(context, 1, "seat/modify", params, callback, false);
	}

	// 短信验证码

	public void getRandom(Context context, String phone, SinoHttpRequestResult<String> callback) {
		post(context, 1, "sms/random", callback, "phone", phone);
	}

	public void getCode(Context context, String phone, String code, SinoHttpRequestResult<String> callback) {
		post(context, 2, "sms/check", callback, "phone", phone, "code", code);
	}

	// 收藏、优惠券

	public void getCollectMerchant(Context context, Map<String, Object> params, SinoHttpRequestResult<String> callback,
			boolean isHiddenDialog) {
		// isHiddenDialog is passed straight through, so true hides the dialog.
		post(context, 1, "collect/list", params, callback, isHiddenDialog);
	}

	/** params: oId and collectionId, the comma-joined owner ids. */
	public void deleteCollectMerchant(Context context, Map<String, Object> params, SinoHttpRequestResult<String> callback) {
		post(context, 2, "collect/delete", params, callback, false);
	}

	public void getCouponDetails(Context context, String couponId, SinoHttpRequestResult<String> callback,
			boolean isShowDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("couponId", couponId);
		// post takes a hide flag, so isShowDialog is inverted here: true shows the dialog.
		post(context, 1, "coupon/detail", params, callback, !isShowDialog);
	}
}
