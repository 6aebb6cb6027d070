/*
 * Posts the reminder notification whenever its broadcast arrives, titled with the app name and
 * carrying the reminder text. A tap on it starts StartUpActivity. On Android O and later the
 * channel is created before the builder that names it. A fixed notification id means a later
 * reminder replaces the one still shown rather than adding a second.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.cocos2dx.cpp.view.StartUpActivity;

/**
 * Receives the alarm that WakeupAlarmManager schedules and shows the reminder notification.
 */
public class AlarmReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "remind";
    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.app_name);

        // A tap opens the game through its launcher.
        Intent open = new Intent(context, StartUpActivity.class);
        // A receiver's context is not an activity, and Android requires this flag to start an
        // activity from such a context.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, each reminder reuses and updates the same
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so
            // repeating this on every alarm is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(R.drawable.ic_remind)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.remind_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
