/*
 * Schedules and cancels one wake-up broadcast to AlarmReceiver through AlarmManager. Both methods
 * build an identical PendingIntent (same component, request code 0), so stopRemind cancels exactly
 * what sendRemind set, and sendRemind calls it first.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class WakeupAlarmManager {
    // Schedules a single AlarmReceiver broadcast dt days from now, replacing any pending one.
    public static void sendRemind(Context _context, int dt) {
        stopRemind(_context);
        // Adding to DAY_OF_YEAR rolls into later months and years, e.g. dt 3 on the 30th of a
        // 31-day month gives the 2nd of the next month at the same time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_YEAR, dt);
        try {
            Intent intent = new Intent(_context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
            // API 23 and up and API 19 to 22 both use setExact; below 19 the plain set call is
            // used, and RTC_WAKEUP wakes the device at that wall-clock time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            else
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } catch (Exception e) {
        }
    }
    /**
     * Cancelling when no matching alarm is pending has no effect.
     */
    public static void stopRemind(Context _context) {
        try {
            Intent intent = new Intent(_context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
        }
    }
}
