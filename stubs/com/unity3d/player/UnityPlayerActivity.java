// Stand-in for Unity's player activity, which the Unity engine supplies to the game: a plain
// Activity, so that MainActivity runs without the engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
