package com.android.vending.billing;

/**
 * Stand-in for the store's billing service, which is not rebuilt here. Billing is supported and
 * every purchase is answered unpaid; only a test's own call to setForTest changes that.
 */
public class MarketBillingService
{
	public enum Mode { UNPAID, PAID, UNSUPPORTED }

	public interface PurchaseListener
	{
		void onPurchaseAnswer(String productId, boolean paid);
	}

	private static Mode mode = Mode.UNPAID;

	/** For tests only. */
	public static void setForTest(Mode testMode)
	{
		mode = testMode;
	}

	public static boolean checkBillingSupported()
	{
		return mode != Mode.UNSUPPORTED;
	}

	public static void requestPurchase(String productId, PurchaseListener listener)
	{
		listener.onPurchaseAnswer(productId, mode == Mode.PAID);
	}
}
