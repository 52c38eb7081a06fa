package net.youmi.android.appoffers;

import android.content.Context;

/** Stand-in for Youmi's points service: holds the user's balance. */
public class YoumiPointsManager
{
	/** The user's balance at Youmi. */
	public static int points = 0;

	public static int queryPoints(Context context)
	{
		return points;
	}

	public static boolean spendPoints(Context context, int amount)
	{
		if (amount > points)
			return false;
		points -= amount;
		return true;
	}
}
