/*
 * Callbacks for the result of loading the ad config, one for success and one for failure.
 */
package com.solbelor.felad;

public interface ConfigListener {

	void onConfigLoadSuccess();

	void onConfigLoadFailed();
}
