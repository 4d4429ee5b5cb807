/*
 * Turns a scheduled reminder broadcast into a notification that opens the channel player.
 * onReceive copies the intent extras into instance fields, then posts at once or after Picasso has
 * tried to load the icon URL. buildandSendNotification and buildLocalNotification read those
 * fields, so they rely on onReceive having set them first. The notification id doubles as the
 * content PendingIntent's request code.
 */
package com.syveria.media.ui.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import java.util.HashSet;
import java.util.Set;

import com.syveria.media.R;
import com.syveria.media.ui.activity.ChannelPlayerActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Filled from the extras by onReceive and read when the notification is built.
     */
    int notificationId;
    String channelName;
    String channelId;
    String title;
    String icon;
    long actualStartTime;

    Bitmap iconBitmap;

    /**
     * Targets whose image is still loading. Picasso holds a target only weakly, so without this a
     * target could be collected before its image arrives.
     */
    private static final Set<Target> loading = new HashSet<>();

    @Override
    public void onReceive(Context context, Intent intent) {

        // The fallback large icon is decoded up front, so a notification posted without a URL
        // still has one.
        iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.exo_icon_play);

        channelName = intent.getStringExtra("channelName");
        channelId = intent.getStringExtra("channelId");
        title = intent.getStringExtra("title");
        icon = intent.getStringExtra("icon");
        // Missing extras default to 0, so reminders lacking an id all share notification id 0 and
        // replace one another.
        actualStartTime = intent.getLongExtra("actualStartTime",0);
        notificationId = intent.getIntExtra("notificationId",0);

        // Without an icon the notification is posted at once with the fallback icon; otherwise only
        // from these callbacks, with either the loaded image or the fallback icon.
        if (icon == null) { buildandSendNotification(context, notificationId); return; }
        // The broadcast is kept pending, so the process is not ended, until the image has loaded
        // or failed.
        final PendingResult pendingResult = goAsync();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                iconBitmap=bitmap;
                buildandSendNotification(context,notificationId);
                // The target is released, and the broadcast finished, only after the notification
                // has been posted.
                loading.remove(this);
                pendingResult.finish();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.exo_icon_play);
                buildandSendNotification(context,notificationId);
                loading.remove(this);
                pendingResult.finish();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Registered before the load starts, so the target is strongly reachable for the whole
        // load.
        loading.add(target);
        Picasso.get().load(icon).into(target);
    }

    private void buildandSendNotification(Context context,int id){
        Intent playerIntent = new Intent(context, ChannelPlayerActivity.class);
        playerIntent.putExtra("actualStartTime",actualStartTime);
        playerIntent.putExtra("notificationId",id);
        // The channel id travels as a string but is read as an int: "42" becomes 42, while null or
        // a non-number throws NumberFormatException.
        playerIntent.putExtra("channel_id",Integer.parseInt(channelId));
        // If the player is already in the task, activities above it are closed and it receives
        // this intent.
        playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the notification id as request code gives each reminder its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras of one with the same id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = buildLocalNotification(context, pendingIntent);
        NotificationManager manager = NotificationHelper.getNotificationManager(context);
        manager.notify(id, builder.build());
    }

    /**
     * Text reads "title - channelName"; iconBitmap must already hold the fallback or loaded image
     * when this is called.
     */
    public NotificationCompat.Builder buildLocalNotification(Context context, PendingIntent pendingIntent) {

        return new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_scheduled_outlined)

                .setLargeIcon(iconBitmap)
                .setContentTitle("Program Reminder")
                .setContentText(title + " - " + channelName)
                .setDefaults(Notification.DEFAULT_ALL)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setChannelId(NotificationHelper.NOTIFICATION_CHANNEL_ID);
    }
}
