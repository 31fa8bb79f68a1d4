// Stand-in for Unity's player class, which the Unity engine supplies when it loads the plug-in.
// Only the members the plug-in uses: the activity Unity runs in, and the message channel to the
// game, which here writes each message to the log under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    /** The activity that Unity runs in; whoever plays Unity's part sets it. */
    public static Activity currentActivity;

    /** Sends methodName(message) to the game object; logged as "gameObject.methodName(message)". */
    public static void UnitySendMessage( String gameObject, String methodName, String message ) {

        Log.i( "Unity", gameObject + "." + methodName + "(" + message + ")" );
    }
}
