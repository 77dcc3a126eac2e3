/*
 * Stand-in for Unity's game activity: on create it becomes UnityPlayer.currentActivity,
 * the activity the SDK's Unity bridge (DHUnityHelper) works with.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
