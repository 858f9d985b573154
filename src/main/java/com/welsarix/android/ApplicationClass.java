/*
 * Shows a notification when the server has an enabled message whose text differs from the last
 * stored one, checking each time the app process comes to the foreground. onCreate saves the
 * application context in a static field and registers this object with ProcessLifecycleOwner,
 * which calls onAppForegrounded on ON_RESUME. fetchMessage sends the request asynchronously. The
 * response callback saves the new text under the "msg" preference, builds a notification, and
 * schedules it through AlarmManager to MyNotificationPublisher, which posts it.
 */
package com.welsarix.android;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import api.ApiClient;
import api.ApiService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import quiz.PreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplicationClass extends Application implements LifecycleObserver  {

    private final String TAG = "ApplicationClass";
    private String lastMessage = "";
    /**
     * Set in onCreate; getAppContext returns null before that.
     */
    private static Context appContext;

    /**
     * Invoked when application is moved to the background
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
    }

    /**
     * Invoked when application is moved to the foreground
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppForegrounded() {

        fetchMessage();
    }

    @Override public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Registers the annotated lifecycle methods; without this, onAppForegrounded never fires.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private void fetchMessage() {
        ApiClient.getInstance()
                .create(ApiService.class)
                .request("AIIIOQN9107:{", "checkMessage")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The body must be a JSON object with a boolean "Enable" and a string
                            // "Msg"; a missing key or malformed JSON throws JSONException and
                            // nothing is shown.
                            if (response.isSuccessful()) {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                boolean enable = jsonObject.getBoolean("Enable");
                                if (enable) {
                                    // A message is shown only when no "msg" is stored yet or when
                                    // its trimmed text differs from the stored one. The same text
                                    // again, even with different surrounding spaces, is skipped,
                                    // so repeated foregrounding does not repeat the notification.
                                    if (PreferenceHelper.getString2(getAppContext(), "msg") == null) {
                                        lastMessage = jsonObject.getString("Msg");
                                        PreferenceHelper.putString(getAppContext(), "msg", lastMessage);
                                        scheduleNotification(buildNotification(lastMessage), 100);
                                    } else if (!PreferenceHelper.getString2(getAppContext(), "msg").trim().equals(jsonObject.getString("Msg").trim())) {
                                        lastMessage = jsonObject.getString("Msg");
                                        PreferenceHelper.putString(getAppContext(), "msg", lastMessage);
                                        scheduleNotification(buildNotification(lastMessage), 100);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            String msg = e.getMessage();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });

    }

    public static Context getAppContext() {
        return ApplicationClass.appContext ;
    }

    private Notification buildNotification(String msg) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(msg);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");
        builder.setContentTitle("Study App");
        builder.setStyle(style);
        builder.setSmallIcon(R.drawable.ic_launcher_foreground);
        builder.setAutoCancel(true);
        // This channel id must match the one MyNotificationPublisher creates on Android O and
        // later.
        builder.setChannelId("100012");
        return builder.build();
    }

    private void scheduleNotification(Notification notification, int delay) {
        Intent notificationIntent = new Intent(this, MyNotificationPublisher.class);
        // The fixed id 1 makes a newer message replace the previous notification instead of adding
        // another.
        notificationIntent.putExtra(MyNotificationPublisher.notificationIdKey, 1);
        notificationIntent.putExtra(MyNotificationPublisher.notificationKey, notification);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so scheduling again before the alarm fires replaces the pending alarm and its
        // notification.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0 , notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
        // The delay is in milliseconds on the boot-relative clock; with 100 the alarm fires about
        // 0.1 s later and may wake the device.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

}
