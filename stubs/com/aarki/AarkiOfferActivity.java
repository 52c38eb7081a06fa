package com.aarki;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for Aarki's offers screen, opened as an activity for the placement. */
public class AarkiOfferActivity
{
	public static void launch(Activity activity, String placementId)
	{
		activity.startActivity(new Intent("com.aarki.OFFERS").putExtra("placementId", placementId));
	}
}
