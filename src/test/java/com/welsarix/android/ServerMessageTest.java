/*
 * Tests the message check that runs whenever the app comes to the foreground. The test expects
 * each return to make one server request. A new server message is stored under "msg" and scheduled
 * as an alarm, and when that alarm fires it is posted as a notification. A repeated message, or a
 * check the server has switched off, changes neither the stored text nor the alarm.
 * returnToForeground takes the running total of requests, so each call passes the count expected
 * so far, not an increment.
 */
package com.welsarix.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import java.time.Duration;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import api.ApiClient;
import quiz.PreferenceHelper;
import stubs.StubServer;

/**
 * The process-wide ProcessLifecycleOwner is set up once per sandbox and keeps every earlier test's
 * ApplicationClass as an observer: this class takes a sandbox of its own (the @Config).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.lifecycle")
public class ServerMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * This stays null until the first returnToForeground. Keeping it lets later calls send the
     * same activity to the background and back.
     */
    private ActivityController<TabbedActivity> launcher;

    /** Opens the app or leaves it and comes back; waits for the answer to the message check. */
    private void returnToForeground(int calls) throws InterruptedException {
        if (launcher == null) {
            launcher = Robolectric.buildActivity(TabbedActivity.class).setup();
        } else {
            launcher.pause().stop();
            // ProcessLifecycleOwner reports the app as stopped only after a short delay. Idling a
            // second lets that happen, so the resume below counts as a real return to the
            // foreground.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            launcher.start().resume();
        }
        // Retrofit builds an OkHttpClient as its call factory by default. Its dispatcher shows
        // whether a request is still in flight.
        OkHttpClient http = (OkHttpClient) ApiClient.getInstance().callFactory();
        // Waiting for both the request count and zero running calls ensures the answer's callback
        // has been queued before the final idle runs it.
        TestSupport.idleUntil(() -> server.requestCount() == calls && http.dispatcher().runningCallsCount() == 0);
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        server = TestSupport.server();
    }

    @Test
    public void newMessageIsStoredScheduledAndPostedOnce() throws Exception {
        server.setMessage("New chapter quizzes are out");
        // Running androidx.startup's provider sets up ProcessLifecycleOwner, whose foreground
        // events start the message check.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.welsarix.android.androidx-startup");
        returnToForeground(1);
        assertEquals("New chapter quizzes are out", PreferenceHelper.getString2(app, "msg"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Sending the alarm's PendingIntent directly imitates the alarm firing. The notification
        // is then expected under id 1, with the message as its big text.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("New chapter quizzes are out", posted.extras.getString(Notification.EXTRA_BIG_TEXT));

        returnToForeground(2); // the same message: nothing new is scheduled
        // Trigger times are compared, not counts, because the first alarm is still pending.
        assertEquals(alarm.triggerAtTime, alarms.peekNextScheduledAlarm().triggerAtTime);

        server.setMessage("Mock test 3 added");
        returnToForeground(3);
        assertEquals("Mock test 3 added", PreferenceHelper.getString2(app, "msg"));
        // A new message moves the alarm to a later time.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime > alarm.triggerAtTime);

        server.setEnabled(false); // switched off: nothing is stored or scheduled
        server.setMessage("Not yet");
        // The alarm is read again after the third check, so the comparison below sees only what
        // the fourth check did.
        alarm = alarms.peekNextScheduledAlarm();
        returnToForeground(4);
        assertEquals("Mock test 3 added", PreferenceHelper.getString2(app, "msg"));
        assertEquals(alarm.triggerAtTime, alarms.peekNextScheduledAlarm().triggerAtTime);

        // leaves the process-wide lifecycle stopped
        launcher.pause().stop().destroy();
        // The idle lets ProcessLifecycleOwner's delayed stop run before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
