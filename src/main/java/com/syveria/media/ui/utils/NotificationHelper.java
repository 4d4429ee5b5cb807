/*
 * Schedules and cancels the alarms that deliver broadcasts to AlarmReceiver, and hands out a
 * NotificationManager that has the reminder channel. Static fields keep the manager and
 * PendingIntent of the latest schedule call, so the no-argument cancel methods affect only that
 * alarm within the current process. They stay null until a schedule call runs. Cancelling a given
 * reminder instead rebuilds a matching PendingIntent from its id.
 */
package com.syveria.media.ui.utils;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;
import java.util.Objects;

public class NotificationHelper {
    private static AlarmManager alarmManagerElapsed;
    /**
     * Shared with AlarmReceiver's builder, so the channel created here is the one each reminder
     * posts to.
     */
    public static String NOTIFICATION_CHANNEL_ID = "CH_ID";
    /**
     * Fixed request code for the periodic alarm, keeping it apart from reminders whose id differs.
     */
    private static int ALARM_TYPE_ELAPSED = 101;
    private static PendingIntent alarmIntentElapsed;


    private static AlarmManager alarmManagerRTC;
    private static PendingIntent alarmIntentRTC;

    /**
     * Sets one exact alarm at timeInMillis, a wall-clock time in milliseconds, rather than a
     * repeating one. The Calendar is used only for the log line.
     */
    public static void scheduleRepeatingRTCNotification(Context context, long timeInMillis, String channelId, String channelName, String title, int id, long actualStartTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        Intent intent = new Intent(context, com.syveria.media.ui.utils.AlarmReceiver.class);
        intent.putExtra("channelName",channelName);
        intent.putExtra("channelId",channelId);
        intent.putExtra("title",title);
        intent.putExtra("actualStartTime",actualStartTime);
        intent.putExtra("notificationId",id);
        // The reminder id is the request code, so scheduling again with the same id replaces that
        // alarm's time and extras instead of adding a second one.
        alarmIntentRTC = PendingIntent.getBroadcast(context, id,intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManagerRTC = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Log.d("Notification Helper", "scheduleRepeatingRTCNotification: "+calendar);
        // RTC_WAKEUP fires at the wall-clock time and wakes the device if it is asleep.
        alarmManagerRTC.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),alarmIntentRTC);

    }

    /**
     * The first alarm fires about fifteen minutes from now and then roughly every fifteen minutes.
     * ELAPSED_REALTIME does not wake the device, and the intent carries no extras.
     */
    public static void scheduleRepeatingElapsedNotification(Context context) {

        Intent intent = new Intent(context, com.syveria.media.ui.utils.AlarmReceiver.class);
        alarmIntentElapsed = PendingIntent.getBroadcast(context, ALARM_TYPE_ELAPSED,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManagerElapsed = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManagerElapsed.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() +
                        AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntentElapsed);

    }

    public static void cancelAlarmRTC() {
        // Does nothing when no RTC alarm has been scheduled in this process.
        if (alarmManagerRTC != null) {
            alarmManagerRTC.cancel(alarmIntentRTC);
        }

    }

    // Cancels the alarm of reminder id: the same PendingIntent (its request code and receiver), extras aside.
    public static void cancelAlarmRTC(Context context, int id) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, id,
                new Intent(context, com.syveria.media.ui.utils.AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void cancelAlarmElapsed() {
        // Does nothing when the periodic alarm has not been scheduled in this process.
        if (alarmManagerElapsed != null) {
            alarmManagerElapsed.cancel(alarmIntentElapsed);
        }

    }

    // Creates the reminder channel on Android O and newer before returning the manager.
    public static NotificationManager getNotificationManager(Context c) {
        // Runs for every notification; creating a channel whose id already exists does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Program Reminders", NotificationManager.IMPORTANCE_HIGH);

            // Throws NullPointerException if the system returns no notification service.
            Objects.requireNonNull(notificationManager).createNotificationChannel(channel);

            return notificationManager;
        } else {
            return (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }
}
