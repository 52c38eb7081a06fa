/*
 * The two outcomes that MathUtil.probabilityEvent picks between; each draw runs exactly one of
 * them.
 */
package com.solbelor.ad;

public interface ProbabilityEvent
{
	void in();

	void out();
}
