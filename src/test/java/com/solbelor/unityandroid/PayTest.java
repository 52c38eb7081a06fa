/*
 * Covers buying through the activity's pay call, with the billing service set to answer paid,
 * unpaid or unsupported. A paid answer must reach both DataCache and the default preferences and
 * stay unconfirmed until Unity confirms it.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.solbelor.pay.PayItem;
import com.solbelor.unityandroid.pay.checkout.ResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest
{
	@Before
	public void setUp()
	{
		Host.reset();
	}

	private void pay(UnityAndroidActivity activity)
	{
		activity.pay(new PayItem("gold", 0.99f, 100));
		// Running the looper lets any work posted by the answer finish before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPaidItemIsStoredAndUnconfirmedUntilUnityConfirmsIt() throws Exception
	{
		// Set before start, because reset put the mode back to UNPAID.
		MarketBillingService.setForTest(MarketBillingService.Mode.PAID);
		UnityAndroidActivity activity = Host.start().get();

		pay(activity);

		assertEquals("gold", DataCache.lastPayItem().pid);
		PayItem stored = ResponseHandler.getCurrentItemFromStorage(activity);
		// Price and count make the round trip through the preferences unchanged.
		assertEquals(0.99f, stored.price, 0);
		assertEquals(100, stored.count);
		assertFalse(DataCache.isPayItemConfirmed());

		DataCache.confirmPayItem();
		assertTrue(DataCache.isPayItemConfirmed());
	}

	@Test
	public void anUnpaidPurchaseTellsTheUserAndStoresNothing() throws Exception
	{
		UnityAndroidActivity activity = Host.start().get();

		pay(activity);

		assertEquals("The purchase was not paid.", ShadowToast.getTextOfLatestToast());
		assertNull(DataCache.lastPayItem());
		// With nothing pending, the state counts as confirmed.
		assertTrue(DataCache.isPayItemConfirmed());
	}

	@Test
	public void unsupportedBillingShowsTheDialogAtStartUp() throws Exception
	{
		MarketBillingService.setForTest(MarketBillingService.Mode.UNSUPPORTED);
		// The warning comes from start-up, before any purchase is made.
		Host.start();

		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Billing not supported", dialog.getTitle());
		assertEquals("In-app billing is not available on this device.", dialog.getMessage());
	}
}
