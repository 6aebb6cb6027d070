// Stand-in for an outside sign-in SDK (not rebuilt here): it logs the call and lets the caller go on.
package com.sjk;

import android.app.Activity;
import android.util.Log;

public class MiUtils2 {
    public static void login2(Activity activity) {
        Log.i("MiUtils2", "login2 " + activity.getClass().getSimpleName());
    }
}
