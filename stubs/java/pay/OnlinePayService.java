/*
 * Stand-in for the online payment service, a billing service that cannot be had here. It takes no
 * money and answers unpaid; only a test's own call may set another answer.
 */
package pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class OnlinePayService {

	public static final int UNPAID = 0;
	public static final int PAID = 2;

	private static int answer = UNPAID;

	public interface PayListener {
		void onPayResult(int payState);
	}

	public static void setAnswerForTest(int payState) {
		answer = payState;
	}

	/**
	 * Answers with the pay state (0 unpaid, 2 paid) on the main thread.
	 */
	public static void pay(Activity activity, String orderCode, float money, final PayListener listener) {
		final int payState = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(payState);
			}
		});
	}
}
