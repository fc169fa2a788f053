/*
 * Exercises the merchant list, merchant detail, favourites, coupon and share screens under
 * Robolectric, using the backend and helpers inherited from ModuleTestBase such as start, await,
 * next, toast and answerAll. Private helpers read what a screen shows: texts joins the visible
 * TextViews of the given ids, row renders one merchant row, panel reads the share dialog's items,
 * and opened checks which screen the intent from next targets. Replies arrive asynchronously, so
 * each test polls with await before asserting and idles the main looper where the screen posts an
 * update.
 */
package com.pridenix.catemodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.baidu.mapapi.model.LatLng;
import com.pridenix.catemodule.activity.*;
import com.pridenix.catemodule.app.*;
import com.pridenix.catemodule.baidumap.RouteRoadActivity;
import com.umeng.socialize.bean.*;
import com.umeng.socialize.controller.*;
import com.umeng.socialize.sso.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

public class MerchantTest extends ModuleTestBase {

	private static View view(Object in, int id) {
		// An Activity is searched from its decor view; anything else must be a View, or the cast
		// throws.
		return (in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in).findViewById(id);
	}

	private static void click(Object in, int id) {
		view(in, id).performClick();
	}

	/** The shown views' texts, each followed by a space. */
	private static String texts(Object in, int... ids) {
		String s = "";
		for (int id : ids) {
			// Hidden views add nothing, so two shown texts A and B give "A B " and none gives "".
			s += view(in, id).getVisibility() == View.VISIBLE ? ((TextView) view(in, id)).getText() + " " : "";
		}
		return s;
	}

	/** A merchant-list row: texts, shown icons, star drawable. */
	private static String row(ListView list, int i) {
		// A null convertView builds a fresh row, so each call reflects the current data and stored
		// settings.
		View r = list.getAdapter().getView(i, null, list);
		Drawable star = r.findViewById(R.id.food_list_item_star).getBackground();
		return texts(r, R.id.food_list_item_title, R.id.food_list_item_distance, R.id.food_list_item_address, R.id.food_list_item_custom,
				R.id.food_list_item_icon1, R.id.food_list_item_icon2, R.id.food_list_item_icon3) + (star == null ? 0 : shadowOf(star).getCreatedFromResId());
	}

	/** The share panel's rows. */
	private static String panel() {
		// Each item reads as a label, a newline and the share text, and the items are joined with
		// |.
		return String.join("|", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems());
	}

	private static Intent opened(Activity from, Class<?> screen) {
		Intent intent = next(from);
		// Compares class names, so the intent must name an explicit component.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Object merchantId(Activity from) {
		return opened(from, MerchantDetailActivity.class).getExtras().get("merchantId");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MerchantDetailActivity detail() {
		// Here 101 travels as an int extra; the multi-branch coupon path sends the id as a String.
		return start(MerchantDetailActivity.class, new Intent().putExtra("merchantId", 101));
	}

	@Test
	public void launcherListsNearbyMerchantsAndOpensOne() throws Exception {
		MerchantListActivity home = start(MerchantListActivity.class, new Intent(Intent.ACTION_MAIN));
		ListView list = (ListView) home.findViewById(R.id.merchant_list_listview);
		await(() -> list.getCount() == 8);
		// The asserted rows run by rising distance, from <100m through 645m to whole kilometres,
		// and each lists only the service icons its merchant has.
		assertEquals("老北京炸酱面馆 <100m 前门 北京菜 人均35元 外 订 惠 " + R.drawable.lb_star4_y, row(list, 0));
		assertEquals("川味小厨 645m 王府井 川菜 人均60元 外 订 惠 " + R.drawable.lb_star3_y, row(list, 1));
		assertEquals("江南小馆 1km 天坛 江浙菜 人均80元 外 " + R.drawable.lb_startwo_y, row(list, 2));
		assertEquals("粤式茶餐厅 2km 建国门 粤菜 人均70元 订 " + R.drawable.lb_star_y, row(list, 3));
		assertEquals("潮汕牛肉火锅 5km 三里屯 潮汕菜 人均110元 订 " + R.drawable.lb_star4_y, row(list, 6));
		assertEquals("西北面馆 6km 德胜门 西北菜 人均30元 外 订 " + R.drawable.meishi_icon_star1, row(list, 7));
		// Row 1 opens the detail of merchant 102, passed as an int.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(102, merchantId(home));

		// read per row; "1,2" matches "2" after a miss
		SinoValueManager.putValue(app, "app_location_latlng", null, false);
		SinoValueManager.putValue(app, SinoCateModule.APP_IDENTITY, "2", true);
		// With no stored location the distance reads 未知, and identity "2" drops 惠 from row 0 but
		// not from row 1.
		assertEquals("老北京炸酱面馆 未知 前门 北京菜 人均35元 外 订 " + R.drawable.lb_star4_y, row(list, 0));
		assertTrue(row(list, 1).contains(" 外 订 惠 "));
	}

	@Test
	public void merchantDetailOpensSeatRouteAndShare() throws Exception {
		MerchantDetailActivity detail = detail();
		await(() -> texts(detail, R.id.merchant_detail_name).length() > 0);
		assertEquals("老北京炸酱面馆 地址：东城区前门大街12号 电话：010-65112233 人均35元 ", texts(detail, R.id.merchant_detail_name,
				R.id.merchant_detail_address, R.id.merchant_detail_phone, R.id.merchant_detail_spend));

		// Seat booking receives the merchant's name and its int id.
		click(detail, R.id.merchant_detail_seat);
		Intent seat = opened(detail, SeatReservation.class);
		assertEquals("老北京炸酱面馆", seat.getStringExtra("merchantName"));
		assertEquals(101, seat.getExtras().get("merchantId"));

		click(detail, R.id.merchant_detail_route);
		Intent route = opened(detail, RouteRoadActivity.class);
		assertEquals("39.9091,116.3979", route.getDoubleExtra("latitude", 0) + "," + route.getDoubleExtra("longitude", 0));

		click(detail, R.id.merchant_detail_share);
		// The first row joins the name, average spend, address and description; the third ends
		// with the merchant share link carrying merchantId and productId.
		assertTrue(panel().matches("(?s)微信\n我发现 老北京炸酱面馆 这家店很不错，跟我一起去吧！ 人均消费：35元 东城区前门大街12号 地道老北京炸酱面"
				+ "\\|微信朋友圈\n.*\\|新浪微博\n.* http://o2o.example/o2o/share/merchant\\?merchantId=101&productId=1 \\|QQ\n.*\\|QQ空间\n.*"));
		assertEquals("http://img.example/o2o_img/zhajiang.jpg", image(detail));
		// Posting to the first platform fails here, which is reported by a toast.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		await(() -> "分享失败".equals(toast()));

		// no image: not the image folder's address
		MerchantDetailActivity noImage = start(MerchantDetailActivity.class, new Intent().putExtra("merchantId", 112));
		await(() -> texts(noImage, R.id.merchant_detail_name).length() > 0);
		click(noImage, R.id.merchant_detail_share);
		assertNull(getField(getField(noImage, "mController"), "shareImage"));
	}

	private static void pull(ListView list) {
		// The grandparent of the list: the list sits in the load-more container, which sits inside
		// the pull layout.
		View ptr = (View) list.getParent().getParent();
		// Down at y 100, then move and up at 400: a 300 px drag that track halves to 150 px, past
		// the header height at densities up to 3. onInterceptTouchEvent sees the move and starts
		// the pull; the up then reaches onTouchEvent and begins the refresh.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		}
	}

	/** The favourites list; its count includes the load-more footer. */
	private ListView favourites() {
		return (ListView) start(CollectMerchantActivity.class, new Intent()).findViewById(R.id.food_list_ptr_listview);
	}

	/** The load-more footer's text, "" while it is hidden. */
	private static String footer(ListView list) {
		// The last adapter position is the footer wrapper, whose only child is the text.
		TextView text = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	@Test
	public void favouritesPageLoadMoreRefreshAndOpen() throws Exception {
		ActivityController<CollectMerchantActivity> screen = Robolectric.buildActivity(CollectMerchantActivity.class,
				new Intent().setClass(app, CollectMerchantActivity.class)).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.food_list_ptr_listview);
		// Ten rows plus the footer.
		await(() -> list.getCount() == 11);
		assertEquals("老北京炸酱面馆 ", texts(list.getChildAt(0), R.id.item_collect_merchant_name));

		// Showing row 9 brings the footer into view and loads page two. 13 is twelve rows plus the
		// footer, and that reply says there is no more.
		list.setSelection(9);
		await(() -> list.getCount() == 13);
		assertEquals("没有更多数据了", footer(list));
		// With no more pages, reaching the end again starts nothing.
		list.setSelection(11);
		idle();
		assertEquals("没有更多数据了", footer(list));

		// Back at the top, so the list allows a pull.
		list.setSelection(0);
		idle();
		pull(list);
		// The refresh replaces both pages with page one and hides the footer again.
		await(() -> list.getCount() == 11);
		assertEquals("", footer(list));
		list.setSelection(9);
		await(() -> list.getCount() == 13);
		// back from another screen
		screen.pause().stop().restart().start().resume();
		// Returning to the screen reloads page one and drops page two.
		await(() -> list.getCount() == 11);

		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(102, merchantId((Activity) list.getContext()));
	}

	@Test
	public void favouritesEditSelectAllClearAndDelete() throws Exception {
		ListView list = favourites();
		Activity fav = (Activity) list.getContext();
		await(() -> list.getCount() == 11);
		// The title bar's right image switches to edit mode, which shows each row's checkbox.
		click(fav, R.id.template_right_img);
		idle();
		assertEquals(View.VISIBLE, view(list.getChildAt(0), R.id.item_collect_merchant_check).getVisibility());
		click(fav, R.id.delete);
		assertEquals("请至少选择一个商家", toast());
		click(fav, R.id.all_check);
		// Select all puts the count of 10 into the delete label, and a second tap clears it.
		assertEquals("编辑 删除(10) ", texts(fav, R.id.all_check, R.id.delete));
		click(fav, R.id.all_check);
		assertEquals("全选 删除 ", texts(fav, R.id.all_check, R.id.delete));

		click(list.getChildAt(0), R.id.item_collect_merchant_check);
		click(list.getChildAt(2), R.id.item_collect_merchant_check);
		click(fav, R.id.delete);
		await(() -> "删除成功".equals(toast()));
		idle();
		// Eight rows plus the footer remain, and the former second row is now at the top.
		assertEquals(9, list.getCount());
		assertEquals("川味小厨 ", texts(list.getChildAt(0), R.id.item_collect_merchant_name));

		// A new screen loads page one from the backend again.
		ListView again = favourites();
		await(() -> again.getCount() == 11);
		assertEquals("江南小馆 ", texts(again.getChildAt(1), R.id.item_collect_merchant_name));
	}

	@Test
	public void failedOrEmptyFavouritesRequestEndsTheLoading() throws Exception {
		backend.stop();
		ListView list = favourites();
		await(() -> "网络请求失败".equals(toast()));
		pull(list);
		// Child 0 of the pull layout is the header it inserts above the content.
		TextView header = (TextView) ((ViewGroup) list.getParent().getParent()).getChildAt(0);
		assertEquals("正在刷新...", header.getText().toString());
		// The failed reply still ends the refresh, hides the header and leaves the no-more footer.
		await(() -> header.getVisibility() == View.GONE);
		assertEquals("没有更多数据了", footer(list));

		answerAll("{\"rescode\":\"0000\",\"collentionList\":[]}");
		ListView none = favourites();
		await(() -> !"".equals(footer(none)));
		// With an empty collentionList only the footer remains, so the count is 1.
		assertEquals(1, none.getCount());
	}

	private CouponItemDetailsActivity coupon(String id, int state, String couponState) {
		// couponCodeId is "9" plus the id, and the offline screen shows it as the code.
		return start(CouponItemDetailsActivity.class, new Intent().putExtra("couponId", id).putExtra("state", state)
				.putExtra("couponCodeId", "9" + id).putExtra("couponState", couponState).putExtra("useTime", "2027-01-31")
				.putExtra("merChantId", "101"));
	}

	@Test
	public void couponShowsCallsAndSharesItsMerchant() throws Exception {
		CouponItemDetailsActivity c = coupon("c1", 0, "0");
		// More than one character is needed, since an empty shown view still adds a space.
		await(() -> texts(c, R.id.activity_coupon_details_shop).length() > 1);
		assertEquals("老北京炸酱面馆 东城区前门大街12号 优惠券编码:QJ1001 有效日期:2027-01-31 优惠券状态：未使用 ", texts(c, R.id.activity_coupon_details_shop,
				R.id.activity_coupon_details_dizhi, R.id.coupon_pwd, R.id.coupon_time, R.id.coupon_use_state));
		// There is only one merchant, so the branches row stays hidden.
		assertEquals(View.GONE, view(c, R.id.rl_activity_coupon_details_seeAll).getVisibility());
		WebView web = (WebView) ((ViewGroup) c.findViewById(R.id.coupon_desc)).getChildAt(0);
		// The description HTML goes to a WebView, which is child 0 of the description container.
		assertEquals("<p>单笔消费满30元立减5元</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		click(c, R.id.ll_activity_coupon_details);
		// This path passes the id as an int, while the multi-branch path below passes the String
		// "101".
		assertEquals(101, merchantId(c));

		click(c, R.id.activity_coupon_details_call);
		// The call button asks for confirmation first; sure starts ACTION_DIAL with the merchant's
		// phone and closes the dialog.
		assertEquals("您确定要拨打商家电话吗？ ", texts(dialog().getWindow().getDecorView(), R.id.dialog_message));
		dialog().mSure.performClick();
		Intent dial = next(c);
		assertEquals(Intent.ACTION_DIAL + " tel:010-65112233", dial.getAction() + " " + dial.getDataString());
		assertFalse(dialog().isShowing());

		click(c, R.id.activity_coupon_details_get);
		// Coupon sharing uses its own wording and a link carrying couponId, productId and
		// merchantId.
		assertTrue(panel().matches("(?s)微信\n我看到 老北京炸酱面馆 发优惠券啦！ 炸酱面立减5元 .*\\|新浪微博\n.*"
				+ "share/coupon\\?couponId=c1&productId=1&merchantId=101 \\|QQ\n炸酱面立减5元 优惠券！.*"));
	}

	@Test
	public void couponOfSeveralBranchesListsThemNearestFirst() throws Exception {
		CouponItemDetailsActivity c = coupon("c2", 1, "0");
		await(() -> texts(c, R.id.activity_coupon_details_seeAll).length() > 1);
		// state 1 shows as used, and the branches row counts three shops.
		assertEquals("优惠券状态：已使用 查看共3家分店 ", texts(c, R.id.coupon_use_state, R.id.activity_coupon_details_seeAll));

		click(c, R.id.ll_activity_coupon_details);
		Intent first = opened(c, MerchantDetailActivity.class);
		assertEquals("101", first.getExtras().get("merchantId"));
		// The detail screen also loads from the String id.
		MerchantDetailActivity detail = start(MerchantDetailActivity.class, first);
		await(() -> "老北京炸酱面馆 ".equals(texts(detail, R.id.merchant_detail_name)));

		click(c, R.id.rl_activity_coupon_details_seeAll);
		// beside 粤式茶餐厅
		SinoValueManager.putValue(app, "app_location_latlng", new LatLng(39.9087, 116.4270), false);
		// The location is stored before the list starts, so the list's order puts the nearby shop
		// first.
		ShopListActivity shops = start(ShopListActivity.class, opened(c, ShopListActivity.class));
		ListView list = (ListView) shops.findViewById(R.id.lv_shop);
		idle();
		String shown = texts(shops, R.id.tv_shop_count);
		for (int i = 0; i < 3; i++) {
			shown += texts(list.getChildAt(i), R.id.item_shop_name);
		}
		assertEquals("3店通用 粤式茶餐厅 老北京炸酱面馆 川味小厨 ", shown);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(103, merchantId(shops));

		// An empty shop list gives the no-shops label.
		assertEquals("无适用商家 ", texts(start(ShopListActivity.class,
				new Intent().putExtra("shopList", new java.util.ArrayList<>())), R.id.tv_shop_count));
	}

	@Test
	public void expiredOrMerchantlessCouponIsNotShared() throws Exception {
		CouponItemDetailsActivity c = coupon("c3", 0, "0");
		// c3 shows as expired even though couponState is "0".
		await(() -> "优惠券状态：已过期 ".equals(texts(c, R.id.coupon_use_state)));
		click(c, R.id.activity_coupon_details_get);
		assertEquals("网络请求失败", toast());

		backend.stop();
		// Cleared so that await sees this screen's toast and not the earlier one.
		ShadowToast.reset();
		CouponItemDetailsActivity offline = coupon("c1", 0, "1");
		await(() -> "网络请求失败".equals(toast()));
		// Offline, the screen falls back to the extras: code 9c1, and couponState "1" shown as
		// expired.
		assertEquals("优惠券编码:9c1 优惠券状态：已过期 ", texts(offline, R.id.coupon_pwd, R.id.coupon_use_state));

		answerAll("{\"rescode\":\"0000\",\"couponId\":\"c9\",\"couponCode\":\"QJ9\",\"couponDesc\":\"\",\"state\":\"0\",\"merchantsList\":[]}");
		CouponItemDetailsActivity merchantless = coupon("c9", 0, "0");
		await(() -> "优惠券编码:QJ9 ".equals(texts(merchantless, R.id.coupon_pwd)));
		// Cleared so that the assertion reads only the toast of the share attempt.
		ShadowToast.reset();
		click(merchantless, R.id.activity_coupon_details_get);
		assertEquals("网络请求失败", toast());
	}

	/** The image last given to the share controller. */
	private static Object image(Activity a) {
		// Reaches the share controller's image source by reflection; the source may be a link or a
		// drawable id.
		return getField(getField(getField(a, "mController"), "shareImage"), "source");
	}

	@Test
	public void shareTextsImagesDirectPostsAndSignIn() throws Exception {
		MerchantDetailActivity detail = detail();
		// 120 NUL characters turned into 面 make a name too long for one post.
		String name = new String(new char[120]).replace('\0', '面'), url = "http://o2o.example/s?m=1";
		detail.o2oSetShare(name, "d", "35", "地址", null, "", url);
		String sina = panel().split("\\|")[2];
		assertTrue(sina.endsWith("面…" + url + " "));
		// The third row's text is cut to 140 characters and ends with an ellipsis before the link
		// and a trailing space.
		assertEquals("新浪微博\n".length() + 140, sina.length());

		detail.setShare("名", "内容", null, "http://u", "1");
		// With no platform the panel shows each row's text; the second row puts the content before
		// the name, and the third keeps only the content.
		assertEquals("微信\n名 内容|微信朋友圈\n内容 名|新浪微博\n内容|QQ\n名 内容|QQ空间\n名 内容", panel());
		// Image value "1" selects share_icon and "2" selects share_qr_code, while a link is used
		// as given.
		assertEquals(R.drawable.share_icon, image(detail));
		detail.setShare("名", "内容", null, "http://u", "2");
		assertEquals(R.drawable.share_qr_code, image(detail));

		// Giving a platform posts directly, without the panel; here the post fails.
		detail.setShare("名", "内容", SHARE_MEDIA.QQ, "http://u", "http://img.example/a.png");
		assertEquals("http://img.example/a.png", image(detail));
		await(() -> "分享失败".equals(toast()));
		try {
			// A result of 200 makes the post succeed; the finally block restores the failing code
			// for the tests that follow.
			UMSocialService.setPostResultForTest(200);
			detail.setShare("名", "内容", SHARE_MEDIA.SINA, "http://u", "1");
			await(() -> "分享成功".equals(toast()));
		} finally {
			UMSocialService.setPostResultForTest(40002);
		}

		int[] got = {0};
		// A handler registered for request code 5650 receives the activity result that has that
		// code.
		new UMSsoHandler(5650, null, null) {
			@Override
			public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
				got[0] = resultCode;
			}
		}.addToSocialSDK();
		shadowOf(detail).callOnActivityResult(5650, Activity.RESULT_OK, null);
		new SinaSsoHandler().addToSocialSDK();
		assertEquals(Activity.RESULT_OK, got[0]);
	}

	@Test
	public void fetchedImageIsShrunk() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 200x120 image comes back as 50x50, so the shrink doesn't keep the aspect ratio.
		ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "png", png);
		// called on a worker thread
		AtomicReference<Bitmap> got = new AtomicReference<>();
		// AtomicReference carries the bitmap set on the worker thread back to the test thread.
		detail().getBitmapFromNet(serve(png.toByteArray()), got::set);
		await(() -> got.get() != null);
		assertEquals("50x50", got.get().getWidth() + "x" + got.get().getHeight());
	}
}
