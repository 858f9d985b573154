/*
 * Checks that the receiver NotifyService, when it gets request code "200", posts a pop-quiz
 * notification for a random chapter and sets itself again an hour later. setUp clears the
 * preferences and allows exact alarms. tearDown takes that permission back, because the flag is
 * static and would carry into later tests. popQuiz sends the broadcast and drains the main looper,
 * so the notification and the alarm exist before the test reads the shadows.
 */
package com.welsarix.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import quiz.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadows wrap the application's own system services, so they record what the app itself
     * posted and scheduled.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @Before
    public void setUp() {
        TestSupport.reset();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
    }

    /** The alarm as Settings sets it. */
    private void popQuiz() {
        // The request code goes in as a String extra. Idling the main looper then runs the
        // receiver and whatever work it posts.
        app.sendBroadcast(new Intent(app, NotifyService.class).putExtra("requestCode", "200"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popQuizNotifiesAndComesBackInAnHour() {
        popQuiz();
        int chapter = PreferenceHelper.getInt2(app, "randomnumber");
        // The chapter the receiver picked is kept under "randomnumber" and must be one of 0 to 11.
        // The "notification" flag must be set as well.
        assertTrue(PreferenceHelper.getBoolean2(app, "notification") && chapter >= 0 && chapter < 12);

        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Pop Quiz!", n.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivityQuestion.class.getName(), open.getComponent().getClassName());
        // Tapping the notification must open ActivityQuestion with that same chapter as the int
        // extra "title". The default of -1 makes a missing extra fail.
        assertEquals(chapter, open.getIntExtra("title", -1));

        ScheduledAlarm next = alarms.getScheduledAlarms().get(0);
        assertEquals(200, shadowOf(next.operation).getRequestCode());
        // The delay is the time until the next alarm fires. An hour is 3600000 ms, less the few
        // milliseconds this test has already run, so a 10-second window allows for that.
        long in = next.triggerAtTime - System.currentTimeMillis();
        assertTrue(in > 3590_000 && in <= 3600_000);

        // Firing the new alarm should post a second notification and leave exactly one alarm
        // pending, so each firing sets the next one.
        alarms.fireAlarm(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, notifications.size());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
