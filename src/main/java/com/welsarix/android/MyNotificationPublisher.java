/*
 * Receives the alarm broadcast that ApplicationClass schedules and posts the notification carried
 * in its extras, under the id stored at notificationIdKey. The two key fields are shared with the
 * sender, so changing either string breaks the hand-off.
 */
package com.welsarix.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class MyNotificationPublisher extends BroadcastReceiver {

    public static String notificationIdKey = "notification-iddhs";
    public static String notificationKey = "notificationdhs";
    public final String channelId = "100012";
    public MyNotificationPublisher() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification myNotification = intent.getParcelableExtra(notificationKey);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification must belong to a channel, and this id matches
            // the one ApplicationClass sets on its builder.
            NotificationChannel channel = new NotificationChannel(channelId, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // A missing id extra falls back to 0.
        notificationManager.notify(intent.getIntExtra(notificationIdKey, 0), myNotification);
    }
}
