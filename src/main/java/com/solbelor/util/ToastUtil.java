/*
 * Shows long toasts from either a string resource id or literal text; the overloads differ only in
 * how the text is given.
 */
package com.solbelor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
	public static void alertLong(Context ctx, int resId)
	{
		Toast.makeText(ctx, resId, Toast.LENGTH_LONG).show();
	}

	public static void alertLong(Context ctx, String text)
	{
		Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
	}
}
