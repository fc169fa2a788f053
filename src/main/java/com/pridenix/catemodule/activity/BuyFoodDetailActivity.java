/*
 * Shows one takeout order's details and lets the user pay, cancel or delete it. onCreate reads the
 * order id and state from the intent and requests the detail; onSuccess and onFailure then handle
 * every server reply, told apart by an integer tag. Tag 1 carries the detail, which fills the
 * views and sets `orderFinishState`, and that state decides which buttons are shown and what a
 * click on them does. The click handlers reuse a single confirmation dialog, and on a confirm they
 * send either the delete request (reply tag 2) or the cancel request (reply tag 3). Most ways out
 * return result code 20, with the state, the delete flag and the read flag as extras.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.adapter.OrderDishesListAdapter;
import com.pridenix.catemodule.api.RemoteImpl;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.entity.BuyFoodOrderDetailEntity;
import com.pridenix.catemodule.entity.DishesListEntity;
import com.pridenix.catemodule.entity.SinoBaseEntity;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;
import com.pridenix.catemodule.util.LogUtils;
import com.pridenix.catemodule.view.DialogOfSetting;
import com.pridenix.catemodule.view.MyListview;
import com.pridenix.catemodule.view.SinoFoodDialog;

import java.util.List;

/**
 * 订单详情界面
 */
public class BuyFoodDetailActivity extends SinoBaseActivity implements
		View.OnClickListener, SinoHttpRequestResult<String> {

	/**
	 * Result code for the payment screen's reply. It is also set as this page's own result when
	 * payment starts.
	 */
	public static final int RESULT_PAY = 50;

	private OrderDishesListAdapter adapter;
	private TextView buyfood_titlestate, buyfood_titlenumber, buyfood_titlename,
	// 订单状态、订单号、店名字
			buyfood_paystyle, buyfood_bill, buyfood_annotation,
			buyfood_address, buyfood_contacttext, buyfood_totalbuymoney,
			// 支付方式、发票详情、备注、送餐地址、联系方式、商品金额
			buyfood_outmoney, buyfood_covermoney, buyfood_realmoney,
			// 外卖费、优惠、实收金额
			buyfood_detialtime, buyfood_detialdesc;
	// 下单时间、客服电话
	private MyListview buyfood_detail_listview;
	private List<DishesListEntity> splits;

	/**
	 * Static handle to the live page, set in onCreate and cleared in onDestroy.
	 */
	public static BuyFoodDetailActivity instance = null;
	private Button buyfood_detial_cancel, buyfood_detial_topay,
			buyfood_detial_tocancel;
	private LinearLayout buyfood_detial_topayll;

	/**
	 * orderId comes from the launching intent and is sent with every request; oId is the logged-in
	 * user's id and is used by the delete and cancel requests.
	 */
	private String orderId, oId;
	DialogOfSetting dialog;
	/**
	 * Last parsed detail response. It stays null until a tag 1 reply is parsed, and the click
	 * handlers, the cancel reply and the phone dialog all read it.
	 */
	private BuyFoodOrderDetailEntity result;
	private Boolean isShowDialog = false;
	/**
	 * readFlag stays 0 until a detail reply succeeds and is handed back to the caller on exit.
	 */
	private int orderFinishState, readFlag = 0;
	private String ownerName = "";
	/**
	 * Set only after a successful delete and returned as the "Delete" extra.
	 */
	private boolean isDelete = false;
	private String linkSex = "";
	/**
	 * Non-null means a successful cancel keeps the page open instead of returning to the caller.
	 */
	private String justOrder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyfood_details);
		// The static instance points at the most recently created page until it is destroyed.
		instance = this;

		// The user id is read before the requests that need it can be sent.
		oId = SinoCateModule.getUserId(this);
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("orderId");
		// getInt gives 0 if the extra is missing, which the click logic treats as a pending order.
		orderFinishState = bundle.getInt("orderFinishState");
		justOrder = bundle.getString("justOrder");
		init();
		// The request goes out only after init, so the adapter and views exist when the reply
		// arrives.
		getData();
	}

	private void init() {
		mTemplateTitleText.setText("订单详情");
		mTemplateRightImg.setVisibility(View.GONE);
		mTemplateLayout.setBackgroundColor(Color.WHITE);
		mTemplateLeftImg
				.setBackgroundResource(R.drawable.foot_list_title_back);
		mTemplateLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back arrow: the state goes back as a String extra together with the delete and
				// read flags, under result code 20.
				Intent it = new Intent();
				it.putExtra("OrderFinishState", orderFinishState + "");
				it.putExtra("Delete", isDelete);
				it.putExtra("readFlag", readFlag);
				setResult(20, it);
				finish();
				overridePendingTransition(R.anim.activity_on, R.anim.activity_off);
			}
		});

		// One dialog serves every prompt; each click replaces its button listeners before showing
		// it.
		dialog = new DialogOfSetting(this);

		payType = (TextView) findViewById(R.id.buyfood_pay);

		buyfood_titlestate = (TextView) findViewById(R.id.buyfood_titlestate); // 标题栏状态
		buyfood_titlenumber = (TextView) findViewById(R.id.buyfood_titlenumber); // 标题栏订单号
		// 标题栏店名字

		buyfood_titlename = (TextView) findViewById(R.id.buyfood_titlename);

		buyfood_paystyle = (TextView) findViewById(R.id.buyfood_paystyle);
		buyfood_bill = (TextView) findViewById(R.id.buyfood_bill);
		buyfood_annotation = (TextView) findViewById(R.id.buyfood_annotation);
		buyfood_address = (TextView) findViewById(R.id.buyfood_address);

		buyfood_contacttext = (TextView) findViewById(R.id.buyfood_contacttext);
		buyfood_totalbuymoney = (TextView) findViewById(R.id.buyfood_totalbuymoney);
		buyfood_outmoney = (TextView) findViewById(R.id.buyfood_outmoney);

		buyfood_covermoney = (TextView) findViewById(R.id.buyfood_covermoney);
		buyfood_realmoney = (TextView) findViewById(R.id.buyfood_realmoney);
		buyfood_detialtime = (TextView) findViewById(R.id.buyfood_detialtime);

		buyfood_detialdesc = (TextView) findViewById(R.id.buyfood_detialdesc);
		buyfood_detial_cancel = (Button) findViewById(R.id.buyfood_detial_cancel);
		buyfood_detial_cancel.setOnClickListener(this);

		buyfood_detial_topayll = (LinearLayout) findViewById(R.id.buyfood_detial_topayll);
		buyfood_detial_topay = (Button) findViewById(R.id.buyfood_detial_topay);
		buyfood_detial_topay.setOnClickListener(this);
		buyfood_detial_tocancel = (Button) findViewById(R.id.buyfood_detial_tocancel);
		buyfood_detial_tocancel.setOnClickListener(this);
		adapter = new OrderDishesListAdapter(this, false);
		buyfood_detail_listview = (MyListview) findViewById(R.id.buyfood_detail_listview);
		buyfood_detail_listview.setAdapter(adapter);

	}

	/**
	 * Dispatches by view id. What the main button does depends on the current `orderFinishState`.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buyfood_detial_cancel) { // 取消订单
			// States 1 and 2 (accepted, delivering) can't be cancelled, so only an info message
			// with the confirm button is shown.
			if (orderFinishState == 1 || orderFinishState == 2) {
				dialog.setTitle("提示");
				dialog.setmMessage("商家已经接单了，不能取消");
				dialog.setShowBtn(false);
				dialog.mConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();

			} else if (orderFinishState == 3 || orderFinishState == 4
					|| orderFinishState == 5 || orderFinishState == 6
					|| orderFinishState == 7) {
				dialog.setTitle("删除订单");
				dialog.setmMessage("您考虑好要删除订单吗？亲！点确定后就不可撤销了");
				dialog.mSure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Needs the detail to be loaded and the server's order id to parse as an
						// integer; an id of 0 skips the delete. The request itself sends the
						// intent's `orderId`.
						if (Integer.parseInt(result.getOrderId()) != 0) {
							deleteOrder();
						}
					}
				});
				dialog.mCancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();

			} else if (orderFinishState == 0) {
				dialog.setTitle("取消订单");
				dialog.setmMessage("您考虑好要取消订单吗？亲！点确定后就不可撤销了");
				dialog.show();
				dialog.mSure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						updateOrderFinishState();
					}
				});
				dialog.mCancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
			}
		} else if (v.getId() == R.id.buyfood_detial_topay) { // 去支付
			// Payment opens only for a pending order paid online whose pay state is 0 (unpaid), 1
			// (paying) or 3 (failed). A paid order (2) does nothing here.
			if (orderFinishState == 0) {
				if (result != null) {
					if (result.getPayMode() == 1
							&& (result.getPayState() == 0
									|| result.getPayState() == 1 || result
									.getPayState() == 3)) {
						Intent intent = new Intent(this,
								OnlinePayActivity.class);
						intent.putExtra("orderCode", result.getOrderCode());
						intent.putExtra("payMoney",
								Float.valueOf(result.getActualPrice()));
						intent.putExtra("orderId", result.getOrderId());
						intent.putExtra("goActivity", "BuyFoodDetailActivity");
						// Request code 0; onActivityResult looks only at the result code.
						startActivityForResult(intent, 0);
						// Any later exit through the back paths replaces this with result code 20.
						setResult(RESULT_PAY);
					}
				}
			}
		} else if (v.getId() == R.id.buyfood_detial_tocancel) { // 取消订单
			if (orderFinishState == 0) {
				dialog.setTitle("取消订单");
				dialog.setmMessage("您考虑好要取消订单吗？亲！点确定后就不可撤销了");
				dialog.show();
				dialog.mSure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						updateOrderFinishState();
					}
				});
				dialog.mCancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
			}
		} else if (v.getId() == R.id.noData) {
			getData();
		}
	}

	private void getData() {
		// This page is the callback; the reply reaches onSuccess or onFailure with tag 1.
		RemoteImpl.getInstance().getOrderDetail(this, orderId, this);
	}

	/**
	 * 删除订单
	 */
	public void deleteOrder() {
		RemoteImpl.getInstance().deleteOrder(this, oId, orderId, this);
	}

	public void updateOrderFinishState() {
		RemoteImpl.getInstance().updateOrderFinishState(this, oId, orderId,
				this);
	}

	/**
	 * Each tag gets its own block. A reply counts as a success only when its rescode is "0000".
	 */
	@Override
	public void onSuccess(int tag, SinoHttpQueue queue,
			ResponseInfo<String> responseInfo) {
		if (tag == 1) {
			String json = responseInfo.result;
			// Replaces the stored detail even when rescode reports an error, so the click handlers
			// then see that entity.
			result = JSON.parseObject(json, BuyFoodOrderDetailEntity.class);
			if (result != null) {
				if ("0000".equals(result.getRescode())) {
					loadError(false);
					readFlag = 1;
					adapter.setListData(result.getDishesList());
					buyfood_titlename.setText(result.getOwnerName());
					buyfood_titlenumber.setText("订单号 " + result.getOrderCode());
					// From here the server's state overrides the one passed in the intent.
					orderFinishState = result.getOrderFinishState();
					LogUtils.v("onSuccess------------------" + orderFinishState);
					switch (orderFinishState) {
					case 0:// 待确认
						buyfood_titlestate.setText("外卖订单待确认");
						break;
					case 1:// 商家已接单
						buyfood_titlestate.setText("外卖订单商家已接单");
						break;
					case 2:// 配送中
						buyfood_titlestate.setText("外卖订单配送中");
						break;
					case 3:// 商家已完成
						buyfood_titlestate.setText("外卖订单商家已完成");
						break;
					case 4:// 订单已关闭
						buyfood_titlestate.setText("外卖订单已关闭");
						break;
					case 5:// 订单已拒绝
						buyfood_titlestate.setText("外卖订单已拒绝");
						break;
					case 6:// 订单已取消
						buyfood_titlestate.setText("外卖订单已取消");
						break;
					case 7:// 订单已过期
						buyfood_titlestate.setText("外卖订单已过期");
						break;
					default:
						break;
					}
					// The pay-state label is written only for online payment (mode 1); for cash on
					// delivery it keeps its layout text.
					if (result.getPayMode() == 1) { // 在线支付
						buyfood_paystyle.setText("在线支付" + "-");
						if (result.getPayState() == 0) { // 未支付
							payType.setText("未支付");
						} else if (result.getPayState() == 1) { // 支付中
							payType.setText("支付中");
						} else if (result.getPayState() == 2) { // 已支付
							payType.setText("已支付");
						} else if (result.getPayState() == 3) { // 支付失败
							payType.setText("支付失败");
						}
					} else { // 货到付款
						buyfood_paystyle.setText("货到付款");
					}
					// Empty invoice or remark leaves the layout's default text in place.
					if (!TextUtils.isEmpty(result.getInvoiceDetail())) {
						buyfood_bill.setText(result.getInvoiceDetail());
					}
					if (!TextUtils.isEmpty(result.getRemark())) {
						buyfood_annotation.setText(result.getRemark());
					}
					buyfood_address.setText("送餐地址：" + result.getSendAddr());

					// "0" maps to 先生 and "1" to 女士; any other value keeps the previous linkSex,
					// which starts as "". For example, sex "1" and linkman 王 show 王女士.
					if (result.getLinkmanSex().equals("0")) {
						linkSex = "先生";
					} else if (result.getLinkmanSex().equals("1")) {
						linkSex = "女士";
					}
					buyfood_contacttext.setText("联系方式："
							+ result.getLinkman() + linkSex + "   "
							+ result.getLinkmanPhone());
					buyfood_totalbuymoney.setText("￥" + result.getOrderPrice());
					buyfood_outmoney.setText("￥" + result.getSendPrice());
					buyfood_covermoney.setText("￥" + result.getSalePrice());
					// Gray label, red amount, rendered through Html.fromHtml.
					String styledText = "<font color='#999999'>实收金额：</font>"
							+ "<font color='#e04843'>¥"
							+ result.getActualPrice() + "</font>";
					buyfood_realmoney.setText(Html.fromHtml(styledText));
					buyfood_detialtime.setText("下单时间："
							+ result.getCreateTime());

					// Pending online unpaid shows the pay/cancel row and hides the single button.
					// Pending and paid online, or cash on delivery, shows the single button
					// instead. Any other state shows the single button labelled cancel (greyed,
					// states 1–2) or delete (states 3 and up).
					if (orderFinishState == 0) {
						if (result.getPayMode() == 1) { // 在线支付
							buyfood_detial_topayll.setVisibility(View.VISIBLE);
							buyfood_detial_cancel.setVisibility(View.GONE);
							if (result.getPayState() == 2) {// 已支付
								buyfood_detial_topayll
										.setVisibility(View.GONE);
								buyfood_detial_cancel
										.setVisibility(View.VISIBLE);
								buyfood_detial_cancel
										.setBackgroundResource(R.drawable.activity_content_btn_selected);
							}
						} else { // 货到付款
							buyfood_detial_topayll.setVisibility(View.GONE);
							buyfood_detial_cancel.setVisibility(View.VISIBLE);
						}
					} else {
						buyfood_detial_topayll.setVisibility(View.GONE);
						buyfood_detial_cancel.setVisibility(View.VISIBLE);
						if (orderFinishState == 1 || orderFinishState == 2) {
							buyfood_detial_cancel.setText("取消订单");
							buyfood_detial_cancel
									.setBackgroundResource(R.drawable.activity_content_btn_end);
						} else {
							buyfood_detial_cancel.setText("删除订单");
							buyfood_detial_cancel
									.setBackgroundResource(R.drawable.activity_content_btn_selected);
						}
					}
					// Refund contact falls back from tel to phone when tel is empty;
					// showPhoneDialog uses the same rule.
					String number = result.getTel();
					if (TextUtils.isEmpty(result.getTel())) {
						number = result.getPhone();
					}
					buyfood_detialdesc.setText("注：如有退款请联系 " + number);
				} else {
					showToast(getString(R.string.request_fail));
				}

			} else {
				showToast(getString(R.string.request_fail));
			}
		}
		if (tag == 2) {
			String json = responseInfo.result;
			// This local `result` hides the field, so the cancel block below reaches the detail
			// through this.result.
			SinoBaseEntity result = JSON
					.parseObject(json, SinoBaseEntity.class);
			if (!result.getRescode().equals("0000")) {
				showToast(getString(R.string.deleteorder_fail));
				dialog.dismiss();
			} else {
				showToast(getString(R.string.deleteorder_success));
				dialog.dismiss();
				// Only the "Delete" extra is sent on this path, not the state or the read flag.
				isDelete = true;
				Intent it = new Intent();
				it.putExtra("Delete", isDelete);
				setResult(20, it);
				finish();
			}
		}
		if (tag == 3) {
			String json = responseInfo.result;
			SinoBaseEntity result = JSON
					.parseObject(json, SinoBaseEntity.class);
			if (result.getRescode().equals("0000")) {
				loadError(false);
				showToast(getString(R.string.cancelorder_success));
				dialog.dismiss();
				// 6 is cancelled, so a later click on the single button takes the delete branch.
				orderFinishState = 6;
				// When justOrder is set, a paid online order gets a prompt to call about the
				// refund, and the page switches to a delete button. Otherwise the page returns the
				// new state 6 to the caller and closes.
				if (justOrder != null) {
					if (this.result.getPayMode() == 1) { // 在线支付
						if (this.result.getPayState() == 2) { // 已支付
							showPhoneDialog();
						}
					}
					buyfood_detial_topayll.setVisibility(View.GONE);
					buyfood_detial_cancel.setVisibility(View.VISIBLE);
					buyfood_detial_cancel.setText("删除订单");
				} else {
					Intent it = new Intent();
					it.putExtra("OrderFinishState", orderFinishState + "");
					it.putExtra("Delete", isDelete);
					it.putExtra("readFlag", readFlag);
					setResult(20, it);
					finish();
				}

			} else {
				// On a refused cancel the server's own description is shown.
				showToast(result.getResdesc());
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error,
			String msg) {
		switch (tag) {
		case 1:
			showToast(getString(R.string.request_fail));
			// With no detail loaded, the single button is greyed and made unclickable.
			buyfood_detial_cancel.setClickable(false);
			buyfood_detial_cancel
					.setBackgroundResource(R.drawable.activity_content_btn_end);
			break;
		case 2:
			showToast(getString(R.string.request_fail));
			break;
		case 3:
			showToast(getString(R.string.request_fail));
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key sends the same result as the back arrow. The method returns false for every
		// key, so the event is reported as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent();
			it.putExtra("OrderFinishState", orderFinishState + "");
			it.putExtra("Delete", isDelete);
			it.putExtra("readFlag", readFlag);
			setResult(20, it);
			finish();
		}
		return false;

	}

	/**
	 * Shown after a paid online order is cancelled. The confirm button opens the dialer with the
	 * shop's number but does not place the call.
	 */
	private void showPhoneDialog() {
		final SinoFoodDialog mDialog = new SinoFoodDialog(this);
		mDialog.setmMessage(getString(R.string.order_cancel_success));
		mDialog.mCancle.setText(getString(R.string.after_contact));
		mDialog.mSure.setText(getString(R.string.now_contact));
		mDialog.mCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.mSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no detail loaded, the confirm button does nothing and the dialog stays
				// open.
				if (result != null) {
					String number = result.getTel();
					if (TextUtils.isEmpty(result.getTel())) {
						number = result.getPhone();
					}
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + number));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					mDialog.dismiss();
				}
			}
		});
		mDialog.show();
	}

	/**
	 * Assigned in init like the other views, and written by onSuccess and onActivityResult.
	 */
	private TextView payType;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 50 is handled. Missing data leaves the views as they are; a missing
		// "paystate" reads as 0 and shows 未支付.
		switch (resultCode) {
		case RESULT_PAY: // 支付，返回支付结果
			if (data != null) {
				int paystate = data.getIntExtra("paystate", 0);
				if (paystate == 0) { // 未支付
					payType.setText("未支付");
				} else if (paystate == 1) { // 支付中
					payType.setText("支付中");
				} else if (paystate == 2) { // 已支付
					// Paid hides the pay row and shows the single button, but only the views
					// change: `result` still holds the old pay state.
					payType.setText("已支付");
					buyfood_detial_topayll.setVisibility(View.GONE);
					buyfood_detial_cancel.setVisibility(View.VISIBLE);
					buyfood_detial_cancel
							.setBackgroundResource(R.drawable.activity_content_btn_selected);
				} else if (paystate == 3) { // 支付失败
					payType.setText("支付失败");
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed page is no longer the one to finish.
		if (instance == this) {
			instance = null;
		}
	}

}
