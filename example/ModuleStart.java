/*
 * Runs the module end to end with Robolectric as the host. It starts the backend replacement and
 * writes the values the host would store: user, phone, login state, app identity, server URL and
 * location. It then builds the launcher activity the manifest names and pumps the main looper
 * until the merchant list has rows. Finally it prints the visible texts and draws the decor view
 * into a PNG. The values must be stored before the activity is built, because the merchant list
 * reads the stored location in its onCreate.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.app.SinoValueManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.CateBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the module as its host app would, with Robolectric as the Android host:
 * mvn -q test -Dtest=ModuleStart
 * It starts the backend replacement, plays the host's part, launches the manifest's launcher
 * screen, prints the texts on screen and writes target/merchant-list.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModuleStart {

	@Test
	public void start() throws Exception {
		// Its baseUrl is stored below as the server URL, so the module's requests reach this
		// backend.
		CateBackend backend = new CateBackend(0);
		Application host = RuntimeEnvironment.getApplication();
		SinoValueManager.putValue(host, SinoCateModule.USER_ID, "u1001", true);
		SinoValueManager.putValue(host, SinoCateModule.USER_PHONE, "13800138000", true);
		SinoValueManager.putValue(host, SinoCateModule.LOGIN_STATE, true, true);
		SinoValueManager.putValue(host, SinoCateModule.APP_IDENTITY, "1", true);
		SinoValueManager.putValue(host, SinoCateModule.SERVER_URL, backend.baseUrl(), true);
		// The key must match the one MerchantListActivity reads; without it that screen shows a
		// location toast and starts no search, and the wait loop below runs to its limit.
		SinoValueManager.putValue(host, "app_location_latlng", new LatLng(39.9087, 116.3975), false);

		// Resolves the activity the manifest marks as launcher, so the test opens whatever screen
		// the host would.
		Intent launch = host.getPackageManager().getLaunchIntentForPackage(host.getPackageName());
		// setup() drives the activity through create, start, resume and visible, so its views are
		// laid out before the lookups below.
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.merchant_list_listview);
		// The nearby search answers asynchronously; each pass sleeps 10 ms and then runs the
		// queued main-looper tasks. The loop stops at the first row or after 500 passes, and the
		// test goes on even if the list is still empty.
		for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println(texts(screen.getWindow().getDecorView()));

		View root = screen.getWindow().getDecorView();
		// The NATIVE graphics mode on the class is what lets draw render real pixels into this
		// ARGB_8888 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which under Maven is the project root,
		// where target already exists.
		FileOutputStream out = new FileOutputStream("target/merchant-list.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/merchant-list.png");
		backend.stop();
	}

	/** The texts shown under a view, a list's rows one to a line. */
	private static String texts(View view) {
		// Buttons and EditTexts are TextViews too, so their labels and contents count. Hidden or
		// empty ones give an empty string, and each shown text is followed by two spaces.
		if (view instanceof TextView) {
			return view.isShown() && ((TextView) view).length() > 0 ? ((TextView) view).getText() + "  " : "";
		}
		StringBuilder texts = new StringBuilder();
		// The instanceof check in the loop condition makes leaf views that are not groups return
		// an empty string. A ListView's children each get a leading newline, so every row starts
		// on its own line.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(view instanceof ListView ? "\n" : "").append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}
}
