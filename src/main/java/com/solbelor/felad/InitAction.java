/*
 * A hook with no arguments; ConfigTest counts it to check that each config load finishes exactly
 * once.
 */
package com.solbelor.felad;

/**
 * Handed in by the library's caller; runs once the ad config has loaded or failed.
 */
public interface InitAction {

	void afterInit();
}
