/*
 * Forwards a named call to the Unity object GAME_OBJECT with an empty argument, so that object
 * must have a method of that name.
 */
package com.solbelor.unityandroid;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the plug-in's messages to the Unity game.
 */
public class MsgUtils
{
	/**
	 * The game object in the Unity scene that receives every message of the plug-in.
	 */
	public static final String GAME_OBJECT = "UnityAndroid";

	public static void SendMessage(String message)
	{
		UnityPlayer.UnitySendMessage(GAME_OBJECT, message, "");
	}
}
