// Stand-in for the MOL payment SDK: no payment is made. It answers unpaid (a result other than
// "A10000", with a resultInfo); only a test's own call to answerPaid(true) makes it answer paid.
// The resultInfo names what was asked for: the amount in cents and currency, or the PIN.
package com.mol.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class MOLPayment {

	public static final String PAID = "A10000";
	public static final String NOT_PAID = "CANCELLED";

	private static boolean answerPaid = false;

	public MOLPayment(Context context, String secretKey, String applicationCode) {
	}

	public static void setTestMode(boolean testMode) {
	}

	/** For tests only: whether the next payments answer paid. */
	public static void answerPaid(boolean paid) {
		answerPaid = paid;
	}

	public void pinPay(Activity activity, Bundle bundle, PaymentListener listener) {
		answer(bundle, "PIN", listener);
	}

	public void walletPay(Activity activity, Bundle bundle, PaymentListener listener) {
		answer(bundle, bundle.getInt("amount") + " " + bundle.getString("currencyCode"), listener);
	}

	private void answer(Bundle request, String what, PaymentListener listener) {
		Bundle result = new Bundle();
		result.putString("referenceId", request.getString("referenceId"));
		result.putString("result", answerPaid ? PAID : NOT_PAID);
		result.putString("resultInfo", (answerPaid ? "Paid " : "Not paid ") + what);
		listener.onBack(answerPaid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
	}
}
