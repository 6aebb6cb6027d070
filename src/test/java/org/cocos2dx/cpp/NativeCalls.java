/*
 * Robolectric shadows record the native methods of IAPServiceLibrary and RewardedAdsLibrary. Each
 * call is appended to calls as a string, such as "onPurchaseCompleted remove_ads true", for tests
 * to compare in order. reset clears the statics that would otherwise leak between tests. startGame
 * resets and then runs AppActivity through Robolectric's full setup. logged counts log lines
 * matching both tag and message.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.gooleplay.billing.BillingClientLifecycle;
import org.cocos2dx.cpp.reward.RewardedAdsLibrary;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Records the calls into the game's C++ side (its native methods), and starts the game screen afresh. */
public class NativeCalls {
    /**
     * Shared by every test; tests clear it after startGame when they want to skip the setup calls.
     */
    static final List<String> calls = new ArrayList<>();

    @Implements(IAPServiceLibrary.class)
    public static class ShadowIAPServiceLibrary {
        @Implementation
        protected static void onIAPSetupCompleted(boolean success) {
            calls.add("onIAPSetupCompleted " + success);
        }

        @Implementation
        protected static void onProductsSyncCompleted() {
            calls.add("onProductsSyncCompleted");
        }

        @Implementation
        protected static void onPurchaseCompleted(String productID, boolean success) {
            // The boolean is written via string concatenation, so it appears as true or false.
            calls.add("onPurchaseCompleted " + productID + " " + success);
        }
    }

    @Implements(RewardedAdsLibrary.class)
    public static class ShadowRewardedAdsLibrary {
        @Implementation
        protected static void onNativeRewardedAdLoaded() {
            calls.add("onNativeRewardedAdLoaded");
        }

        @Implementation
        protected static void onRewardedAdViewed() {
            calls.add("onRewardedAdViewed");
        }
    }

    /** Statics outlive a test in the shared sandbox: the billing singleton and what was seen are cleared. */
    static void reset() {
        // With the singleton gone, the next start builds and connects a new lifecycle rather than
        // reusing a connection that an earlier test disconnected or destroyed.
        ReflectionHelpers.setStaticField(BillingClientLifecycle.class, "INSTANCE", null);
        // Cleared so that a sync left unfinished by an earlier test does not carry into the next
        // one.
        IAPServiceLibrary.mIsPurchaseSyncing = false;
        calls.clear();
        ShadowLog.clear();
    }

    static ActivityController<AppActivity> startGame() {
        reset();
        // setup runs create, start, post-create, resume and visible, so onCreate's billing and ad
        // setup and onResume all run here.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    static long logged(String tag, String message) {
        // Requires equal messages, not containment, and counts repeats.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }
}
