/*
 * Small helpers that read the device language and convert density-independent pixels to pixels.
 */
package com.solbelor.util;

import android.content.Context;

import java.util.Locale;

public class SuperUtil
{
	public static boolean isUsingChinese()
	{
		// Compares only the language, so every Chinese region counts, CHINA and TAIWAN alike.
		return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
	}

	/**
	 * Rounds to the nearest pixel, as FelAd does.
	 */
	public static int dip2px(Context context, int dipValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Density 1.5 and 33 dip give 49.5 + 0.5 = 50.
		return (int) (dipValue * scale + 0.5f);
	}
}
