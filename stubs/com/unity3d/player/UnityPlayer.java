/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer: only the field the SDK reads,
 * the game's current activity (set by UnityPlayerActivity).
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;
}
