/*
 * Drives the route screens through Robolectric against the backend that ModuleTestBase starts.
 * Each route screen is built either from the intent a merchant detail screen fires or from a
 * hand-made intent with latitude and longitude extras. Tests run the main looper until search
 * answers arrive, then read the walking or transit list rows, the progress dialog, toasts and the
 * "walklist" entry in SinoValueManager. The last two tests cover a missing user location, a
 * missing merchant position, a search that finds nothing, and answers that arrive after the user
 * has switched tabs.
 */
package com.pridenix.catemodule;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.pridenix.catemodule.activity.MerchantDetailActivity;
import com.pridenix.catemodule.app.SinoValueManager;
import com.pridenix.catemodule.baidumap.RoadDetailsActivity;
import com.pridenix.catemodule.baidumap.RouteRoadActivity;
import com.pridenix.catemodule.baidumap.RouteRoadTransitFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RouteTest extends ModuleTestBase {

	/** Opens the route screen of a merchant as its detail screen does. */
	private RouteRoadActivity routesOf(int merchantId) throws Exception {
		// Robolectric does not launch started activities itself, so the detail screen is built
		// here and the route screen is built later from the intent the detail fired.
		final MerchantDetailActivity detail = start(MerchantDetailActivity.class, new Intent().putExtra("merchantId", merchantId));
		// The route button is tapped only after the name has filled in, which shows the merchant
		// reply has been handled.
		await(() -> text(detail, R.id.merchant_detail_name).length() > 0);
		detail.findViewById(R.id.merchant_detail_route).performClick();
		return start(RouteRoadActivity.class, next(detail));
	}

	/**
	 * Joins a row's name, time and distance with "|"; getChildAt reaches only rows the list has
	 * laid out, so the position must be on screen.
	 */
	private static String row(ListView list, int position) {
		View row = list.getChildAt(position);
		return ((TextView) row.findViewById(R.id.item_route_name)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.item_route_time)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.item_route_distance)).getText();
	}

	@Test
	public void walkingRouteIsListedCachedAndOpensItsSteps() throws Exception {
		RouteRoadActivity route = routesOf(105);
		ListView list = (ListView) route.findViewById(R.id.baidumap_routewalkroad_listview);
		// Results come from other threads; the first row then gives 6823 m as 6823 / 1000 = 6.823
		// Km.
		await(() -> list.getChildCount() > 0);
		// 6823 m at the stand-in's walking speed.
		assertEquals("起点  终点|94 分钟|6.823 Km", row(list, 0));
		// The walking result is also stored under "walklist" with its single route, and the
		// progress dialog is gone once the list is filled.
		assertEquals(1, ((List<?>) SinoValueManager.getValue(app, "walklist", null)).size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Tapping the route opens its steps; that screen lists one step, numbered from 1, with the
		// start name on a second line.
		list.performItemClick(list.getChildAt(0), 0, 0);
		RoadDetailsActivity steps = start(RoadDetailsActivity.class, next(route));
		ListView stepList = (ListView) steps.findViewById(R.id.road_details_list);
		assertEquals(1, stepList.getCount());
		assertEquals("1. 朝终点方向步行6823米\n起点", stepList.getItemAtPosition(0));
	}

	@Test
	public void transitTabListsItsRouteAndASecondMerchantGetsItsOwn() throws Exception {
		RouteRoadActivity route = routesOf(105);
		route.findViewById(R.id.route_tab_transit).performClick();
		// The transit list lives in the tab's fragment, so its view can be null until the fragment
		// transaction runs; the wait checks that first.
		await(() -> route.findViewById(R.id.baidumap_routroad_listview) != null
				&& ((ListView) route.findViewById(R.id.baidumap_routroad_listview)).getChildCount() > 0);
		ListView list = (ListView) route.findViewById(R.id.baidumap_routroad_listview);
		assertEquals("1路 |18 分钟|6.823 Km", row(list, 0));
		// Tapping a transit route passes its three steps to the next screen as the "steplist"
		// string extra.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(3, next(route).getStringArrayListExtra("steplist").size());

		// Merchant 101 gets its own short walk of 56 m, shown as 0.056 Km, not merchant 105's
		// 6.823 Km route.
		RouteRoadActivity second = routesOf(101);
		ListView walk = (ListView) second.findViewById(R.id.baidumap_routewalkroad_listview);
		await(() -> walk.getChildCount() > 0);
		assertEquals("起点  终点|0 分钟|0.056 Km", row(walk, 0));
	}

	@Test
	public void missingLocationOrMerchantPositionAndFailedSearchAreReported() throws Exception {
		// With no stored user location the screen reports the failure at once and stores no
		// walking list.
		SinoValueManager.putValue(app, "app_location_latlng", null, false);
		RouteRoadActivity route = start(RouteRoadActivity.class, new Intent().putExtra("latitude", 39.97).putExtra("longitude", 116.3975));
		assertEquals("定位失败，请重试", toast());
		assertNull(SinoValueManager.getValue(app, "walklist", null));

		SinoValueManager.putValue(app, "app_location_latlng", new LatLng(39.9087, 116.3975), false);
		// Without latitude and longitude extras the merchant position is missing; showedToast
		// searches every toast shown, not only the latest.
		start(RouteRoadActivity.class, new Intent());
		assertTrue(ShadowToast.showedToast("商家位置加载失败，请重试"));

		// A merchant in another city: no route, and the progress dialog goes.
		RouteRoadActivity far = start(RouteRoadActivity.class, new Intent().putExtra("latitude", 31.23).putExtra("longitude", 121.47));
		far.findViewById(R.id.route_tab_transit).performClick();
		// Clearing earlier toasts means only an answer from this search can end the wait.
		ShadowToast.reset();
		await(() -> "抱歉，未找到结果".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ListView) far.findViewById(R.id.baidumap_routroad_listview)).getCount());
	}

	@Test
	public void failedGeocodeClosesTheDialogAndClosedTabsGetNoLateAnswer() throws Exception {
		RouteRoadActivity far = start(RouteRoadActivity.class, new Intent().putExtra("latitude", 31.23).putExtra("longitude", 121.47));
		far.findViewById(R.id.route_tab_transit).performClick();
		// Running the pending transaction attaches the transit fragment, which shows the dialog
		// while it searches; a null reverse-geocode result, passed straight to the fragment, then
		// stands for a failed lookup and must close it.
		far.getSupportFragmentManager().executePendingTransactions();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((RouteRoadTransitFragment) far.getSupportFragmentManager().findFragmentById(R.id.route_content)).onGetReverseGeoCodeResult(null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// With no merchant position the searches run without the dialog, so the user can switch tabs
		// before they answer.
		RouteRoadActivity route = start(RouteRoadActivity.class, new Intent());
		FragmentManager tabs = route.getSupportFragmentManager();
		// Transit, walk, then transit again: running each transaction at once attaches each
		// fragment, so each starts a search before any answer arrives.
		for (int tab : new int[] { R.id.route_tab_transit, R.id.route_tab_walk, R.id.route_tab_transit }) {
			route.findViewById(tab).performClick();
			tabs.executePendingTransactions();
		}
		ShadowToast.reset();
		// Idling the main looper delivers every pending answer, and fragments closed by the tab
		// switches must not show a toast.
		shadowOf(Looper.getMainLooper()).idle();
		// only the open transit tab's
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
