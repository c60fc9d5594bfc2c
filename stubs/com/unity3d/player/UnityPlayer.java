// Stand-in for Unity's player: UnitySendMessage logs what the Unity scripts would receive
// (tag "Unity", as "object.method: text") instead of handing it to the engine.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
