/*
 * Checks the reminder from scheduling through display. WakeupAlarmManager.sendRemind sets one
 * exact wake-up alarm at the given number of days ahead, aimed at AlarmReceiver. Firing the
 * alarm's PendingIntent posts one notification that opens StartUpActivity. stopRemind then leaves
 * no alarm scheduled.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.view.StartUpActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void keepsOneAlarmThatShowsTheReminder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        long before = ShadowSystem.currentTimeMillis();
        WakeupAlarmManager.sendRemind(context, 3);
        // A second request replaces the first alarm rather than adding another.
        WakeupAlarmManager.sendRemind(context, 3);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // A window of zero means an exact alarm, not an inexact one.
        assertEquals(0, alarm.getWindowLengthMs());
        // The offset is measured from a clock reading taken before the call. For 3 days it must
        // fall within 259,200,000 ± 3,600,000 ms.
        long ahead = alarm.getTriggerAtMs() - before;
        // Three calendar days: a daylight-saving change in between moves it by an hour.
        assertTrue(Math.abs(ahead - TimeUnit.DAYS.toMillis(3)) <= TimeUnit.HOURS.toMillis(1));
        // The alarm's intent targets AlarmReceiver by class name.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The alarm fires: its broadcast reaches the manifest's AlarmReceiver.
        alarm.operation.send();
        // The broadcast is queued on the paused main looper; idling runs onReceive.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // The title read from the extras is the one set on the builder.
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(StartUpActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        WakeupAlarmManager.stopRemind(context);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
