/*
 * A single callback that the ad code runs when the game's own dialog shows instead of a
 * full-screen ad.
 */
package com.solbelor.felad;

/**
 * Handed in by the library's caller; shows the game's own full-screen dialog.
 */
public interface GameShowListener {

	void showGameShowDialog();
}
