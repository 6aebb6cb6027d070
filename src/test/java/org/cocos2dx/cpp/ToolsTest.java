/*
 * Checks the Tools helpers. Logging and print produce output only in test mode, and
 * isExcludeDevice matches two device names but not an emulator's.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.cpp.utils.Tools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void logsOnlyInTestMode() {
        ShadowLog.clear();
        Tools.setIsTestMode(false);
        Tools.LogError("T", "error");
        Tools.LogInfo("T", "info");
        Tools.print("printed");
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());
        // print logs under the tag "QQQ => ".
        assertTrue(ShadowLog.getLogsForTag("QQQ => ").isEmpty());

        Tools.setIsTestMode(true);
        Tools.LogError("T", "error");
        Tools.LogInfo("T", "info");
        Tools.print("printed");
        // Test mode is switched off before the assertions, so a failing one cannot leave it on for
        // later tests.
        Tools.setIsTestMode(false);
        // Two lines: one error and one info.
        assertEquals(2, ShadowLog.getLogsForTag("T").size());
        assertEquals(1, NativeCalls.logged("QQQ => ", "printed"));
    }

    @Test
    public void excludesOnlyTheTwoListedDevices() {
        ShadowBuild.setDevice("HWDRA-MG");
        assertTrue(Tools.isExcludeDevice());
        ShadowBuild.setDevice("p731f30");
        assertTrue(Tools.isExcludeDevice());
        ShadowBuild.setDevice("generic_x86");
        // A device name outside the two listed is not excluded.
        assertFalse(Tools.isExcludeDevice());
    }
}
