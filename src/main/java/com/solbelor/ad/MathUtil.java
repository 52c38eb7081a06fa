/*
 * Runs one of two callbacks by chance, so callers can pick a branch with a given probability.
 */
package com.solbelor.ad;

public class MathUtil
{
	/**
	 * Calls in() when a uniform draw from [0, 1) falls below weight, else out().
	 */
	public static void probabilityEvent(float weight, ProbabilityEvent event)
	{
		// Weight 0 always gives out(), a weight of 1 or more always gives in(), and 0.3 gives in()
		// about three times in ten.
		if (Math.random() < weight)
			event.in();
		else
			event.out();
	}
}
