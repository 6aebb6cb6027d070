/*
 * Starts the app the way Android does: the manifest's launcher first, then the game screen it
 * opens. StartUpActivity waits on a real-time timer before starting AppActivity and finishing, so
 * tests poll until it finishes. The second test checks that StartUpActivity's startActivity drops
 * share and link intents but passes a plain one through.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.cocos2dx.cpp.view.StartUpActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /** The app as Android starts it: the manifest's launcher, then the game screen it opens. */
    @Test
    public void launcherOpensGameScreen() throws Exception {
        // Only reset, not startGame, because this test builds the launcher itself.
        NativeCalls.reset();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest, not from code, so the test follows what the
        // manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity startUp = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(1, NativeCalls.logged("MiUtils2", "login2 StartUpActivity"));
        ShadowActivity shadow = shadowOf(startUp);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling is not enough: the timer runs in real time, so nothing has started yet.
        assertNull(shadow.getNextStartedActivity());

        waitOutStartUpTimer(startUp);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, shadow.getPendingTransitionEnterAnimationResourceId());
        // Both ids are zero, so no transition animation was requested.
        assertEquals(0, shadow.getPendingTransitionExitAnimationResourceId());
        assertTrue(startUp.isFinishing());

        // The game screen is built from the very intent the launcher sent.
        Robolectric.buildActivity(AppActivity.class, next).setup();
        assertEquals("onIAPSetupCompleted true", NativeCalls.calls.get(0));
        // Billing setup is the first native call, and the ad sees one resume from setup.
        assertEquals(1, NativeCalls.logged("AdMobStandIn", "resume"));
    }

    @Test
    public void startActivityDropsShareAndLinkIntents() throws Exception {
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).create().get();
        ShadowActivity shadow = shadowOf(startUp);

        startUp.startActivity(new Intent(Intent.ACTION_SEND));
        startUp.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/some/path")));
        startUp.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.cocos2dx.cpp")));
        // A share intent, a web link and a store link all start nothing.
        assertNull(shadow.getNextStartedActivity());

        Intent plain = new Intent(startUp, AppActivity.class);
        startUp.startActivity(plain);
        assertEquals(plain, shadow.getNextStartedActivity());

        // Let the start-up timer fire here rather than in a later test.
        waitOutStartUpTimer(startUp);
    }

    /** StartUpActivity's timer runs in real time, 500 ms; its message then waits on the paused main looper. */
    private static void waitOutStartUpTimer(Activity startUp) throws InterruptedException {
        // Gives up after at most 50 × 100 ms = 5 s. With the 500 ms timer, it usually ends after
        // about five rounds, once the idled message finishes the activity.
        for (int n = 0; n < 50 && !startUp.isFinishing(); n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
