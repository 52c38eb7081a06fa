/*
 * A plain mutable holder that goes from the purchase request to storage and to Unity; the
 * constructor does no validation.
 */
package com.solbelor.pay;

/**
 * An item the game buys: the store's product id, its price and how many the game grants.
 */
public class PayItem
{
	public String pid;
	public float price;
	public int count;

	public PayItem(String pid, float price, int count)
	{
		this.pid = pid;
		this.price = price;
		this.count = count;
	}
}
