/*
 * Reservation edit form. onCreate reads the OrderDetailEnitity "Result" extra and fills date,
 * time, party size, name, sex, phone and note. The time picker rewrites the date, time and size
 * texts. The phone row opens the phone screen, and its result code 4 replaces the phone. On
 * commit, the display texts are turned back into request fields by stripping their suffixes and
 * sent via modifySeatOrder; a "0000" answer sets RESULT_OK and finishes.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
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
import com.pridenix.catemodule.view.timeutils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 修改订座: the reservation form filled from the "Result" extra. Submitting sends the change and
 * answers RESULT_OK.
 */
public class ModifyReservationSeatActivity extends SinoBaseActivity implements SinoHttpRequestResult<String> {

	/**
	 * The reservation being edited; its seat time must start with "yyyy-MM-dd HH:mm" for the time
	 * substring in onCreate to work.
	 */
	private OrderDetailEnitity result;
	private TextView date;
	private TextView time;
	private TextView num;
	private TextView phone;
	private EditText name;
	private EditText note;
	private RadioButton wButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_reservation_seat);
		mTemplateTitleText.setText("修改订座");
		mTemplateRightImg.setVisibility(View.GONE);
		result = (OrderDetailEnitity) getIntent().getSerializableExtra("Result");

		date = (TextView) findViewById(R.id.order_date);
		time = (TextView) findViewById(R.id.order_time);
		num = (TextView) findViewById(R.id.order_num);
		phone = (TextView) findViewById(R.id.order_phone);
		name = (EditText) findViewById(R.id.user_firstname);
		note = (EditText) findViewById(R.id.note);
		wButton = (RadioButton) findViewById(R.id.foodOrderCheckW);
		findViewById(R.id.editPhone).setVisibility(View.GONE);
		findViewById(R.id.order_phone_rel).setVisibility(View.VISIBLE);
		findViewById(R.id.order_phone_rel).setOnClickListener(this);
		findViewById(R.id.choose_time_layout).setOnClickListener(this);
		Button commit = (Button) findViewById(R.id.commit_order);
		commit.setText("确认修改");
		commit.setOnClickListener(this);

		try {
			// The date shows "yyyy-MM-dd" and a two-character week day, as the time picker writes it.
			SimpleDateFormat seatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			date.setText(new SimpleDateFormat("yyyy-MM-dd EEE", Locale.CHINA).format(seatTime.parse(result.getSeatTime())));
		} catch (ParseException e) {
			// If parsing fails, the raw seat time is shown unchanged.
			date.setText(result.getSeatTime());
		}
		// Characters 11 to 15 of "yyyy-MM-dd HH:mm…" are the HH:mm part, so a seat time ending
		// "18:30:00" shows "18:30".
		time.setText(result.getSeatTime().substring(11, 16));
		// A count of 4 shows "4人"; commit strips the last character to send "4".
		num.setText(result.getSeatPeople() + "人");
		name.setText(result.getUserName());
		// Sex "1" checks the W button; commit writes back "1" if checked, otherwise "0".
		wButton.setChecked("1".equals(result.getSex()));
		phone.setText(result.getPhone());
		note.setText(result.getNote());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choose_time_layout) {
			// TimeUtils writes the new choice straight into the date, time and size views that
			// commit reads.
			TimeUtils.showTimeSelect(this, date, time, num);
		} else if (v.getId() == R.id.order_phone_rel) {
			// The answer comes back as result code 4 with a "phone" extra, which onActivityResult
			// applies.
			startActivityForResult(new Intent(this, OrderModifyPhoneActivity.class), 4);
		} else if (v.getId() == R.id.commit_order) {
			// Only the name is checked; the other fields come from the reservation or the picker.
			if (TextUtils.isEmpty(name.getText().toString())) {
				showToast("请输入姓名");
				return;
			}
			String dateText = date.getText().toString();
			String numText = num.getText().toString();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("oId", SinoCateModule.getUserId(this));
			params.put("seatId", result.getSeatOrderId());
			// Drops the last three characters of the date, a space and the two-character week day.
			// It then appends the time and seconds, so the date "yyyy-MM-dd 周五" with "18:30" gives
			// "yyyy-MM-dd 18:30:00".
			params.put("seatTime", dateText.substring(0, dateText.length() - 3) + " " + time.getText() + ":00");
			params.put("seatPeople", numText.substring(0, numText.length() - 1));
			params.put("userName", name.getText().toString());
			params.put("sex", wButton.isChecked() ? "1" : "0");
			params.put("phone", phone.getText().toString());
			params.put("note", note.getText().toString());
			RemoteImpl.getInstance().modifySeatOrder(this, params, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 4) {
			phone.setText(data.getStringExtra("phone"));
		}
	}

	@Override
	public void onSuccess(int tag, SinoHttpQueue queue, ResponseInfo<String> responseInfo) {
		// Only the rescode and resdesc of the answer are used.
		SinoBaseEntity entity = JSON.parseObject(responseInfo.result, SinoBaseEntity.class);
		if ("0000".equals(entity.getRescode())) {
			showToast("修改成功");
			// RESULT_OK tells the caller the reservation changed.
			setResult(RESULT_OK);
			finish();
		} else {
			showToast(entity.getResdesc());
		}
	}

	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error, String msg) {
		showToast(getString(R.string.request_fail));
	}
}
