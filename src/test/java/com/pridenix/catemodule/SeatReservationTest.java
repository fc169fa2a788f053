/*
 * Exercises the seat reservation flow end to end in Robolectric: filling the form from a
 * merchant's detail, the time dialog, submitting to the backend, the completion screen, the
 * reservation list, the detail screen in each state, and changing a reservation's phone by SMS
 * code. Each screen is built from the intent the screen before it fired. Results that a finished
 * screen sets are passed back by hand with receiveResult. Most checks compare one "|"-joined
 * string that shown builds from several views, so a whole screen state is checked at once. The
 * backend keeps its state within a test, so a reservation made early in a test is what later
 * screens load.
 */
package com.pridenix.catemodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pridenix.catemodule.activity.CompleteSeatActivity;
import com.pridenix.catemodule.activity.MerchantDetailActivity;
import com.pridenix.catemodule.activity.ModifyReservationSeatActivity;
import com.pridenix.catemodule.activity.OrderModifyPhoneActivity;
import com.pridenix.catemodule.activity.ReservationSeatDetailstActivity;
import com.pridenix.catemodule.activity.SeatListActivity;
import com.pridenix.catemodule.activity.SeatReservation;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.app.SinoValueManager;
import com.pridenix.catemodule.view.DialogOfSetting;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringJoiner;
import java.util.function.IntFunction;

import backend.CateBackend;

import static com.pridenix.catemodule.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeatReservationTest extends ModuleTestBase {

	/**
	 * Both dates use the default time zone and the yyyy-MM-dd form the screens print, so the
	 * expected texts match whatever day the test runs.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private final String tomorrow;

	{
		// Adding one day through Calendar rolls over month and year ends, for example from
		// December 31 to January 1.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The texts of the views, "-" for a hidden one, "ok" or "x" for a state icon. */
	private static String shown(Object root, int... ids) {
		// An activity is searched from its decor view, so ids anywhere in its window are found;
		// any other root must already be a View.
		View r = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
		StringJoiner s = new StringJoiner("|");
		for (int id : ids) {
			View v = r.findViewById(id);
			// Invisible and gone views both give "-". EditTexts count as TextViews. Any other view
			// is treated as an ImageView and matched against the ok icon's resource id.
			s.add(v.getVisibility() != View.VISIBLE ? "-" : v instanceof TextView ? ((TextView) v).getText()
					: shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.myorder_title_ico_ok ? "ok" : "x");
		}
		return s.toString();
	}

	/** The reservation form opened from the merchant's detail, a name typed in. */
	private SeatReservation form(int merchantId) throws Exception {
		// The seat button is tapped only after the merchant's name has filled in, that is, after
		// its detail reply was handled.
		MerchantDetailActivity m = start(MerchantDetailActivity.class, new Intent().putExtra("merchantId", merchantId));
		await(() -> text(m, merchant_detail_name).length() > 0);
		m.findViewById(merchant_detail_seat).performClick();
		SeatReservation s = start(SeatReservation.class, next(m));
		((EditText) s.findViewById(user_firstname)).setText("张伟");
		return s;
	}

	/** Chooses in the time dialog: day (0 is today), half-hour slot, people - 1. */
	private static void pick(Activity a, int day, int slot, int people) {
		// Values are picker indices. Slot 38 of half hours is 38 × 30 = 1140 minutes, which is
		// 19:00, and people 3 means 4 people. The form changes only after the confirm button is
		// tapped.
		a.findViewById(choose_time_layout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((NumberPicker) d.findViewById(time_select_day)).setValue(day);
		((NumberPicker) d.findViewById(time_select_time)).setValue(slot);
		((NumberPicker) d.findViewById(time_select_num)).setValue(people);
		d.findViewById(time_select_sure).performClick();
	}

	/** Reserves tomorrow 19:00 for 4 at merchant 101; the intent of the screen it opens. */
	private Intent reserve() throws Exception {
		SeatReservation s = form(101);
		pick(s, 1, 38, 3);
		s.findViewById(commit_order).performClick();
		// peekNextStartedActivity leaves the intent in place, so next can still take it once the
		// submit answer arrives.
		await(() -> shadowOf(s).peekNextStartedActivity() != null);
		return next(s);
	}

	private ReservationSeatDetailstActivity detail(Intent intent) throws Exception {
		ReservationSeatDetailstActivity d = start(ReservationSeatDetailstActivity.class, intent);
		await(() -> text(d, personcenter_myseatdetail_detstore).length() > 0);
		return d;
	}

	/**
	 * The order of the detail checks: state text, state icon, then the modify, cancel and delete
	 * buttons.
	 */
	private static final int[] DETAIL = {personcenter_myseatdetail_titlestate, personcenter_myseatdetail_titleimage,
			personcenter_myseatdetail_detmodify, personcenter_myseatdetail_detcancel, personcenter_myseatdetail_detcancelorder};

	@Test
	public void goodReservationIsStoredAndOpensTheCompletion() throws Exception {
		Intent done = reserve();
		assertEquals("订座成功", toast());
		assertEquals(CompleteSeatActivity.class.getName(), done.getComponent().getClassName());
		// The completion screen gets the backend's id for the new reservation, and the detail
		// screen below loads that same id.
		assertEquals("101", done.getStringExtra("seatId"));
		// The detail shows the time with seconds and the name joined to its title, 先生 by default.
		assertEquals("老北京炸酱面馆|" + tomorrow + " 19:00:00|4人|张伟先生|13800138000|订单待处理",
				shown(detail(new Intent().putExtra("seatId", "101")), personcenter_myseatdetail_detstore, personcenter_myseatdetail_detdate,
						personcenter_myseatdetail_detpeoplenum, personcenter_myseatdetail_detname, personcenter_myseatdetail_dettel, personcenter_myseatdetail_titlestate));
	}

	@Test
	public void formShowsNowPicksATimeAndRefusesEmptyNamePastTimeAndBadPhone() throws Exception {
		SeatReservation s = form(101);
		// A new form shows today's date with its 今天 label, the current time to the minute, and 2
		// people.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd 今天|HH:mm").format(new Date()) + "|2人", shown(s, order_date, order_time, order_num));
		((EditText) s.findViewById(user_firstname)).setText("");
		s.findViewById(commit_order).performClick();
		assertEquals("请输入姓名", toast());

		((EditText) s.findViewById(user_firstname)).setText("张伟");
		// Day 0, slot 0 and index 0 give today at 00:00 for 1 person, which is already past, so
		// the submit is refused.
		pick(s, 0, 0, 0);
		assertEquals(today + " 今天|00:00|1人", shown(s, order_date, order_time, order_num));
		s.findViewById(commit_order).performClick();
		assertEquals("提交的订座时间不能小于当前时间", toast());

		// The right header icon opens the reservation list.
		s.findViewById(template_right_img).performClick();
		assertEquals(SeatListActivity.class.getName(), next(s).getComponent().getClassName());

		// A ten-digit number starting with 2 is stored and a new form is opened; submitting it
		// shows the phone error and starts no screen.
		SinoValueManager.putValue(app, SinoCateModule.USER_PHONE, "2380013800", true);
		SeatReservation bad = form(101);
		bad.findViewById(commit_order).performClick();
		assertEquals("请输入正确的手机号码", toast());
		assertNull(shadowOf(bad).getNextStartedActivity());
	}

	@Test
	public void fullMerchantAndTheTenthReservationOfTheDayAreRefused() throws Exception {
		// Merchant 103 answers that it is full.
		SeatReservation full = form(103);
		pick(full, 1, 38, 3);
		full.findViewById(commit_order).performClick();
		await(() -> "订座已满".equals(toast()));

		SeatReservation s = form(101);
		pick(s, 1, 38, 3);
		// Checking this box changes the title added to the name from 先生 to 女士.
		s.findViewById(foodOrderCheckW).performClick();
		// Nine submissions in a row succeed. Each started intent is taken by next, so the wait in
		// the following round sees only the new one.
		for (int i = 0; i < 9; i++) {
			s.findViewById(commit_order).performClick();
			await(() -> shadowOf(s).peekNextStartedActivity() != null);
			assertEquals("张伟女士", next(s).getStringExtra("userName"));
		}
		// The tenth submission that day is refused with a one-button dialog: the two-button row is
		// hidden and no screen starts.
		s.findViewById(commit_order).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof DialogOfSetting);
		assertTrue(dialog().isShowing());
		assertEquals("今天您提交了太多的订单啦~\r\n明天再来预定吧~|-|知道了", shown(dialog().getWindow().getDecorView(), dialog_message, dialog_buttons, dialog_confirm));
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void completionShowsTheReservationAndCancelsItAfterAsking() throws Exception {
		// The completion date also carries the 明天 label because the reservation is for tomorrow.
		CompleteSeatActivity c = start(CompleteSeatActivity.class, reserve());
		assertEquals("老北京炸酱面馆|" + tomorrow + " 明天 19:00:00|4人|张伟先生|13800138000",
				shown(c, merchant_merchant_name, merchant_time, merchant_num, order_name, order_phone));
		// Cancelling asks first; only the dialog's confirm button sends the cancel.
		c.findViewById(cancel_order).performClick();
		assertEquals("我要取消", dialog().mSure.getText().toString());
		dialog().mSure.performClick();
		await(c::isFinishing);
		// The cancel is announced by an order_state broadcast carrying the seat id, and the stored
		// reservation becomes cancelled.
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("order_state", sent.getAction());
		assertEquals("101", sent.getStringExtra("seatId"));
		assertEquals("订单已取消", text(detail(new Intent().putExtra("seatId", "101")), personcenter_myseatdetail_titlestate));
	}

	/**
	 * The 800dp tall screen lets the list lay out enough rows for getChildAt to reach row 3; the
	 * backend seeds seven reservations.
	 */
	@Test
	@Config(qualifiers = "h800dp")
	public void listShowsRowsAndAppliesWhatTheDetailReturns() throws Exception {
		SeatListActivity l = start(SeatListActivity.class, new Intent());
		ListView list = (ListView) l.findViewById(seat_list_listview);
		// Row 0 starts in the not-read colour and turns white once it has been opened and its
		// result returned; row 1 is already white.
		IntFunction<Integer> bg = i -> ((ColorDrawable) list.getChildAt(i).getBackground()).getColor();
		int[] row = {personcenter_myseat_lvstate, personcenter_myseat_lvimage, personcenter_myseat_lvname};
		await(() -> list.getCount() == 7);
		assertEquals("等待中|ok|老北京炸酱面馆|2027-01-10 18:30|4人|张伟 先生|13800138000", shown(list.getChildAt(0), personcenter_myseat_lvstate,
				personcenter_myseat_lvimage, personcenter_myseat_lvstore, personcenter_myseat_lvtime, personcenter_myseat_lvpeoplenum,
				personcenter_myseat_lvname, personcenter_myseat_lvtel));
		assertEquals("预订成功|ok|张伟 先生", shown(list.getChildAt(1), row));
		assertEquals("已到店|ok|李娜 女士", shown(list.getChildAt(2), row));
		assertEquals("已取消|x|张伟 先生", shown(list.getChildAt(3), row));
		assertEquals(app.getColor(R.color.seat_not_read_bg), (int) bg.apply(0));
		assertEquals(Color.WHITE, (int) bg.apply(1));

		// Opening row 0 loads reservation 11; cancelling it there leaves only the delete button.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = next(l);
		assertEquals("11", open.getStringExtra("seatId"));
		ReservationSeatDetailstActivity d = detail(open);
		d.findViewById(personcenter_myseatdetail_detcancel).performClick();
		dialog().mSure.performClick();
		await(() -> "订单已取消|x|-|-|删除订单".equals(shown(d, DETAIL)));
		// The back icon closes the detail with its result, which is passed to the list by hand;
		// the list then shows row 0 as cancelled.
		d.findViewById(template_left_img).performClick();
		shadowOf(l).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		await(() -> "已取消|x|张伟 先生".equals(shown(list.getChildAt(0), row)));
		assertEquals(Color.WHITE, (int) bg.apply(0));

		// Row 3, already cancelled, is deleted from its detail: result code 10 with Delete set
		// makes the list drop the row, so the count goes from 7 to 6.
		list.performItemClick(list.getChildAt(3), 3, 0);
		Intent second = next(l);
		ReservationSeatDetailstActivity gone = detail(second);
		gone.findViewById(personcenter_myseatdetail_detcancelorder).performClick();
		dialog().mSure.performClick();
		await(gone::isFinishing);
		assertEquals(10, shadowOf(gone).getResultCode());
		assertTrue(shadowOf(gone).getResultIntent().getBooleanExtra("Delete", false));
		shadowOf(l).receiveResult(second, 10, shadowOf(gone).getResultIntent());
		await(() -> list.getCount() == 6);
		assertEquals("已取消|x|张伟 先生", shown(list.getChildAt(0), row));
	}

	@Test
	public void detailShowsEachStateWithItsButtons() throws Exception {
		// Seats 11 to 17 cover the seven states. Only 11 and 12 can be modified or cancelled; the
		// rest can only be deleted.
		String[][] cases = {{"11", "订单待处理|ok|修改订单|取消订单|-"}, {"12", "订单已确认|ok|修改订单|取消订单|-"},
				{"13", "订单已完成|ok|-|-|删除订单"}, {"14", "订单已取消|x|-|-|删除订单"}, {"15", "订单已关闭|x|-|-|删除订单"},
				{"16", "订单已拒绝|x|-|-|删除订单"}, {"17", "订单已过期|x|-|-|删除订单"}};
		for (String[] c : cases) {
			assertEquals(c[1], shown(detail(new Intent().putExtra("seatId", c[0])), DETAIL));
		}
	}

	@Test
	public void failedDetailShowsTheErrorViewATapReloadsAndTheNameOpensTheMerchant() throws Exception {
		// Seat 99 does not exist: a toast reports it, and tapping the merchant name opens nothing.
		ReservationSeatDetailstActivity unknown = start(ReservationSeatDetailstActivity.class, new Intent().putExtra("seatId", "99"));
		await(() -> "无座位信息".equals(toast()));
		unknown.findViewById(merach_name_text).performClick();
		assertNull(shadowOf(unknown).getNextStartedActivity());

		// With the backend stopped the request fails and the error view appears.
		backend.stop();
		ReservationSeatDetailstActivity d = start(ReservationSeatDetailstActivity.class, new Intent().putExtra("seatId", "12"));
		View error = d.findViewById(noData);
		await(() -> error.getVisibility() == View.VISIBLE);

		// The new backend gets its own port, so its URL must be stored again.
		backend = new CateBackend(0);
		// A reply other than 200 fails as well.
		SinoValueManager.putValue(app, SinoCateModule.SERVER_URL, backend.baseUrl() + "v0/", true);
		// The error view is hidden first, so the wait sees it shown again by this failure and not
		// the earlier one.
		error.setVisibility(View.GONE);
		error.performClick();
		await(() -> error.getVisibility() == View.VISIBLE);
		SinoValueManager.putValue(app, SinoCateModule.SERVER_URL, backend.baseUrl(), true);
		// With the right URL, a tap on the error view reloads the detail and hides the view.
		error.performClick();
		await(() -> error.getVisibility() == View.GONE);
		assertEquals("订单已确认", text(d, personcenter_myseatdetail_titlestate));

		// Seat 12 belongs to merchant 102, whose detail the name opens with an int merchantId
		// extra.
		d.findViewById(merach_name_text).performClick();
		Intent merchant = next(d);
		assertEquals(MerchantDetailActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals(102, merchant.getExtras().get("merchantId"));
	}

	@Test
	public void modifyChangesThePhoneBySmsCodeAndTheReservation() throws Exception {
		ReservationSeatDetailstActivity d = detail(new Intent().putExtra("seatId", "11"));
		d.findViewById(personcenter_myseatdetail_detmodify).performClick();
		Intent open = next(d);
		ModifyReservationSeatActivity m = start(ModifyReservationSeatActivity.class, open);
		// The modify form is filled from reservation 11, including its note, and the date carries
		// its weekday.
		assertEquals("2027-01-10 周日|18:30|4人|张伟|13800138000|靠窗", shown(m, order_date, order_time, order_num, user_firstname, order_phone, note));

		// The phone row opens the phone screen, whose result is later passed back by hand.
		m.findViewById(order_phone_rel).performClick();
		Intent ask = next(m);
		OrderModifyPhoneActivity p = start(OrderModifyPhoneActivity.class, ask);
		assertEquals("新的订座手机号", text(p, tv_tag));
		((EditText) p.findViewById(et_phone)).setText("13900139000");
		View getCode = p.findViewById(tv_getcode);
		getCode.performClick();
		// Once the code button is unclickable the request has been sent, so the backend holds a
		// code for this number.
		await(() -> !getCode.isClickable());
		p.findViewById(tv_submit).performClick();
		assertEquals(app.getString(R.string.fill_code), toast());
		EditText code = (EditText) p.findViewById(et_code);
		// Appending a digit gives a code that cannot match.
		code.setText(backend.codeSentTo("13900139000") + "0");
		p.findViewById(tv_submit).performClick();
		await(() -> "验证码错误".equals(toast()));
		assertFalse(p.isFinishing());
		code.setText(backend.codeSentTo("13900139000"));
		p.findViewById(tv_submit).performClick();
		await(p::isFinishing);
		// The new number reaches the form only through this result.
		shadowOf(m).receiveResult(ask, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertEquals("13900139000", text(m, order_phone));

		// Submitting closes the form with RESULT_OK. The detail that receives it finishes itself,
		// and the reloaded reservation shows the new phone.
		m.findViewById(commit_order).performClick();
		await(m::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		shadowOf(d).receiveResult(open, Activity.RESULT_OK, null);
		assertTrue(d.isFinishing());
		assertEquals("2027-01-10 18:30:00|4人|张伟先生|13900139000", shown(detail(new Intent().putExtra("seatId", "11")),
				personcenter_myseatdetail_detdate, personcenter_myseatdetail_detpeoplenum, personcenter_myseatdetail_detname, personcenter_myseatdetail_dettel));
	}
}
