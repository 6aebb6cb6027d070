// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): a plain Activity whose
// runOnGLThread runs what it is given at once, as there is no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
