// Stand-in for the Unity engine's game activity, which is not rebuilt: once created, it is
// UnityPlayer.currentActivity, as the running game activity is for the plugin.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets currentActivity; Unity's activity extends NativeActivity and here creates the
        // UnityPlayer view and starts the engine.
        UnityPlayer.currentActivity = this;
    }
}
