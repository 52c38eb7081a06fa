/*
 * Wraps the store's billing service for one activity. initCheckout remembers the activity and
 * warns if billing is missing; sendPurchaseIntent asks for a product and routes the answer.
 * initCheckout must run first, because the answer handler uses the remembered activity.
 */
package com.solbelor.unityandroid.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.vending.billing.MarketBillingService;
import com.solbelor.pay.PayItem;
import com.solbelor.unityandroid.R;
import com.solbelor.unityandroid.pay.checkout.ResponseHandler;
import com.solbelor.util.ToastUtil;

/**
 * Buys items through the store's billing service.
 */
public class CheckoutManager
{
	private Activity _activity;

	public void initCheckout(Activity activity)
	{
		_activity = activity;

		// The warning stops nothing, and purchases can still be requested afterwards.
		if (!MarketBillingService.checkBillingSupported())
		{
			new AlertDialog.Builder(activity)
					.setTitle(R.string.felpay_billing_not_supported_title)
					.setMessage(R.string.felpay_billing_not_supported_message)
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}

	/**
	 * A paid answer stores the item; any other answer tells the user the purchase failed.
	 */
	public void sendPurchaseIntent(final PayItem item)
	{
		// Only the pid goes to the store; the whole item stays in the closure, so price and count
		// can be stored once the purchase is paid.
		MarketBillingService.requestPurchase(item.pid,
				new MarketBillingService.PurchaseListener()
				{
					@Override
					public void onPurchaseAnswer(String productId, boolean paid)
					{
						if (paid)
							ResponseHandler.purchaseResponse(_activity, item);
						else
							ToastUtil.alertLong(_activity, R.string.felpay_billing_fail);
					}
				});
	}
}
