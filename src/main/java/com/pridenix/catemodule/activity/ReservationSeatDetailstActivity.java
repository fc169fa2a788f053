/*
 * Shows one seat reservation and lets the user modify, cancel or delete it. onCreate reads the
 * seat id and the user id, then requests the detail. Every reply comes back to onSuccess, split by
 * tag: 1 fills the views and picks the buttons from operationState, 2 marks the order cancelled,
 * and 3 closes after a delete. The state gathered here (operationState, readFlag, isDelete) is
 * sent back with result code 10 when the user leaves by the title button or the back key. Modify
 * opens ModifyReservationSeatActivity for a result, and this screen closes when that returns
 * RESULT_OK.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.api.RemoteImpl;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.entity.OrderDetailEnitity;
import com.pridenix.catemodule.entity.SinoBaseEntity;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;
import com.pridenix.catemodule.util.LogUtils;
import com.pridenix.catemodule.view.DialogOfSetting;

public class ReservationSeatDetailstActivity extends SinoBaseActivity
		implements OnClickListener, SinoHttpRequestResult<String> {

	private ImageView personcenter_myseatdetail_titleimage;
	private ImageView personcenter_myseatdetail_detimage;
	private TextView personcenter_myseatdetail_titlestate;
	private TextView personcenter_myseatdetail_detstore;
	private TextView personcenter_myseatdetail_detdate;
	private TextView personcenter_myseatdetail_detpeoplenum;
	private TextView personcenter_myseatdetail_detname;
	private TextView personcenter_myseatdetail_dettel;
	private Button personcenter_myseatdetail_detcancel;
	private Button personcenter_myseatdetail_detcancelorder;
	/**
	 * Sent with the user id on every request this screen makes.
	 */
	private String seatId;// 座位订单ID
	/** 弹出框 */
	private DialogOfSetting dialog;
	private String oId;
	/**
	 * 0 until a detail response succeeds, then 1; returned to the caller.
	 */
	private int readFlag = 0;
	/**
	 * State code from the last detail response, or "5" after a local cancel; null until a detail
	 * loads.
	 */
	private String operationState;
	private Button btModify;
	private RelativeLayout mLayout;

	/**
	 * Last parsed detail, handed whole to the modify screen and read for the merchant id; null
	 * before the first response.
	 */
	private OrderDetailEnitity result;

	/**
	 * Becomes true only after a successful delete.
	 */
	private Boolean isDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation_seat_details);
		seatId = getIntent().getStringExtra("seatId");
		oId = SinoCateModule.getUserId(this);
		initView();
		getOrderDetail();
	}

	private void initView() {
		mTemplateTitleText.setText("订单详情");
		mTemplateRightImg.setVisibility(View.GONE);
		mTemplateRightText.setVisibility(View.GONE);
		mTemplateLayout.setBackgroundColor(Color.WHITE);
		mTemplateLeftImg
				.setBackgroundResource(R.drawable.foot_list_title_back);
		mTemplateLeftImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Puts the same extras as the back-key path in onKeyDown; keep the two in step.
				Intent it = new Intent();
				it.putExtra("OperationState", operationState);
				it.putExtra("Delete", isDelete);
				it.putExtra("readFlag", readFlag);
				setResult(10, it);
				finish();
				// Called after finish so the given animations run as this screen closes.
				overridePendingTransition(R.anim.activity_on,
						R.anim.activity_off);
			}
		});

		btModify = (Button) findViewById(R.id.personcenter_myseatdetail_detmodify);
		personcenter_myseatdetail_titleimage = (ImageView) findViewById(R.id.personcenter_myseatdetail_titleimage);
		personcenter_myseatdetail_detimage = (ImageView) findViewById(R.id.personcenter_myseatdetail_detimage);
		personcenter_myseatdetail_titlestate = (TextView) findViewById(R.id.personcenter_myseatdetail_titlestate);
		personcenter_myseatdetail_detstore = (TextView) findViewById(R.id.personcenter_myseatdetail_detstore);
		personcenter_myseatdetail_detdate = (TextView) findViewById(R.id.personcenter_myseatdetail_detdate);
		personcenter_myseatdetail_detpeoplenum = (TextView) findViewById(R.id.personcenter_myseatdetail_detpeoplenum);
		personcenter_myseatdetail_detname = (TextView) findViewById(R.id.personcenter_myseatdetail_detname);
		personcenter_myseatdetail_dettel = (TextView) findViewById(R.id.personcenter_myseatdetail_dettel);
		personcenter_myseatdetail_detcancel = (Button) findViewById(R.id.personcenter_myseatdetail_detcancel);
		personcenter_myseatdetail_detcancelorder = (Button) findViewById(R.id.personcenter_myseatdetail_detcancelorder);
		mLayout = (RelativeLayout) findViewById(R.id.merach_name_text);

		btModify.setOnClickListener(this);
		personcenter_myseatdetail_detcancel.setOnClickListener(this);
		personcenter_myseatdetail_detcancelorder.setOnClickListener(this);
		mLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode, so any screen started for a result that
		// returns RESULT_OK has this effect.
		switch (resultCode) {
		// RESULT_OK comes from the modify screen. This screen then closes without setting a result
		// of its own.
		case RESULT_OK:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 订单已关闭、已拒绝、已取消或已过期时显示的界面
	 * */
	public void showDeleteOrder() {
		// State 2 sets these same buttons inline but keeps the ok icon.
		personcenter_myseatdetail_titleimage
				.setImageResource(R.drawable.myorder_title_ico_delete);
		personcenter_myseatdetail_detcancelorder.setVisibility(View.VISIBLE);
		btModify.setVisibility(View.GONE);
		personcenter_myseatdetail_detcancel.setVisibility(View.GONE);
	}

	/**
	 * 订单待处理或已确认时显示的界面
	 * */
	public void showModify() {
		personcenter_myseatdetail_titleimage
				.setImageResource(R.drawable.myorder_title_ico_ok);
		personcenter_myseatdetail_detcancelorder.setVisibility(View.GONE);
		btModify.setVisibility(View.VISIBLE);
		personcenter_myseatdetail_detcancel.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取订单详情
	 * */
	public void getOrderDetail() {
		RemoteImpl.getInstance().getSeatOrderDetail(this, oId, seatId, this);
	}

	/**
	 * 取消订单
	 * */
	public void cancleOrderSeat() {
		RemoteImpl.getInstance().cancleOrder(this, oId, seatId, this);
	}

	/**
	 * 删除订单
	 * */
	public void deleteOrderSeat() {
		RemoteImpl.getInstance().deleteOrderSeat(this, oId, seatId, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.personcenter_myseatdetail_detmodify) {//修改订单
			Intent intent = new Intent();
			intent.putExtra("Result", result);
			intent.setClass(this, ModifyReservationSeatActivity.class);
			// Request code 1 is not checked on return; only the result code matters.
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.personcenter_myseatdetail_detcancel) {// 取消订单
			// The dialog is kept in a field because the tag-2 success branch dismisses it.
			dialog = new DialogOfSetting(this);
			dialog.setmMessage("餐厅已为您预留好座位，现在取消订单店小二将会白忙一场哦");
			dialog.mCancle.setText("不取消了");
			dialog.mSure.setText("我要取消");
			dialog.mSure.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Sure does not dismiss here; the dialog stays open until the cancel reply
					// succeeds, and stays open after a failure.
					cancleOrderSeat();
				}
			});
			dialog.mCancle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else if (v.getId() == R.id.merach_name_text && result != null && result.getOwnerId() != null) {// 餐厅名称
			Intent intent = new Intent();
			// Until a detail is loaded there is no merchant to open.
			intent.putExtra("merchantId", Integer.valueOf(result.getOwnerId()));
			intent.setClass(this, MerchantDetailActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.personcenter_myseatdetail_detcancelorder) {// 删除订单
			dialog = new DialogOfSetting(this);
			dialog.setmMessage("确定删除该订单吗？");
			dialog.mCancle.setText("不删除了");
			dialog.mSure.setText("我要删除");
			dialog.mSure.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Unlike cancel, delete closes the dialog at once without waiting for the
					// reply.
					deleteOrderSeat();
					dialog.dismiss();
				}
			});
			dialog.mCancle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else if (v.getId()==R.id.noData) {
			// Reloads the detail with the same user and seat ids.
			getOrderDetail();
		}
	}

	@Override
	public void onSuccess(int tag, SinoHttpQueue queue,
			ResponseInfo<String> responseInfo) {
		if (tag == 1) {
			String json = responseInfo.result;
			// The field is overwritten before the rescode check, so after an error reply it holds
			// the error entity rather than the earlier detail.
			result = JSON.parseObject(json, OrderDetailEnitity.class);

			if (!result.getRescode().equals("0000")) {
				showToast(result.getResdesc());
				return;
			}
			loadError(false);
			readFlag = 1;
			personcenter_myseatdetail_detstore.setText(result.getOwnerName());
			personcenter_myseatdetail_detdate.setText(result.getSeatTime());
			personcenter_myseatdetail_detpeoplenum.setText(result
					.getSeatPeople() + "人");

			// States 0 and 1 show modify and cancel, 2 shows delete with the ok icon, and 3 to 6
			// show delete with the delete icon; an unknown code leaves the buttons as they were.
			if (result.getOperationState().equals("0")) {
				showModify();
				personcenter_myseatdetail_titlestate.setText("订单待处理");
			} else if (result.getOperationState().equals("1")) {
				showModify();
				personcenter_myseatdetail_titlestate.setText("订单已确认");
			} else if (result.getOperationState().equals("2")) {
				personcenter_myseatdetail_titleimage
						.setImageResource(R.drawable.myorder_title_ico_ok);
				personcenter_myseatdetail_detcancelorder
						.setVisibility(View.VISIBLE);
				btModify.setVisibility(View.GONE);
				personcenter_myseatdetail_detcancel.setVisibility(View.GONE);
				personcenter_myseatdetail_titlestate.setText("订单已完成");
			} else if (result.getOperationState().equals("3")) {
				showDeleteOrder();
				personcenter_myseatdetail_titlestate.setText("订单已关闭");
			} else if (result.getOperationState().equals("4")) {
				showDeleteOrder();
				personcenter_myseatdetail_titlestate.setText("订单已拒绝");
			} else if (result.getOperationState().equals("5")) {
				showDeleteOrder();
				personcenter_myseatdetail_titlestate.setText("订单已取消");
			} else if (result.getOperationState().equals("6")) {
				showDeleteOrder();
				personcenter_myseatdetail_titlestate.setText("订单已过期");
			}
			// Stored after the branches for any value, including one none of them matched.
			operationState = result.getOperationState();
			personcenter_myseatdetail_detname.setText(result.getUserName()
					+ (result.getSex().equals("0") ? "先生" : "女士"));
			personcenter_myseatdetail_dettel.setText(result.getPhone());
		}
		if (tag == 2) {// 取消订单
			String json = responseInfo.result;
			// This local result shadows the field, so cancel and delete replies do not replace the
			// loaded detail.
			SinoBaseEntity result = JSON.parseObject(json, SinoBaseEntity.class);
			LogUtils.v("取消订单" + json);
			if (!result.getRescode().equals("0000")) {
				showToast(getString(R.string.cancelorder_fail));
				return;
			}
			loadError(false);
			showToast(getString(R.string.cancelorder_success));
			personcenter_myseatdetail_titlestate.setText("订单已取消");
			// Set to the cancelled code locally so the value returned on back matches the screen
			// without a reload.
			operationState = "5";
			showDeleteOrder();
			dialog.dismiss();
		}
		if (tag == 3) {// 删除订单
			String json = responseInfo.result;
			SinoBaseEntity result = JSON.parseObject(json, SinoBaseEntity.class);
			if (result.getRescode().equals("0000")) {
				loadError(false);
				isDelete = true;
				showToast(getString(R.string.deleteorder_success));
				Intent it = new Intent();
				it.putExtra("Delete", isDelete);
				// The delete path returns code 10 with only "Delete", leaving out OperationState
				// and readFlag.
				setResult(10, it);
				finish();
			} else {
				showToast(getString(R.string.deleteorder_fail));
			}
		}
	}

	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error,
			String msg) {
		// Any failed request, whatever its tag, switches to the error state; an open cancel dialog
		// stays up.
		loadError(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent();
			it.putExtra("OperationState", operationState);
			it.putExtra("Delete", isDelete);
			it.putExtra("readFlag", readFlag);
			LogUtils.v("onKeyDown=" + readFlag);
			setResult(10, it);
			finish();
		}
		// false is returned for every key, including back after finish, so the event is reported
		// as not consumed.
		return false;
	}
}
