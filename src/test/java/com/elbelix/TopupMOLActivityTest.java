/*
 * Tests top-up through MOL from a logged-in game: Pay opens the top-up choice, a wallet or PIN
 * button opens the MOL screen, and the outcome is a complete or cancel toast or the portal's
 * refusal. It also checks the item-to-price table and the portal calls of Topup.
 */
package com.elbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalvoro.jointsdk.MainActivity;
import com.elbelix.internal.Topup;
import com.elbelix.model.GraphObject;
import com.elbelix.model.OrderInfo;
import com.mol.payment.MOLPayment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TopupMOLActivityTest extends SdkHarness {

	private MainActivity loggedIn() {
		portal.addAccount("eve", "secret1");
		MainActivity main = startSdk("7");
		logIn("eve", "secret1");
		awaitUnityMessage();
		return main;
	}

	@Test
	public void paidWalletPaymentSendsCentsAndCompletes() {
		MainActivity main = loggedIn();
		// Makes MOLPayment answer this payment as paid.
		MOLPayment.answerPaid(true);
		main.Pay("7", "hero", "300");
		tap(opened(TopupActivity.class), R.id.com_elbelix_topup_btn_molwallet);
		TopupMOLActivity mol = opened(TopupMOLActivity.class);
		await(() -> "充值完成".equals(ShadowToast.getTextOfLatestToast()));
		// Item 300 maps to 4.99, sent as 499 cents.
		assertTrue(ShadowToast.showedToast("Paid 499 USD"));
		assertTrue(mol.isFinishing());
	}

	@Test
	public void walletItemWithoutAPriceInThisGameIsCancelled() {
		MainActivity main = loggedIn();
		// Item 280 has no price in the table, so the MOL screen cancels and finishes.
		main.Pay("7", "hero", "280");
		tap(opened(TopupActivity.class), R.id.com_elbelix_topup_btn_molwallet);
		TopupMOLActivity mol = opened(TopupMOLActivity.class);
		assertEquals("取消充值", awaitToast());
		assertTrue(mol.isFinishing());
	}

	@Test
	public void orderWithoutLoginShowsThePortalsRefusal() {
		// No login comes first, so the portal refuses the order.
		MainActivity main = startSdk("7");
		main.Pay("7", "hero", "60");
		tap(opened(TopupActivity.class), R.id.com_elbelix_topup_btn_molpin);
		opened(TopupMOLActivity.class);
		assertEquals("Please log in again", awaitToast());
	}

	@Test
	public void itemIdsMapToPrices() {
		GraphObject.getInstance().setContext(app);
		// Each pair is item id and expected price; an unlisted id such as 280 gives an empty
		// price.
		String[][] cases = {{"60", "0.99"}, {"300", "4.99"}, {"280", ""}, {"600", "9.99"}, {"900", "5.99"},
				{"6000", "99.99"}, {"3", "19.99"}};
		for (String[] item : cases) {
			OrderInfo.getInstance().setBuyItem(item[0]);
			// Only create runs, and that is enough to set the price from the item.
			Robolectric.buildActivity(TopupMOLActivity.class, new Intent()).create();
			assertEquals(item[0], item[1], OrderInfo.getInstance().getPaypalBuyItem());
		}
	}

	@Test
	public void topupsOtherCallsPostTheirFormToThePortal() throws Exception {
		loggedIn();
		Topup topup = new Topup();
		JSONObject google = new JSONObject(topup.TopupGoogleCreateOrder("7", "sku1", "1", "", "", "0", "hero"));
		assertEquals("1", google.getString("state"));
		OrderInfo.getInstance().setDoAction(0);
		ElbeLix.getInstance().GameToTopup(app, "7", "hero", "4.99", "", null);
		// The PayPal order's message is the LY callback key below: it is accepted, while an
		// unknown key gives state 0.
		JSONObject paypal = new JSONObject(topup.TopupPayPalCreateOrder("ok"));
		assertEquals("1", paypal.getString("state"));
		assertEquals("1", topup.TopupIsShow());
		assertEquals("1", topup.MolWalletIsShow());
		assertEquals("1", new JSONObject(topup.LYcallback(paypal.getString("message"), "ly1")).getString("state"));
		assertEquals("0", new JSONObject(topup.LYcallback("nope", "ly1")).getString("state"));
	}
}
