/*
 * Collects a table booking for one merchant and sends it to the server. onCreate reads the
 * merchant name and id from the launching intent and the user id and a stored order counter.
 * initView routes the date row and the submit button back to onClick, and calculateDay fills the
 * date and time fields with the current moment. Submitting runs submitOrder, which checks the name
 * and phone and copies the form into the order fields, then submitToServer rebuilds the booking
 * time, rejects times in the past and sends the parameters. onSuccess and onFailure handle the
 * reply, and onSuccess reads the order fields that submitOrder filled.
 */
package com.pridenix.catemodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.api.RemoteImpl;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.app.SinoValueManager;
import com.pridenix.catemodule.entity.SubmitOrderResult;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;
import com.pridenix.catemodule.util.TextUtil;
import com.pridenix.catemodule.util.ValidUtil;
import com.pridenix.catemodule.view.timeutils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 在线订座
 * 
 */
public class SeatReservation extends SinoBaseActivity implements SinoHttpRequestResult<String> {
	// 层布局
	private LinearLayout timeLayout;
	private TextView data;
	private TextView time;
	private TextView num;

	private Button commit;

	// 用户信息
	private EditText editName;
	private EditText editPhone;
	private RadioButton wButton;

	// 请求所需参数
	private String merchantName;
	private int merchantId;
	private String userId;
	private TextView note;
	private RelativeLayout orderPhoneRelative;
	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000.
	 */
	private static final int DAY_MS = 86400000;

	private String orderName;
	private String orderPhone;
	/**
	 * Stays "-1" until submitOrder sets it to "1" or "0"; the name building in submitOrder adds no
	 * title for any other value.
	 */
	private String orderSex = "-1";
	private String orderData;
	private String orderTime;
	private String orderNum;
	private String orderNote;

	private long orderCountTime;
	private int orderCount;
	private SubmitOrderResult result;
	private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置标题栏是否为模板
		isTemplate = true;
		super.onCreate(savedInstanceState);
		mTemplateTitleText.setText("在线订座");

		merchantName = getIntent().getExtras().getString("merchantName");
		merchantId = getIntent().getExtras().getInt("merchantId");
		userId = SinoCateModule.getUserId(this);
		// Running count of successful bookings, read back as a long and narrowed to int; it starts
		// at 0 when nothing is stored, and onSuccess increments and stores it again.
		orderCount = (int) TextUtil.objectToLong(SinoValueManager.getValue(this, "order_count", 0));
		
		mTemplateRightImg.setBackgroundResource(R.drawable.dingzuo_icon_me);
		// The right title-bar icon opens the list of the user's own bookings.
		mTemplateRightImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goIntent(SeatListActivity.class);
			}
		});

		setContentView(R.layout.activity_modify_reservation_seat);
		initView();
		calculateDay();
	}

	/**
	 * 初始化界面信息
	 */
	private void initView() {
		timeLayout = (LinearLayout) findViewById(R.id.choose_time_layout);
		data = (TextView) findViewById(R.id.order_date);
		time = (TextView) findViewById(R.id.order_time);
		num = (TextView) findViewById(R.id.order_num);
		wButton = (RadioButton) findViewById(R.id.foodOrderCheckW);

		orderPhoneRelative = (RelativeLayout) findViewById(R.id.order_phone_rel);
		// The phone row is hidden, and the field is filled from the account and made
		// non-focusable, so the submitted phone is always the account's number.
		orderPhoneRelative.setVisibility(View.GONE);
		editPhone = (EditText) findViewById(R.id.editPhone);

		editPhone.setText(SinoCateModule.getUserPhone(this));
		editPhone.setVisibility(View.VISIBLE);
		editPhone.setFocusable(false);

		editName = (EditText) findViewById(R.id.user_firstname);

		editName.setVisibility(View.VISIBLE);

		commit = (Button) findViewById(R.id.commit_order);
		note = (TextView) findViewById(R.id.note);
		commit.setText("提交订单");

		commit.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
	}

	/**
	 * 保存当前时间
	 */
	private void putTime() {
		SinoValueManager.putValue(this, "order_count_time", new Date().getTime(), true);
	}

	private long getTime() {
		// Returns -1 when no time has been stored under "order_count_time".
		return TextUtil.objectToLong(SinoValueManager.getValue(this, "order_count_time", -1));
	}

	/**
	 * 默认显示当前时间
	 */
	private void calculateDay() {

		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sim1 = new SimpleDateFormat("HH:mm");

		calendar = Calendar.getInstance();
		// The date text gets a three-character " 今天" suffix, and submitToServer strips the last
		// three characters before parsing, so any date text set elsewhere needs a suffix of the
		// same length.
		data.setText(sim.format(calendar.getTime()) + " 今天");

		// Only hours and minutes are shown; submitOrder appends ":00" so the time matches the
		// seconds field in string2date's pattern.
		time.setText(sim1.format(calendar.getTime()));

	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.choose_time_layout) {
			TimeUtils.showTimeSelect(this, data, time, num);
		} else if (v.getId() == R.id.commit_order) {
			submitOrder();
		}
	}

	/**
	 * 预订验证
	 */
	public void submitOrder() {
		// An empty name shows a prompt and stops before the phone is checked.
		if (editName.getText().toString() == null || editName.getText().toString().equals("")) {
			showToast("请输入姓名");
			return;
		}
		orderPhone = editPhone.getText().toString();
		// validPhone gives an empty string for a valid number and a message otherwise, and that
		// message is shown as the toast.
		String messagePhone = ValidUtil.validPhone(orderPhone);

		if (!messagePhone.equals("")) {
			showToast(messagePhone);
		} else {
			// A checked wButton gives "1" and the 女士 suffix, otherwise "0" and 先生. The titled
			// orderName only goes to the completion screen; the server receives the bare name and
			// the sex code.
			orderSex = wButton.isChecked() ? "1" : "0";
			orderName = editName.getText().toString() + (orderSex.equals("1") ? "女士" : (orderSex.equals("0") ? "先生" : ""));
			orderData = data.getText().toString();
			orderTime = time.getText().toString() + ":00";
			orderNum = num.getText().toString();
			orderNote = note.getText().toString();
			submitToServer();
		}
	}

	/**
	 * 提交订座信息
	 */
	public void submitToServer() {
		Map<String, Object> params = new HashMap<String, Object>();
		// For a date text "yyyy-MM-dd 今天" and time "HH:mm:00", dropping the last three characters
		// and joining gives "yyyy-MM-dd HH:mm:00", the shape string2date parses.
		String seatTime = orderData.substring(0, orderData.length() - 3) + " " + orderTime;
		Long submitDate = string2date(seatTime).getTime();
		Long currentDate = new Date().getTime();
		// Both sides are epoch milliseconds, so a booking for the current minute that has already
		// started counts as past.
		if (submitDate < currentDate) {
			showToast("提交的订座时间不能小于当前时间");
		} else {
			String userName = editName.getText().toString();
			params.put("seatTime", seatTime);
			// Sends the party-size text without its last character, so it must end with exactly
			// one non-digit unit character.
			params.put("seatPeople", orderNum.substring(0, orderNum.length() - 1));
			params.put("ownerId", merchantId);
			params.put("oId", userId);
			params.put("userName", userName);
			params.put("sex", orderSex);
			params.put("phone", orderPhone);
			params.put("note", orderNote);
			params.put("proIden", SinoCateModule.getAppIdentity(this));
			// 网络请求
			RemoteImpl.getInstance().submitOrder(this, params, this);
		}

	}

	/**
	 * 将字符串转化成日期类型
	 */
	private Date string2date(String date) {
		// The pattern must match the seatTime string built in submitToServer; a ParseException is
		// printed and null is returned.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date parseDate = null;
		try {
			parseDate = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parseDate;
	}

	@Override
	public void onSuccess(int tag, SinoHttpQueue queue, ResponseInfo<String> responseInfo) {

		// The result codes are checked one after another and are distinct, so at most one branch
		// acts; any other code shows nothing.
		result = JSON.parseObject(responseInfo.result, SubmitOrderResult.class);
		if (result.getRescode().equals("0000")) {
			// Only a successful booking raises the stored counter, and it is saved at once so the
			// next launch reads the new value in onCreate.
			orderCount++;
			SinoValueManager.putValue(this, "order_count", orderCount, true);
			showToast("订座成功");
			Bundle bundle = new Bundle();
			bundle.putString("merchantName", merchantName);
			// orderData here still carries the day suffix from the date field, unlike the seatTime
			// sent to the server.
			bundle.putString("merchantTime", orderData + " " + orderTime);
			bundle.putString("merchantNum", orderNum);
			bundle.putString("userName", orderName);
			bundle.putString("userPhone", orderPhone);
			bundle.putString("seatId", result.getSeatOrderId());
			goIntent(CompleteSeatActivity.class, bundle);
		} else if (result.getRescode().equals("0100")) {
			showNoCancelDialog("今天您提交了太多的订单啦~\r\n明天再来预定吧~", "知道了", null);
		}
		if (result.getRescode().equals("1001")) {
			showToast("订座已满");
		}
	}

	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error, String msg) {
		showToast("订座失败");
	}

}
