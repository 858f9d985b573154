/*
 * Tests the Settings activity, opened the way a user reaches it from TabbedActivity's menu. It
 * opens locked, showing the center layout, until "loggedin" is set, either by a PIN the server
 * accepts or by a purchase the billing callback reports. After that it shows the reminder panel,
 * the top layout. There a number picker sets how many daily times exist, each time field opens a
 * time picker, and each chosen time schedules a NotifyService alarm with request code 100, 200 or
 * 300. The helpers below read views and preferences and pick alarms out of AlarmManager's schedule
 * by receiver and request code.
 */
package com.welsarix.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import quiz.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final long HOUR = 3600_000L;
    private final Context app = RuntimeEnvironment.getApplication();
    private Settings s;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Lets the app set exact alarms. tearDown revokes this because the flag is static and
        // would leak into other tests.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
    }

    /** Opens Settings as the user does: TabbedActivity's menu. */
    private void open() {
        TabbedActivity tabs = Robolectric.buildActivity(TabbedActivity.class).setup().get();
        shadowOf(tabs).clickMenuItem(R.id.action_settings);
        // Settings is built from the intent that TabbedActivity actually started, so it gets
        // whatever extras the menu path adds.
        s = Robolectric.buildActivity(Settings.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    private void unlockAndOpen() {
        PreferenceHelper.putBoolean(app, "loggedin", true);
        open();
    }

    private String text(int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return s.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        s.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a time field and sets the time in the picker that shows. */
    private void pick(int id, int hour, int minute) {
        click(id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pop-quiz alarms, by request code. */
    private List<ScheduledAlarm> alarms(int requestCode) {
        List<ScheduledAlarm> out = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Keeps only NotifyService alarms with this request code, so alarms the app sets for
            // other purposes are never counted.
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(NotifyService.class.getName())
                    && shadowOf(a.operation).getRequestCode() == requestCode) out.add(a);
        }
        return out;
    }

    private void verify(String email, String pin) throws InterruptedException {
        ((EditText) s.findViewById(R.id.email_EditText)).setText(email);
        ((EditText) s.findViewById(R.id.pin_editText)).setText(pin);
        click(R.id.verify_button);
        // Verification is a network call. The progress bar going away marks the answer as handled.
        // If the activity never shows the bar, for example for blank input, this returns after a
        // single idle.
        TestSupport.idleUntil(() -> !shown(R.id.progressBar));
    }

    private boolean locked() {
        // All three must hold. A screen that has switched panels but not stored the flag, or the
        // reverse, counts as not locked.
        return shown(R.id.center_Layout) && !shown(R.id.top_layout) && !PreferenceHelper.getBoolean2(app, "loggedin");
    }

    private static Purchase purchase(int state, boolean acknowledged) throws JSONException {
        // Builds a Purchase from its JSON form. The tests expect a purchaseState of 1 to unlock
        // and 4 not to.
        return new Purchase("{\"purchaseState\":" + state + ",\"purchaseToken\":\"t\",\"productId\":\"com.welsarix.dhsextrft\","
                + "\"acknowledged\":" + acknowledged + "}", "sig");
    }

    private void purchasesUpdated(int code, List<Purchase> purchases) {
        // Calls the billing callback directly, as the billing client would at the end of a
        // purchase flow.
        s.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), purchases);
    }

    @Test
    public void opensLockedUntilLoggedInThenShowsStoredTimes() {
        open();
        // With cleared preferences, the first open is locked.
        assertTrue(locked());

        PreferenceHelper.putBoolean(app, "loggedin", true);
        PreferenceHelper.putInt(app, "notificationsNumber", 3);
        PreferenceHelper.putString(app, "timeone", "08:00 AM");
        PreferenceHelper.putString(app, "timethree", "09:30 PM");
        open();
        assertTrue(shown(R.id.top_layout) && !shown(R.id.center_Layout));
        assertEquals(3, s.numberPicker.getValue());
        // A time that was never stored shows the placeholder "Select time". The third field still
        // shows its stored value, and each visible field is set by the stored count of 3.
        assertEquals("08:00 AM|Select time|09:30 PM", text(R.id.timeone) + "|" + text(R.id.timetwo) + "|" + text(R.id.timethree));
        assertTrue(shown(R.id.timetwo) && shown(R.id.timethree));
    }

    @Test
    public void acceptedPinUnlocks() throws Exception {
        // Registers an account on the server that accepts this email and PIN.
        TestSupport.server().addAccount("demo@example.com", "1234", null, null);
        open();
        verify("demo@example.com", "1234");
        assertTrue(shown(R.id.top_layout) && !shown(R.id.center_Layout));
        // An accepted PIN unlocks the screen and also turns random questions on, and the switch
        // reflects that.
        assertTrue(PreferenceHelper.getBoolean2(app, "loggedin") && PreferenceHelper.getBoolean2(app, "random_questions"));
        assertTrue(((Switch) s.findViewById(R.id.random_switch)).isChecked());
    }

    @Test
    public void blankOrRejectedVerifyStaysLocked() throws Exception {
        TestSupport.server().addAccount("demo@example.com", "1234", null, null);
        open();
        // A single space counts as a blank email and gets the field error.
        verify(" ", "1234");
        assertEquals("Enter your email", ((EditText) s.findViewById(R.id.email_EditText)).getError());
        verify("demo@example.com", "");
        assertEquals("Enter verification pin.", ((EditText) s.findViewById(R.id.pin_editText)).getError());
        // The server rejects a wrong PIN, so the screen stays locked.
        verify("demo@example.com", "9999");
        assertTrue(locked());
    }

    @Test
    public void pickingATimeShowsStoresAndSchedulesIt() {
        unlockAndOpen();
        pick(R.id.timeone, 19, 5);
        // 19:05 is shown and stored in 12-hour form, "07:05 PM".
        assertEquals("07:05 PM", text(R.id.timeone));
        assertEquals("07:05 PM", PreferenceHelper.getString2(app, "timeone"));
        ScheduledAlarm alarm = alarms(100).get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(19 * 60 + 5, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        long in = alarm.triggerAtTime - System.currentTimeMillis();
        // The alarm is the next 19:05 from now, so it is always less than a day away.
        assertTrue(in > 0 && in <= 24 * HOUR);
        // The request code is also put on the intent as a String extra, the form NotifyService
        // reads.
        assertEquals("100", shadowOf(alarm.operation).getSavedIntent().getStringExtra("requestCode"));
    }

    @Test
    public void alarmGoesToTheNextTimeOfDayOrAsksForExactAlarms() {
        unlockAndOpen();
        Calendar past = Calendar.getInstance();
        // 90 seconds back, not 60, so that dropping the seconds never lands on the current minute.
        // At 10:00:30 this picks 09:59, which has passed, so the alarm goes to tomorrow, about 23
        // h 58 min away.
        past.add(Calendar.SECOND, -90);
        pick(R.id.timeone, past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));
        long in = alarms(100).get(0).triggerAtTime - System.currentTimeMillis();
        assertTrue(in > 23 * HOUR && in <= 24 * HOUR);

        Calendar soon = Calendar.getInstance();
        // 90 seconds ahead, with seconds dropped, is always 30 to 90 seconds in the future. At
        // 10:00:30 it gives 10:02, 90 s away. At 10:00:00 it gives 10:01, 60 s away.
        soon.add(Calendar.SECOND, 90);
        pick(R.id.timeone, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        // The new pick replaces the earlier alarm with code 100 instead of adding a second one.
        assertEquals(1, alarms(100).size());
        in = alarms(100).get(0).triggerAtTime - System.currentTimeMillis();
        assertTrue(in > 0 && in < 120_000);

        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // Raising the count to 2 brings up the second time field, which is then picked without
        // exact-alarm permission.
        click(com.travijuu.numberpicker.library.R.id.increment);
        pick(R.id.timetwo, 10, 0);
        assertTrue(alarms(200).isEmpty());
        // Without the permission, no alarm is set and the user is sent to the system screen that
        // requests exact alarms.
        assertEquals(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                shadowOf(s).getNextStartedActivity().getAction());
    }

    @Test
    public void pickerAndSwitchesSetFieldsAlarmsAndPreferences() {
        unlockAndOpen();
        pick(R.id.timeone, 8, 0);
        click(com.travijuu.numberpicker.library.R.id.increment);
        click(com.travijuu.numberpicker.library.R.id.increment);
        assertTrue(shown(R.id.timetwo) && shown(R.id.timethree));
        // Two increments raise the count from 1 to 3, and the count is stored at once.
        assertEquals(3, PreferenceHelper.getInt2(app, "notificationsNumber"));
        pick(R.id.timetwo, 9, 0);
        pick(R.id.timethree, 10, 0);
        assertEquals(1, alarms(300).size());
        click(com.travijuu.numberpicker.library.R.id.decrement);
        click(com.travijuu.numberpicker.library.R.id.decrement);
        assertFalse(shown(R.id.timetwo) || shown(R.id.timethree));
        // Decrementing back to 1 hides the extra fields, cancels their alarms and forgets their
        // times, but leaves the first time's alarm in place.
        assertTrue(alarms(200).isEmpty() && alarms(300).isEmpty() && alarms(100).size() == 1);
        assertNull(PreferenceHelper.getString2(app, "timetwo"));
        assertNull(PreferenceHelper.getString2(app, "timethree"));

        click(R.id.switchButton);
        // Turning the main switch off cancels even the first alarm, clears its stored time and
        // label, and disables the picker and the time fields.
        assertTrue(alarms(100).isEmpty());
        assertNull(PreferenceHelper.getString2(app, "timeone"));
        assertEquals("Select time", text(R.id.timeone));
        assertFalse(s.findViewById(R.id.timeone).isEnabled());
        assertFalse(s.findViewById(com.travijuu.numberpicker.library.R.id.increment).isEnabled());

        click(R.id.random_switch);
        // The random switch flips the stored preference on each tap.
        assertTrue(PreferenceHelper.getBoolean2(app, "random_questions"));
        click(R.id.random_switch);
        assertFalse(PreferenceHelper.getBoolean2(app, "random_questions"));
    }

    @Test
    public void payAndRestoreStayLockedUntilAPurchaseIsReported() throws Exception {
        open();
        click(R.id.pay_button);
        click(R.id.restore_button);
        // Tapping pay or restore only starts billing. The screen stays locked until a purchase is
        // reported through the callback.
        assertTrue(locked());
        purchasesUpdated(BillingResponseCode.OK, Collections.singletonList(purchase(1, true)));
        assertTrue(shown(R.id.top_layout) && PreferenceHelper.getBoolean2(app, "loggedin"));
    }

    @Test
    public void onlyPurchasedOrOwnedUnlocks() throws Exception {
        open();
        purchasesUpdated(BillingResponseCode.OK, Collections.singletonList(purchase(4, false)));
        // A purchaseState of 4 is not taken as a purchase, and a cancelled flow with a null list
        // does nothing.
        purchasesUpdated(BillingResponseCode.USER_CANCELED, null);
        assertTrue(locked());
        // ITEM_ALREADY_OWNED unlocks even though the purchase list is null.
        purchasesUpdated(BillingResponseCode.ITEM_ALREADY_OWNED, null);
        assertFalse(locked());

        // The preferences are cleared again, so the second case starts from a locked screen.
        TestSupport.reset();
        open();
        purchasesUpdated(BillingResponseCode.OK, Collections.singletonList(purchase(1, false)));
        // Idling lets any work the callback posted finish before checking. An unacknowledged
        // purchase still unlocks and turns random questions on.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(R.id.top_layout) && PreferenceHelper.getBoolean2(app, "random_questions"));
    }
}
