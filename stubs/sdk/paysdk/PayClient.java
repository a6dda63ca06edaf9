package paysdk;

import android.app.Activity;

/**
 * Stand-in for the pay service's client SDK (billing is not rebuilt here). Its pay call answers
 * UNPAID, as a user who leaves the pay sheet without paying; only a test's own call to
 * {@link #answerForTest} makes it answer otherwise.
 */
public class PayClient {
	public static final String PAID = "paid";
	public static final String UNPAID = "unpaid";

	private static volatile String answer = UNPAID;

	public PayClient(Activity activity) {
	}

	/** Blocks like the real SDK does, so call it off the main thread; returns PAID or UNPAID. */
	public String pay(String payStr) {
		return answer;
	}

	public static void answerForTest(String next) {
		answer = next;
	}
}
