package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's player: keeps and prints each message sent to the game.
 */
public class UnityPlayer
{
	/** Each message as "GameObject.Method(param)", in the order sent. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Only logs the message here, whereas Unity calls the named method on the named GameObject.
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String param)
	{
		String message = gameObject + "." + methodName + "(" + param + ")";
		messages.add(message);
		System.out.println("Unity <- " + message);
	}
}
