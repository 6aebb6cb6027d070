/*
 * Runs FBDemoActivity and presses its buttons by their labels. Each ad must be loaded before a
 * show is logged under the ad tag, and a shown ad must be loaded again before it shows a second
 * time.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.cocos2dx.cpp.view.FBDemoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FBDemoActivityTest {
    static final String TAG = "AudienceNetworkStandIn";

    @Test
    public void buttonsLoadAndShowBothAds() {
        FBDemoActivity activity = Robolectric.buildActivity(FBDemoActivity.class).setup().get();
        // The message view is looked up by its numeric id; the buttons are searched among its
        // parent's children.
        TextView message = activity.findViewById(2131099735);
        assertNotNull(message);
        ViewGroup root = (ViewGroup) message.getParent();
        ShadowLog.clear();

        click(root, "Show full-screen ad");
        click(root, "Show video ad");
        // A show pressed before any load logs nothing.
        assertEquals(0, ShadowLog.getLogsForTag(TAG).size());

        click(root, "Load full-screen ad");
        click(root, "Show full-screen ad");
        click(root, "Load video ad");
        click(root, "Show video ad");
        // The second video show finds nothing loaded, so each show message is counted once.
        click(root, "Show video ad");
        assertEquals(1, NativeCalls.logged(TAG, "show interstitial_placement_id"));
        assertEquals(1, NativeCalls.logged(TAG, "show rewarded_video_placement_id"));
    }

    /**
     * Matches exact button text among direct children only, clicks the first match and returns; an
     * absent label fails the test.
     */
    private static void click(ViewGroup root, String text) {
        for (int n = 0; n < root.getChildCount(); n++) {
            View child = root.getChildAt(n);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
