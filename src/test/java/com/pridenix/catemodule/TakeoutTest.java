/*
 * Robolectric tests of the takeout flow, driven screen by screen: merchant dishes, cart,
 * settlement, order form, pay method, phone change, online pay, success screen and order detail,
 * all against the backend ModuleTestBase starts for each test. Robolectric records a started
 * screen but does not open it, so the helpers read the recorded intent with next or opened and
 * start the next screen from it. A result is handed back to the caller only through receiveResult.
 * Replies arrive on other threads, so every step that waits for the backend goes through await,
 * which runs the main looper.
 */
package com.pridenix.catemodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.catemodule.activity.BuyFoodDetailActivity;
import com.pridenix.catemodule.activity.FillOrderInfoActivity;
import com.pridenix.catemodule.activity.MerchantDetailActivity;
import com.pridenix.catemodule.activity.MerchantListActivity;
import com.pridenix.catemodule.activity.OnlinePayActivity;
import com.pridenix.catemodule.activity.OrderModifyPhoneActivity;
import com.pridenix.catemodule.activity.OrderSuccessActivity;
import com.pridenix.catemodule.activity.PayMethodActivity;
import com.pridenix.catemodule.activity.ShopCarActivity;
import com.pridenix.catemodule.entity.OutFoodSettlementEntity;
import com.pridenix.catemodule.view.outfoodmenu.ShopCarEntity;

import org.junit.After;
import org.junit.Test;

import pay.OnlinePayService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeoutTest extends ModuleTestBase {

	/**
	 * ShopCarEntity.getInstance() and BuyFoodDetailActivity.instance are static and outlive each
	 * test's screens, so they are reset here; a cart left over would shift the counts and totals
	 * the next test expects.
	 */
	@After
	public void putBackStatics() {
		ShopCarEntity.getInstance().clear();
		BuyFoodDetailActivity.instance = null;
	}

	/**
	 * tap and row reach rows through getChildAt, which returns null until the list has laid out
	 * rows from the backend reply, so the helper waits for at least one child.
	 */
	private MerchantDetailActivity merchant(int id) throws Exception {
		MerchantDetailActivity m = start(MerchantDetailActivity.class, new Intent().putExtra("merchantId", id));
		ListView dishes = m.findViewById(R.id.merchant_detail_dishes);
		await(() -> dishes.getChildCount() > 0);
		return m;
	}

	/** Puts counts[i] of the merchant's dish i in the cart and opens the cart from its bar. */
	private ShopCarActivity cart(int merchantId, int... counts) throws Exception {
		MerchantDetailActivity m = merchant(merchantId);
		for (int i = 0; i < counts.length; i++) {
			for (int n = 0; n < counts[i]; n++) {
				tap(m.findViewById(R.id.merchant_detail_dishes), i, R.id.item_shopcar_add);
			}
		}
		// The count bar starts the cart screen, but only as a recorded intent, so the helper
		// starts it itself.
		click(m, R.id.merchant_detail_count);
		return start(ShopCarActivity.class, next(m));
	}

	/**
	 * Submitting the cart asks the backend for a settlement, and the form is opened only after
	 * that reply, hence opened rather than next.
	 */
	private static Intent settle(ShopCarActivity cart) throws Exception {
		click(cart, R.id.tv_submit);
		return opened(cart, FillOrderInfoActivity.class);
	}

	/** The order detail as OrderSuccessActivity opens it, once loaded. */
	private BuyFoodDetailActivity detail(String orderId, String justOrder) throws Exception {
		BuyFoodDetailActivity d = start(BuyFoodDetailActivity.class, new Intent().putExtra("orderId", orderId)
				.putExtra("orderFinishState", 0).putExtra("justOrder", justOrder));
		// The title state text serves as the sign that the order reply has been shown; the other
		// fields are read only after it is non-empty.
		await(() -> text(d, R.id.buyfood_titlestate).length() > 0);
		return d;
	}

	/** The screen the activity opened, once a reply has led to it. */
	private static Intent opened(Activity screen, Class<?> next) throws Exception {
		// peekNextStartedActivity leaves the intent queued, so next can still take it once the
		// wait ends; polling with getNextStartedActivity would consume it.
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent intent = next(screen);
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void tap(ListView list, int row, int id) {
		list.getChildAt(row).findViewById(id).performClick();
		// The looper runs after each tap, so work the click posts, such as refreshing the bar or
		// the list, is done before the test reads them.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Unlike tap, this does not run the looper; callers that need posted work done call idle or
	 * await afterwards.
	 */
	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String row(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/**
	 * The count and the total are joined as "count|total", for example "2|43.0".
	 */
	private static String shown(ShopCarActivity cart) {
		return text(cart, R.id.tv_count) + "|" + text(cart, R.id.tv_totalprice);
	}

	private static int background(View v) {
		// The id of the resource the drawable was created from, so a selected or ended state can
		// be compared with an R.drawable id.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void dishesFillTheCartWhoseScreenRefreshesTheList() throws Exception {
		MerchantDetailActivity m = merchant(101);
		ListView dishes = m.findViewById(R.id.merchant_detail_dishes);
		TextView bar = m.findViewById(R.id.merchant_detail_count);
		// At merchant 101 the totals below imply dish 0 costs 18, dish 1 costs 25 and dish 2 costs
		// 6.5. Two adds on row 0, one on row 2 and one delete on row 0 leave 1 + 1 items: 18 + 6.5
		// = 24.5.
		tap(dishes, 0, R.id.item_shopcar_add);
		tap(dishes, 0, R.id.item_shopcar_add);
		tap(dishes, 2, R.id.item_shopcar_add);
		tap(dishes, 0, R.id.item_shopcar_del);
		assertEquals(2, ShopCarEntity.getInstance().getShopCarCount());
		assertEquals("购物车(2)  ¥24.5", bar.getText().toString());
		assertEquals("1", row(dishes, 0, R.id.item_shopcar_count));

		bar.performClick();
		Intent intent = opened(m, ShopCarActivity.class);
		assertEquals("老北京炸酱面馆|101|0|20.0", intent.getStringExtra("shopName") + "|" + intent.getStringExtra("ownerId")
				+ "|" + intent.getIntExtra("closing", -1) + "|" + intent.getFloatExtra("limitMoney", 0));
		ShopCarActivity cart = start(ShopCarActivity.class, intent);
		tap(cart.findViewById(R.id.lv_food), 0, R.id.item_shopcar_add);
		// The cart's result code is delivered to the merchant screen by hand. The bar and row 0
		// are expected to show the changed cart: dish 0 twice plus dish 2, 36 + 6.5 = 42.5.
		shadowOf(m).receiveResult(intent, shadowOf(cart).getResultCode(), null);
		idle();
		assertEquals("购物车(3)  ¥42.5", bar.getText().toString());
		assertEquals("2", row(dishes, 0, R.id.item_shopcar_count));
	}

	@Test
	public void cartChangesAndSettlesIntoTheOrderForm() throws Exception {
		ShopCarActivity cart = cart(101, 1, 1);
		ListView food = cart.findViewById(R.id.lv_food);
		// One each of dish 0 and dish 1 is 18 + 25 = 43.0. A third item adds 25 to give 68.0, and
		// deleting it returns the total to 43.0.
		assertEquals("2|43.0", shown(cart));
		tap(food, 1, R.id.item_shopcar_add);
		assertEquals("3|68.0", shown(cart));
		tap(food, 1, R.id.item_shopcar_del);
		assertEquals("2|43.0|选好了", shown(cart) + "|" + text(cart, R.id.tv_submit));

		Intent form = settle(cart);
		OutFoodSettlementEntity data = (OutFoodSettlementEntity) form.getSerializableExtra("data");
		// The actual price is the order price plus the delivery fee: 43 + 5 = 48.
		assertEquals("101|老北京炸酱面馆|43|5|48|卤煮", form.getStringExtra("ownerId") + "|" + form.getStringExtra("shopName") + "|"
				+ data.getOrderPrice() + "|" + data.getSendPrice() + "|" + data.getActualPrice() + "|" + data.getDishesList().get(1).getContentName());

		// The cart is expected to close when the order-finished broadcast is sent on the
		// application.
		app.sendBroadcast(new Intent("order.onlinepay.finish"));
		idle();
		assertTrue(cart.isFinishing());
	}

	@Test
	public void cartShows99PlusBlocksBelowMinimumClosesEmptyAndRefusesClosedShops() throws Exception {
		// A hundred of dish 2 shows the count as 99+ while the total stays exact: 100 × 6.5 =
		// 650.0.
		assertEquals("99+|650.0", shown(cart(101, 0, 0, 100)));

		ShopCarActivity cart = cart(101, 0, 0, 2);
		// Two of dish 2 make 13, and the merchant's minimum is 20.0, so the button shows 7.0 still
		// missing and cannot be clicked.
		assertEquals("还差¥7.0起送", text(cart, R.id.tv_submit));
		assertFalse(cart.findViewById(R.id.tv_submit).isClickable());
		ListView food = cart.findViewById(R.id.lv_food);
		// The first delete leaves one item and the cart stays open; the second empties it and the
		// cart closes.
		tap(food, 0, R.id.item_shopcar_del);
		assertFalse(cart.isFinishing());
		tap(food, 0, R.id.item_shopcar_del);
		assertTrue(cart.isFinishing());

		// Merchant 105 is closed: the closed text takes the total's place, the money label is
		// gone, and submitting only shows a toast.
		cart = cart(105, 1);
		assertEquals("商家已打烊", text(cart, R.id.tv_totalprice));
		assertEquals(View.GONE, cart.findViewById(R.id.tv_money).getVisibility());
		click(cart, R.id.tv_submit);
		assertEquals("商家已打烊", toast());

		cart = cart(101, 2);
		// With the backend stopped, the settlement request fails; the error toast appears and no
		// screen is started.
		backend.stop();
		click(cart, R.id.tv_submit);
		await(() -> "网络请求失败".equals(toast()));
		assertNull(shadowOf(cart).getNextStartedActivity());
	}

	@Test
	public void orderFormPlacesACashOrderWithANewPhone() throws Exception {
		FillOrderInfoActivity form = start(FillOrderInfoActivity.class, settle(cart(102, 1, 0, 2)));
		assertEquals("¥2/2份", row(form.findViewById(R.id.fillorder_dishes), 1, R.id.dishes_data));
		assertEquals("商品 ¥36  外卖费 ¥6  合计 ¥42", text(form, R.id.fillorder_total));

		click(form, R.id.fillorder_paymethod);
		Intent payIntent = opened(form, PayMethodActivity.class);
		PayMethodActivity pay = start(PayMethodActivity.class, payIntent);
		// The pay method screen opens with online selected. Choosing cash marks it and closes the
		// screen, and the form then shows cash on delivery.
		assertEquals(R.drawable.dingzuo_itemon, background(pay.findViewById(R.id.iv_online)));
		assertEquals(R.drawable.dingzuo_itemoff, background(pay.findViewById(R.id.iv_cash)));
		click(pay, R.id.rl_cash);
		assertEquals(R.drawable.dingzuo_itemon, background(pay.findViewById(R.id.iv_cash)));
		assertTrue(pay.isFinishing());
		shadowOf(form).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
		assertEquals("货到付款", text(form, R.id.fillorder_paymethod));

		click(form, R.id.fillorder_phone);
		Intent phoneIntent = opened(form, OrderModifyPhoneActivity.class);
		OrderModifyPhoneActivity phone = start(OrderModifyPhoneActivity.class, phoneIntent);
		assertEquals("新的订单联系手机号|修改订单手机号", text(phone, R.id.tv_tag) + "|" + text(phone, R.id.template_title_text));
		type(phone, R.id.et_phone, "13900139000");
		click(phone, R.id.tv_getcode);
		// The test waits until the code button stops being clickable, taken as the sign that
		// sending the code got its reply; codeSentTo then reads the code the backend issued for
		// that number.
		await(() -> !phone.findViewById(R.id.tv_getcode).isClickable());
		type(phone, R.id.et_code, backend.codeSentTo("13900139000"));
		click(phone, R.id.tv_submit);
		await(phone::isFinishing);
		// The phone screen's result intent carries the new number back to the form.
		shadowOf(form).receiveResult(phoneIntent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
		assertEquals("13900139000", text(form, R.id.fillorder_phone));

		type(form, R.id.fillorder_linkman, "王芳");
		type(form, R.id.fillorder_address, "朝阳区建国路88号");
		click(form, R.id.fillorder_submit);
		Intent done = opened(form, OrderSuccessActivity.class);
		// The order code is checked only by its pattern.
		assertTrue(done.getStringExtra("orderCode").matches("WM\\d{8}0101"));
		assertEquals("101|42.0", done.getStringExtra("orderId") + "|" + done.getFloatExtra("payMoney", 0));
		assertTrue(form.isFinishing());
		// After an order is placed, the cart is expected to be empty.
		assertEquals(0, ShopCarEntity.getInstance().getShopCarCount());

		BuyFoodDetailActivity order = detail("101", null);
		assertEquals("货到付款|联系方式：王芳   13900139000", text(order, R.id.buyfood_paystyle) + "|" + text(order, R.id.buyfood_contacttext));
	}

	@Test
	public void orderFormRefusesEmptyContactOrAddressAndSendsOnlineOrdersToPay() throws Exception {
		// Two of dish 0 are 36, and with the delivery fee of 5 the online payment is 41.0. Contact
		// and address are checked in that order, one missing field per submit.
		FillOrderInfoActivity form = start(FillOrderInfoActivity.class, settle(cart(101, 2)));
		click(form, R.id.fillorder_submit);
		assertEquals("请填写联系人", toast());
		type(form, R.id.fillorder_linkman, "王芳");
		click(form, R.id.fillorder_submit);
		assertEquals("请填写送餐地址", toast());
		type(form, R.id.fillorder_address, "朝阳区建国路88号");
		click(form, R.id.fillorder_submit);
		Intent pay = opened(form, OnlinePayActivity.class);
		assertEquals("101|41.0", pay.getStringExtra("orderId") + "|" + pay.getFloatExtra("payMoney", 0));
	}

	@Test
	public void detailPaysOnlineAndTheSuccessScreenLeadsBackToTheMerchants() throws Exception {
		BuyFoodDetailActivity order = detail("1", "OrderSuccessActivity");
		click(order, R.id.buyfood_detial_topay);
		Intent payIntent = opened(order, OnlinePayActivity.class);
		assertEquals("WM202612150001|41.0", payIntent.getStringExtra("orderCode") + "|" + payIntent.getFloatExtra("payMoney", 0));
		OnlinePayActivity pay = start(OnlinePayActivity.class, payIntent);
		click(pay, R.id.onlinepay_submit);
		idle();
		// With the default unpaid answer, the pay screen sets result code 50 with paystate 0 and
		// starts nothing.
		assertEquals(50, shadowOf(pay).getResultCode());
		assertEquals(0, shadowOf(pay).getResultIntent().getIntExtra("paystate", -1));
		assertNull(shadowOf(pay).getNextStartedActivity());

		// The service's test answer is static, so it is put back to unpaid in finally even if the
		// click throws.
		OnlinePayService.setAnswerForTest(OnlinePayService.PAID);
		try {
			click(pay, R.id.onlinepay_submit);
			idle();
		} finally {
			OnlinePayService.setAnswerForTest(OnlinePayService.UNPAID);
		}
		// The paid result from the pay screen is expected to mark the detail as paid and hide its
		// pay bar.
		shadowOf(order).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("已支付", text(order, R.id.buyfood_pay));
		assertEquals(View.GONE, order.findViewById(R.id.buyfood_detial_topayll).getVisibility());
		Intent success = opened(pay, OrderSuccessActivity.class);
		assertEquals("BuyFoodDetailActivity|1", success.getStringExtra("goActivity") + "|" + success.getStringExtra("orderId"));

		OrderSuccessActivity done = start(OrderSuccessActivity.class, success);
		click(done, R.id.tv_continue_order);
		idle();
		opened(done, MerchantListActivity.class);
		// Continuing to order is expected to open the merchant list and to leave the success,
		// detail and pay screens all finishing.
		assertTrue(done.isFinishing() && order.isFinishing() && pay.isFinishing());
	}

	@Test
	public void successScreenShowsTheCodeInRedAndOpensTheOrder() throws Exception {
		OrderSuccessActivity done = start(OrderSuccessActivity.class, new Intent().putExtra("orderCode", "WM202612150002")
				.putExtra("orderId", "2").putExtra("payMoney", 42f));
		Spanned code = (Spanned) done.<TextView>findViewById(R.id.tv_order_code).getText();
		// The second foreground span on the order code text is the one covering the code itself.
		ForegroundColorSpan red = code.getSpans(0, code.length(), ForegroundColorSpan.class)[1];
		assertEquals(0xFFE04843, red.getForegroundColor());
		assertEquals("WM202612150002", code.subSequence(code.getSpanStart(red), code.getSpanEnd(red)).toString());

		click(done, R.id.tv_look_order);
		Intent look = opened(done, BuyFoodDetailActivity.class);
		assertEquals("2|0|OrderSuccessActivity", look.getStringExtra("orderId") + "|" + look.getIntExtra("orderFinishState", -1)
				+ "|" + look.getStringExtra("justOrder"));
		assertTrue(done.isFinishing());
		// Opening the order is also expected to send the order-finished broadcast, as the first
		// broadcast the application recorded.
		assertEquals("order.onlinepay.finish", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void detailShowsTheOrderAndBackReturnsItsState() throws Exception {
		BuyFoodDetailActivity order = detail("1", "OrderSuccessActivity");
		ListView dishes = order.findViewById(R.id.buyfood_detail_listview);
		assertEquals("炸酱面 ¥18/2份", row(dishes, 0, R.id.dishes_name) + " " + row(dishes, 0, R.id.dishes_data));
		String shown = "";
		for (int id : new int[] {R.id.buyfood_titlestate, R.id.buyfood_titlenumber, R.id.buyfood_paystyle, R.id.buyfood_pay,
				R.id.buyfood_contacttext, R.id.buyfood_realmoney, R.id.buyfood_detialdesc}) {
			shown += text(order, id) + "|";
		}
		assertEquals("外卖订单待确认|订单号 WM202612150001|在线支付-|未支付|联系方式：张伟先生   13800138000|实收金额：¥41|注：如有退款请联系 010-65112233|", shown);
		assertEquals(View.VISIBLE, order.findViewById(R.id.buyfood_detial_topayll).getVisibility());
		assertEquals(View.GONE, order.findViewById(R.id.buyfood_detial_cancel).getVisibility());

		click(order, R.id.template_left_img);
		Intent back = shadowOf(order).getResultIntent();
		// Leaving with the back arrow is expected to return result 20 with state "0", Delete false
		// and readFlag 1.
		assertEquals("20|0|false|1", shadowOf(order).getResultCode() + "|" + back.getStringExtra("OrderFinishState") + "|"
				+ back.getBooleanExtra("Delete", true) + "|" + back.getIntExtra("readFlag", 0));
		assertTrue(order.isFinishing());
	}

	@Test
	public void pendingOrdersAreCancelledWithARefundPromptForPaidOnes() throws Exception {
		// Order 3 is pending but paid: cancelling succeeds, the dialog asks the user to get a
		// refund from the merchant, and the button becomes delete while the screen stays open.
		BuyFoodDetailActivity order = detail("3", "OrderSuccessActivity");
		assertEquals(View.GONE, order.findViewById(R.id.buyfood_detial_topayll).getVisibility());
		click(order, R.id.buyfood_detial_cancel);
		dialog().mSure.performClick();
		await(() -> "取消订单成功".equals(toast()));
		assertEquals("订单已取消，已付款项请联系商家退款", dialog().<TextView>findViewById(R.id.dialog_message).getText().toString());
		assertEquals("删除订单", text(order, R.id.buyfood_detial_cancel));
		assertFalse(order.isFinishing());

		// Order 2 is cash on delivery, so its pay field is empty; cancelling it closes the screen
		// with state "6".
		order = detail("2", null);
		assertEquals("货到付款|", text(order, R.id.buyfood_paystyle) + "|" + text(order, R.id.buyfood_pay));
		click(order, R.id.buyfood_detial_cancel);
		dialog().mSure.performClick();
		await(order::isFinishing);
		assertEquals("20|6", shadowOf(order).getResultCode() + "|" + shadowOf(order).getResultIntent().getStringExtra("OrderFinishState"));
	}

	@Test
	public void acceptedOrdersOnlyShowANoticeAndFinishedOnesAreDeleted() throws Exception {
		// Order 4 has been accepted by the merchant: cancel shows only a one-button notice, and
		// its button closes the dialog.
		BuyFoodDetailActivity order = detail("4", null);
		assertEquals(R.drawable.activity_content_btn_end, background(order.findViewById(R.id.buyfood_detial_cancel)));
		click(order, R.id.buyfood_detial_cancel);
		assertEquals("商家已经接单了，不能取消", dialog().<TextView>findViewById(R.id.dialog_message).getText().toString());
		assertEquals(View.VISIBLE, dialog().mConfirm.getVisibility());
		dialog().mConfirm.performClick();
		assertFalse(dialog().isShowing());

		// Order 5 is finished, so its button deletes the order, and the screen closes with Delete
		// set to true.
		order = detail("5", null);
		assertEquals("外卖订单商家已完成|删除订单", text(order, R.id.buyfood_titlestate) + "|" + text(order, R.id.buyfood_detial_cancel));
		click(order, R.id.buyfood_detial_cancel);
		dialog().mSure.performClick();
		await(order::isFinishing);
		assertEquals(20, shadowOf(order).getResultCode());
		assertTrue(shadowOf(order).getResultIntent().getBooleanExtra("Delete", false));
	}
}
