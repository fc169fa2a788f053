/*
 * Builds a booking dialog with three NumberPickers over fixed string arrays: seven days starting
 * today, 48 half-hour slots, and 1 to 20 people. The starting positions are parsed back from the
 * three TextViews, so reopening the dialog keeps the earlier choice. The sure button writes the
 * chosen entries back to the same views, in the formats that the parsing reads.
 */
package com.pridenix.catemodule.view.timeutils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pridenix.catemodule.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class TimeUtils {

	/**
	 * Indexed by DAY_OF_WEEK minus 1, since Calendar numbers Sunday as 1.
	 */
	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/**
	 * 选择订座日期(今天起7天)、时间(每半小时)和人数(1-20)。确定后写入
	 * "yyyy-MM-dd 今天"、"HH:mm" 和 "N人"。
	 */
	public static void showTimeSelect(Context context, final TextView date, final TextView time,
			final TextView num) {
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat shownFormat = new SimpleDateFormat("MM-dd ");
		Calendar cal = Calendar.getInstance();
		// Read before the loop below moves cal on by a day at each turn.
		int nowMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		final String[] days = new String[7];
		final String[] words = new String[7];
		String[] shown = new String[7];
		for (int i = 0; i < 7; i++) {
			days[i] = dayFormat.format(cal.getTime());
			words[i] = i == 0 ? "今天" : i == 1 ? "明天" : WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
			shown[i] = shownFormat.format(cal.getTime()) + words[i];
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		final String[] times = new String[48];
		for (int i = 0; i < 48; i++) {
			// Entry i is i/2 hours plus i%2 half hours, e.g. i = 19 gives 09:30.
			times[i] = String.format("%02d:%02d", i / 2, i % 2 * 30);
		}
		String[] nums = new String[20];
		for (int i = 0; i < 20; i++) {
			nums[i] = (i + 1) + "人";
		}

		// 从当前显示的值开始, 不能解析时取今天、下一个半点和2人
		String text = date.getText().toString();
		// The first ten characters hold the date. Text that is too short or outside the week gives
		// -1, which max turns into today.
		int day = Math.max(Arrays.asList(days).indexOf(text.length() >= 10 ? text.substring(0, 10) : ""), 0);
		int step;
		try {
			String[] hm = time.getText().toString().split(":");
			// Rounds up to a half hour: 10:10 gives (610 + 29) / 30 = 21, i.e. 10:30, while 10:30
			// itself stays at 21.
			step = (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) + 29) / 30;
		} catch (RuntimeException e) {
			step = (nowMinutes + 29) / 30;
		}
		// 48 would be past 23:30; e.g. now 23:45 gives (1425 + 29) / 30 = 48, so the choice
		// becomes 00:00 the next day, capped at the last day offered.
		if (step >= 48) {
			step = 0;
			day = Math.min(day + 1, 6);
		}
		int people;
		try {
			text = num.getText().toString();
			// Drops the final 人. Empty text makes substring throw, which falls back to 2.
			people = Integer.parseInt(text.substring(0, text.length() - 1));
		} catch (RuntimeException e) {
			people = 2;
		}
		if (people < 1 || people > 20) {
			people = 2;
		}

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_time_select);
		final NumberPicker dayPicker = picker(dialog, R.id.time_select_day, shown, day);
		final NumberPicker timePicker = picker(dialog, R.id.time_select_time, times, step);
		final NumberPicker numPicker = picker(dialog, R.id.time_select_num, nums, people - 1);
		dialog.findViewById(R.id.time_select_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int d = dayPicker.getValue();
				date.setText(days[d] + " " + words[d]);
				time.setText(times[timePicker.getValue()]);
				num.setText((numPicker.getValue() + 1) + "人");
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private static NumberPicker picker(Dialog dialog, int id, String[] values, int value) {
		NumberPicker picker = (NumberPicker) dialog.findViewById(id);
		picker.setDisplayedValues(values);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setValue(value);
		// Blocks focus on the picker's inner text field, so values are chosen by scrolling rather
		// than typed.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return picker;
	}
}
