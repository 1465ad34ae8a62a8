// Stand-in for the Unity engine's UnityPlayer, which is not rebuilt: only the field the plugin reads.
package com.unity3d.player;

import android.app.Activity;

/**
 * Only currentActivity exists here; Unity's UnityPlayer is also the view that runs the engine.
 */
public class UnityPlayer {
    /** The running game activity; UnityPlayerNativeActivity sets it when created. */
    public static Activity currentActivity;
}
