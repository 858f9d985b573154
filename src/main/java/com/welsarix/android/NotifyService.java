/*
 * Handles a recurring pop-quiz broadcast. Each time, it picks a random chapter and stores it with
 * the "notification" flag for ActivityQuestion to read. It then posts a notification that opens
 * ActivityQuestion. On Android S and later it also schedules the next broadcast to itself one hour
 * ahead, reusing the incoming "requestCode" extra, so the first sender must supply that extra as a
 * numeric string.
 */
package com.welsarix.android;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import quiz.PreferenceHelper;

public class NotifyService extends BroadcastReceiver {
    public NotifyService() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Random r = new Random();
        // The range is 0 to 11, so ActivityQuestion loads one of ch1 to ch12.
        int chapterIndex = r.nextInt(12);

        PreferenceHelper.putBoolean(context, "notification", true);

        PreferenceHelper.putInt(context, "randomnumber", chapterIndex);

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, ActivityQuestion.class);
        notificationIntent.putExtra("title", chapterIndex);
        // CLEAR_TOP with SINGLE_TOP reuses an ActivityQuestion already on top instead of stacking
        // another.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent whose extras are
            // replaced each time, so any posted notification opens the latest chapter.
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Schedule the next broadcast one hour from now
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                Intent intentAlarm = new Intent(context, NotifyService.class);
                // Passes the request code on, so each chained alarm keeps the same code and
                // replaces the pending alarm rather than adding another.
                intentAlarm.putExtra("requestCode", intent.getStringExtra("requestCode"));
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(intent.getStringExtra("requestCode")), intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                // Newer Android versions can refuse exact alarms by throwing SecurityException;
                // catching it lets the notification below still be posted.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = "Click to view today's Question.";
            String name = "Pop Quiz!";
            String id = "default";

            // Create the notification channel but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            if (mNotifyManager != null) {
                mNotifyManager.createNotificationChannel(mChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
        builder.setAutoCancel(true)
                .setDefaults(-1)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle("Pop Quiz!")
                .setContentText("Click to view today's Question.")
                .setContentIntent(contentIntent);
        // The id is the current time cast to int, so notifications posted at different moments
        // usually get different ids and stack instead of replacing each other.
        mNotifyManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
