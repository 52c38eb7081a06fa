/*
 * A fixed build switch whose answer is compiled in and never changes at run time.
 */
package com.solbelor.util;

public class BuildUtil
{
	/**
	 * The build's switch for ads; this build shows them.
	 */
	public static boolean canAdsVisiable()
	{
		return true;
	}
}
