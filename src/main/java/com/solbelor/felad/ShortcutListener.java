/*
 * A hook with no arguments; the tests also use it to learn that a config load has finished.
 */
package com.solbelor.felad;

/**
 * Handed in by the library's caller; runs after the ad config has loaded or failed.
 */
public interface ShortcutListener {

	void onCreatShortCut();
}
