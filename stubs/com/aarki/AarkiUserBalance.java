package com.aarki;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Aarki's balance service: holds the user's balance. check reads it when asked and
 * answers on the main thread, as a server's answer arrives; add answers at once.
 */
public class AarkiUserBalance
{
	public enum Status { OK, INSUFFICIENT_BALANCE }

	public interface Listener
	{
		void onFinished(Status status, Integer balance);
	}

	/** The user's balance at Aarki. */
	public static int balance = 0;

	public static void check(String placementId, final Listener listener)
	{
		final int read = balance;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onFinished(Status.OK, read);
			}
		});
	}

	/** A negative amount withdraws; one that would leave the balance below zero fails. */
	public static void add(String placementId, int amount, Listener listener)
	{
		if (balance + amount < 0)
		{
			listener.onFinished(Status.INSUFFICIENT_BALANCE, null);
			return;
		}
		balance += amount;
		listener.onFinished(Status.OK, balance);
	}
}
