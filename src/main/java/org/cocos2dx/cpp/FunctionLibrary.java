/*
 * Logs each named game event at info level under the FunctionLibrary tag.
 */
package org.cocos2dx.cpp;

import android.util.Log;

/**
 * Reports the game's named events.
 */
public class FunctionLibrary {
    static final String TAG = "FunctionLibrary";

    public static void doEventByName(String eventName) {
        Log.i(TAG, "event: " + eventName);
    }
}
