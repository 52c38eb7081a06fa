/*
 * Sends reports to the ads server as HTTP GETs, each made of a fixed base path and a query from
 * the caller. Each report runs on a new thread of its own, so callers never wait and reports may
 * arrive in any order. A failure is logged and dropped, with no retry.
 */
package com.solbelor.unityandroid.net;

import com.solbelor.felad.FelAdManager;
import com.solbelor.unityandroid.UnityAndroidActivity;
import com.solbelor.unityandroid.debug.Debug;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Reports to the ads server, on the host of FelAdManager.CONFIG_BASE_PATH.
 */
public class NetUtils
{
	/**
	 * Keeps CONFIG_BASE_PATH up to and including its last slash, so a/b/config gives a/b/; with no
	 * slash the base is empty.
	 */
	private static final String BASE_PATH = FelAdManager.CONFIG_BASE_PATH.substring(0,
			FelAdManager.CONFIG_BASE_PATH.lastIndexOf('/') + 1);

	public static void SubmitGameStart()
	{
		// Needs currentActivity to be set; StartUpTest shows it is null once the activity is
		// destroyed.
		submit("gamestart?pname=" + UnityAndroidActivity.currentActivity.getPackageName());
	}

	/**
	 * Sends the report off the UI thread; a failure is only logged.
	 */
	public static void submit(final String query)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				DefaultHttpClient client = new DefaultHttpClient();
				try
				{
					// The entity is read to its end so the connection can be released; the body
					// itself is ignored.
					EntityUtils.consume(client.execute(new HttpGet(BASE_PATH + query)).getEntity());
				}
				catch (Exception ex)
				{
					Debug.print("submit failed: " + query + " " + ex);
				}
				finally
				{
					// Runs after success and failure alike and releases the client made for this
					// one report.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}
}
