package com.pridenix.catemodule;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.app.SinoValueManager;
import com.pridenix.catemodule.view.DialogOfSetting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.CateBackend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host for each test: a fresh backend replacement, the signed-in user u1001, the app
 * identity "1" and a location near the seeded merchants.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTestBase {

	protected CateBackend backend;
	protected Application app;
	private HttpServer fixed;
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void playHost() throws Exception {
		backend = new CateBackend(0);
		app = RuntimeEnvironment.getApplication();
		SinoValueManager.putValue(app, SinoCateModule.USER_ID, "u1001", true);
		SinoValueManager.putValue(app, SinoCateModule.USER_PHONE, "13800138000", true);
		SinoValueManager.putValue(app, SinoCateModule.APP_IDENTITY, "1", true);
		SinoValueManager.putValue(app, SinoCateModule.SERVER_URL, backend.baseUrl(), true);
		SinoValueManager.putValue(app, "app_location_latlng", new LatLng(39.9087, 116.3975), false);
	}

	/** Closes the screens that start() opened, so no countdown of theirs ticks into the next test. */
	@After
	public void stopBackend() {
		for (ActivityController<?> screen : screens) {
			screen.destroy();
		}
		backend.stop();
		if (fixed != null) {
			fixed.stop(0);
		}
	}

	/** Starts a server that answers every request with this reply until the test ends; returns its address. */
	protected String serve(byte[] reply) throws Exception {
		fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fixed.createContext("/", ex -> {
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		fixed.start();
		return "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
	}

	/** Points the module at a server that answers every request with this reply. */
	protected void answerAll(String json) throws Exception {
		SinoValueManager.putValue(app, SinoCateModule.SERVER_URL, serve(json.getBytes("UTF-8")), true);
	}

	/** Runs the main looper until the condition holds: replies come from other threads. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup();
		screens.add(controller);
		return controller.get();
	}

	/** The next screen the activity started. */
	protected static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static DialogOfSetting dialog() {
		return (DialogOfSetting) ShadowDialog.getLatestDialog();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
