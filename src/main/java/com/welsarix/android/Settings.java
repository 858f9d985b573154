/*
 * Shows the settings screen, which unlocks extra content in one of two ways: an email and pin
 * checked by a remote API, or a one-time in-app purchase. It also lets the user pick up to three
 * daily notification times. Verification, purchase, already-owned and history-restore results all
 * unlock the same way: hide the verification layout, show the settings layout, and store the
 * "loggedin" and "random_questions" flags through PreferenceHelper. Each time slot pairs a label
 * view, a preference key and an alarm request code. Picking a time schedules a broadcast to
 * NotifyService under that code, while lowering the count or switching notifications off cancels
 * those alarms and removes their keys. onCreate connects billing, binds the views, asks for
 * permissions and then restores slot visibility and labels from stored preferences.
 */
package com.welsarix.android;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;
import com.travijuu.numberpicker.library.NumberPicker;

import api.ApiClient;
import api.ApiService;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import quiz.PreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PurchasesUpdatedListener because setupBillingClient registers this activity as the
 * billing client's listener, so purchase-flow results arrive in onPurchasesUpdated.
 */
public class Settings extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * The three request codes keep the slots' alarms apart: a PendingIntent with the same
     * component but a different request code is a separate alarm. scheduleAlarm also sends the
     * code to NotifyService as an extra.
     */
    final int timeOneRequestCode = 100;
    final int timeTwoRequestCode = 200;
    final int timeThreeRequestCode = 300;
    private final String tag = this.getClass().getName();
    NumberPicker numberPicker;
    private EditText emailField;
    private EditText pinField;
    private Button verifyButton;
    private Switch notificationSwitch;
    private Switch randomSwitch;
    private ProgressBar progressBar;
    private LinearLayout centerLayout;
    private LinearLayout topLayout;
    private Button payButton;
    private Button restoreButton;
    private TextView timeOneView;
    private TextView timeTwoView;
    private TextView timeThreeView;
    private Context context;
    private BillingClient billingClient;
    private SkuDetails skuDetails;
    /**
     * Registered while the field is initialised, because registerForActivityResult must run before
     * the activity is started. This one launcher serves both the notification and the exact-alarm
     * requests, and every answer goes to onPermissionResult.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    /**
     * Handles taps on the first slot. It opens a time picker and, on a selection, schedules the
     * alarm before turning the 24-hour choice into the 12-hour text shown on the label and saved
     * under "timeone". The listener is attached after show(), which works because the fragment
     * transaction is committed asynchronously.
     */
    private View.OnClickListener timeOneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            TimePickerFragment dialogFragment = new TimePickerFragment();

            dialogFragment.show(getSupportFragmentManager(), "timePicker");

            dialogFragment.setListener(new TimePickerFragment.TimeSelectionListener() {
                @Override
                public void onTimeSelected(TimePicker view, int hourOfDay, int minute) {

                    // The alarm is scheduled before any parsing, so it stays in place even if the
                    // label update below fails.
                    scheduleAlarm(hourOfDay, minute, timeOneRequestCode);

                    // Minutes are not zero-padded here. For example, 19 and 5 give "19:5", which
                    // "H:mm" still parses and "hh:mm a" formats as "07:05 PM" in an English
                    // locale.
                    final String time = hourOfDay + ":" + minute;

                    SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");
                    timeFormat.setTimeZone(TimeZone.getDefault());

                    Date date = null;
                    try {
                        date = timeFormat.parse(time);

                        timeOneView.setText(new SimpleDateFormat("hh:mm a").format(date));
                        PreferenceHelper.putString(context, "timeone", new SimpleDateFormat("hh:mm a").format(date));

                    } catch (ParseException e) {
                        // If parsing fails, the error is only printed, so the label and the
                        // "timeone" preference keep their previous values.
                        e.printStackTrace();
                    }

                }
            });

        }
    };
    /**
     * Same flow as the first slot, but using timeTwoRequestCode, the second label and the
     * "timetwo" key.
     */
    private View.OnClickListener timeTwoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            TimePickerFragment dialogFragment = new TimePickerFragment();

            dialogFragment.show(getSupportFragmentManager(), "timePicker");

            dialogFragment.setListener(new TimePickerFragment.TimeSelectionListener() {
                @Override
                public void onTimeSelected(TimePicker view, int hourOfDay, int minute) {

                    scheduleAlarm(hourOfDay, minute, timeTwoRequestCode);

                    // Built the same way as the first slot's string, for example 8 and 0 give
                    // "8:0", which formats as "08:00 AM".
                    final String time = hourOfDay + ":" + minute;

                    SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");
                    timeFormat.setTimeZone(TimeZone.getDefault());

                    Date date = null;
                    try {
                        date = timeFormat.parse(time);
                        timeTwoView.setText(new SimpleDateFormat("hh:mm a").format(date));
                        PreferenceHelper.putString(context, "timetwo", new SimpleDateFormat("hh:mm a").format(date));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    };
    /**
     * Same flow as the first slot, but using timeThreeRequestCode, the third label and the
     * "timethree" key.
     */
    private View.OnClickListener timeThreeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            TimePickerFragment dialogFragment = new TimePickerFragment();

            dialogFragment.show(getSupportFragmentManager(), "timePicker");

            dialogFragment.setListener(new TimePickerFragment.TimeSelectionListener() {
                @Override
                public void onTimeSelected(TimePicker view, int hourOfDay, int minute) {

                    scheduleAlarm(hourOfDay, minute, timeThreeRequestCode);

                    // Built the same way as the first slot's string before it is reparsed and
                    // reformatted.
                    final String time = hourOfDay + ":" + minute;

                    SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");
                    timeFormat.setTimeZone(TimeZone.getDefault());

                    Date date = null;
                    try {
                        date = timeFormat.parse(time);

                        timeThreeView.setText(new SimpleDateFormat("hh:mm a").format(date));
                        PreferenceHelper.putString(context, "timethree", new SimpleDateFormat("hh:mm a").format(date));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    };

    private void requestExactAlarmPermission() {
        // Check if the device is running Android 13 (API level 33) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Check if the SCHEDULE_EXACT_ALARM permission is not granted
            if (ContextCompat.checkSelfPermission(this, "android.permission.SCHEDULE_EXACT_ALARM")
                    != PackageManager.PERMISSION_GRANTED) {
                // Request the permission unless a rationale should be shown first
                if (!shouldShowRequestPermissionRationale("android.permission.SCHEDULE_EXACT_ALARM")) {
                    // Called from onCreate. Nothing is requested below API 33, when the permission
                    // is already granted, or when a rationale is due.
                    permissionLauncher.launch("android.permission.SCHEDULE_EXACT_ALARM");
                }
            }
        }
    }

    /**
     * Same gating as requestExactAlarmPermission, but for posting notifications.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
                    != PackageManager.PERMISSION_GRANTED) {
                // Request the permission unless a rationale should be shown first
                if (!shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    // The toast appears just before the system prompt, which only happens when the
                    // permission is missing and no rationale is due.
                    Toast.makeText(context, "Notifications are disabled for this app", Toast.LENGTH_LONG).show();
                    permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                }
            }
        }
    }

    /**
     * Checks the email first and then the pin, so only the first empty field gets an error. The
     * request goes out only when both trimmed fields are non-empty.
     */
    private void verifyEmail() {

        if (emailField.getText().toString().trim().equals("")) {
            emailField.setError("Enter your email");
        } else if (pinField.getText().toString().trim().equals("")) {
            pinField.setError("Enter verification pin.");
        } else {
            progressBar.setVisibility(View.VISIBLE);

            ApiService apiService = ApiClient.getInstance().create(ApiService.class);
            // Both values are trimmed again here, so surrounding spaces never reach the server.
            Call<ResponseBody> call = apiService.verifyPin("AIIIOQN9107:{", emailField.getText().toString().trim()
                    , pinField.getText().toString().trim());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The spinner is hidden in both onResponse and onFailure, so it never stays
                    // visible after the call ends.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The body is read as JSON, and only "Success" equal to true unlocks. A
                        // false value leaves the screen unchanged, and JSON or read errors are
                        // swallowed without feedback.
                        JSONObject object = new JSONObject(response.body().string());
                        boolean success = object.getBoolean("Success");
                        if (success == true) {
                            centerLayout.setVisibility(View.GONE);
                            topLayout.setVisibility(View.VISIBLE);
                            // Stores the same flags that onCreate reads on later launches to
                            // decide which layout to show.
                            PreferenceHelper.putBoolean(context, "loggedin", true);
                            PreferenceHelper.putBoolean(context, "random_questions", true);
                            randomSwitch.setChecked(true);
                        }
                    } catch (JSONException ex) {
                        ex.getMessage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only hides the spinner and gives the user no message.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    private void cancelAlarm(int requestCode) {
        // Uses the same flag choice as scheduleAlarm. FLAG_IMMUTABLE exists only from API 23, so
        // older builds use FLAG_UPDATE_CURRENT on its own.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

        // No "requestCode" extra is added. PendingIntent matching ignores extras, so this still
        // finds the alarm that scheduleAlarm set for the same request code and cancels it.
        Intent myIntent = new Intent(context, NotifyService.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, myIntent, flag);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Enables or disables all three time labels and both picker buttons together. The notification
     * switch calls this so the slots can't be edited while it is off.
     */
    private void setTimeControlsEnabled(boolean isEnabled) {
        timeOneView.setEnabled(isEnabled);
        timeTwoView.setEnabled(isEnabled);
        timeThreeView.setEnabled(isEnabled);
        numberPicker.setActionEnabled(ActionEnum.INCREMENT, isEnabled);
        numberPicker.setActionEnabled(ActionEnum.DECREMENT, isEnabled);
    }

    /**
     * Needs the layout to be inflated and context to be set first, which onCreate does before
     * calling it.
     */
    private void initViews() {
        getSupportActionBar().setTitle("Settings");
        emailField = findViewById(R.id.email_EditText);
        pinField = findViewById(R.id.pin_editText);
        progressBar = findViewById(R.id.progressBar);
        centerLayout = findViewById(R.id.center_Layout);
        verifyButton = findViewById(R.id.verify_button);
        payButton = findViewById(R.id.pay_button);
        restoreButton = findViewById(R.id.restore_button);
        topLayout = findViewById(R.id.top_layout);
        notificationSwitch = findViewById(R.id.switchButton);
        randomSwitch = findViewById(R.id.random_switch);
        timeOneView = findViewById(R.id.timeone);
        timeTwoView = findViewById(R.id.timetwo);
        timeThreeView = findViewById(R.id.timethree);

        timeOneView.setOnClickListener(timeOneClickListener);
        timeTwoView.setOnClickListener(timeTwoClickListener);
        timeThreeView.setOnClickListener(timeThreeClickListener);

        numberPicker = findViewById(R.id.number_picker);
        // Manual typing is turned off, so the count changes only through the increment and
        // decrement buttons, within the 1 to 3 range set next.
        numberPicker.setActionEnabled(ActionEnum.MANUAL, false);
        numberPicker.setMax(3);
        numberPicker.setMin(1);
        // Reads the stored count while initViews runs, which is before onCreate writes the default
        // of 1 for an unset value.
        numberPicker.setValue(PreferenceHelper.getInt2(context, "notificationsNumber"));

        numberPicker.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void valueChanged(int val, ActionEnum action) {
                // The new count is stored first. Then 1 keeps only the first slot, 2 shows the
                // second slot and drops the third, and 3 shows both. Each dropped slot has its
                // alarm cancelled and its key removed, so onCreate won't restore a stale label.
                PreferenceHelper.putInt(context, "notificationsNumber", val);
                if (val == 1) {
                    timeTwoView.setVisibility(View.GONE);
                    cancelAlarm(timeTwoRequestCode);
                    cancelAlarm(timeThreeRequestCode);
                    PreferenceHelper.remove(context, "timetwo");
                    PreferenceHelper.remove(context, "timethree");
                } else if (val == 2) {
                    timeTwoView.setVisibility(View.VISIBLE);
                    timeThreeView.setVisibility(View.GONE);
                    cancelAlarm(timeThreeRequestCode);
                    PreferenceHelper.remove(context, "timethree");
                    // The prompt text is used only when the slot has no saved time. Otherwise the
                    // label keeps whatever it already shows.
                    if (PreferenceHelper.getString2(context, "timetwo") == null) {
                        timeTwoView.setText(getString(R.string.select_time));
                    }
                } else {
                    timeThreeView.setVisibility(View.VISIBLE);
                    timeTwoView.setVisibility(View.VISIBLE);
                    if (PreferenceHelper.getString2(context, "timethree") == null) {
                        timeThreeView.setText(getString(R.string.select_time));
                    }
                }
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyEmail();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPurchaseFlow();
            }
        });
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restorePurchases();
            }
        });

        // Both switches are set before their listeners are attached, so these setChecked calls
        // don't trigger the off branch that cancels every alarm. The notification switch always
        // starts on, whatever is stored.
        notificationSwitch.setChecked(true);
        // Mirrors the stored preference so the switch's listener, attached below, only records
        // changes the user makes.
        randomSwitch.setChecked(PreferenceHelper.getBoolean2(context, "random_questions"));

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.d("onCheckedChanged: ", "checked");
                    setTimeControlsEnabled(true);
                } else {
                    // Turning notifications off cancels all three alarms, removes all three stored
                    // times, resets the count to 1 and shows only the first slot with the prompt
                    // text.
                    cancelAlarm(timeOneRequestCode);
                    cancelAlarm(timeTwoRequestCode);
                    cancelAlarm(timeThreeRequestCode);
                    PreferenceHelper.remove(context, "timeone");
                    PreferenceHelper.remove(context, "timetwo");
                    PreferenceHelper.remove(context, "timethree");
                    PreferenceHelper.putInt(context, "notificationsNumber", 1);
                    numberPicker.setValue(1);
                    timeOneView.setText(getString(R.string.select_time));
                    timeTwoView.setVisibility(View.GONE);
                    timeThreeView.setVisibility(View.GONE);
                    setTimeControlsEnabled(false);
                }
            }
        });
        randomSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the flag each time the switch changes, including the programmatic
                // setChecked(true) calls made when content is unlocked.
                PreferenceHelper.putBoolean(context, "random_questions", isChecked);
            }
        });
    }

    private void onPermissionResult(Boolean isGranted) {
        // Point the user to the app settings when a permission was refused
        if (!isGranted) {
            // A refusal of either permission opens the same dialog, which points the user to the
            // app's system settings.
            showPermissionDialog();
        }
    }

    private void launchPurchaseFlow() {
        // Does nothing until querySkuDetails has filled skuDetails after the billing connection
        // succeeds, so a tap before then, or after a failed lookup, has no effect.
        if (skuDetails != null) {
            BillingFlowParams purchaseParams = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();

            // Launch the purchase flow
            billingClient.launchBillingFlow(this, purchaseParams);
        }
    }

    private void querySkuDetails() {
        List<String> skuList = new ArrayList<>();
        // Only this single product id is requested, and the same id is matched in
        // restorePurchases.
        skuList.add("com.welsarix.dhsextrft");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");

        // Query SKU details from the billing client
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    // Retrieve the SKU details for the in-app item
                    for (SkuDetails skuDetails1 : skuDetailsList) {
                        // Keeps the last entry of the returned list. With only one id requested,
                        // that is the in-app product that launchPurchaseFlow sells.
                        skuDetails = skuDetails1;
                    }
                }
            }
        });
    }

    private void restorePurchases() {
        billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                // A null history list ends the callback without changing anything on screen.
                if (list == null) {
                    return;
                }
                for (PurchaseHistoryRecord purchase : list) {
                    // Any history record that contains the product id unlocks, without checking
                    // the purchase state or the billing result code.
                    if (purchase.getSkus().contains("com.welsarix.dhsextrft")) {
                        centerLayout.setVisibility(View.GONE);
                        topLayout.setVisibility(View.VISIBLE);
                        PreferenceHelper.putBoolean(context, "loggedin", true);
                        PreferenceHelper.putBoolean(context, "random_questions", true);
                        randomSwitch.setChecked(true);
                    }
                }
            }
        });

    }

    /**
     * Schedules the notify service broadcast for the given time of day.
     */
    private void scheduleAlarm(int hourOfDay, int minute, int requestCode) {

        // Chooses between FLAG_IMMUTABLE and FLAG_UPDATE_CURRENT for the same reason as
        // cancelAlarm. FLAG_UPDATE_CURRENT also replaces the extras of an existing PendingIntent
        // with this request code.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

        Intent myIntent = new Intent(context, NotifyService.class);
        // Sends the slot's request code to NotifyService as a string, for example "200" for the
        // second slot.
        myIntent.putExtra("requestCode", "" + requestCode);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, myIntent, flag);

        // Generate a new calendar instance
        Calendar calendar = Calendar.getInstance();
        // Builds today's date at the chosen hour and minute, with the seconds set to 1, while
        // keeping the current milliseconds.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 1);

        Calendar customTime = Calendar.getInstance();

        // If the calendar time is before current time, send it to the next day
        if (calendar.before(customTime)) {
            calendar.add(Calendar.DATE, 1);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // From API 31, only a single exact alarm is set, and only if canScheduleExactAlarms
            // allows it. Otherwise the system's exact-alarm screen opens, and no alarm is set for
            // this selection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    if (alarmManager.canScheduleExactAlarms()) {
                        // Set an exact alarm
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        // Alarm schedule permission is not granted; guide the user to grant permission
                        startActivity(new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                // Below API 31, the alarm repeats daily from the computed start. Since API 19,
                // setRepeating alarms are inexact.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }
        // The "changed" flag is set on every call, even when no alarm was scheduled.
        PreferenceHelper.putBoolean(context, "changed", true);
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage("Notification and Alarm permissions is disabled. Please enable it from App settings to show pop quiz.");
        builder.setPositiveButton("App Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                // Opens the system details screen for this app's own package, where the user can
                // grant the permissions.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void setupBillingClient() {
        // Built on the application context. Results from the purchase flow are reported to this
        // activity through setListener(this).
        billingClient = BillingClient.newBuilder(ApplicationClass.getAppContext())
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // Establish a connection to Google Play
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The product lookup happens only after a successful connection. A failed setup,
                // or a later disconnection, leaves skuDetails null, so the pay button does
                // nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK result handles each purchase in turn, and ITEM_ALREADY_OWNED unlocks straight
        // away. Other codes, such as a user cancellation, are ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Handle purchases
            for (Purchase purchase : purchases) {
                // Process the purchase
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            centerLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            PreferenceHelper.putBoolean(context, "loggedin", true);
            PreferenceHelper.putBoolean(context, "random_questions", true);
            randomSwitch.setChecked(true);


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        // context must be set before initViews and the permission requests, because they pass it
        // to PreferenceHelper and Toast.
        context = this;

        setupBillingClient();


        initViews();

        // Picks which layout is visible on each launch from the stored "loggedin" flag.
        if (PreferenceHelper.getBoolean2(context, "loggedin")) {
            topLayout.setVisibility(View.VISIBLE);
            centerLayout.setVisibility(View.GONE);
        } else {
            centerLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
        }


        // Notification and exact alarm permissions
        requestNotificationPermission();
        requestExactAlarmPermission();

        // Both extra slots start hidden and are shown again below only when the stored count is 2
        // or 3.
        timeTwoView.setVisibility(View.GONE);
        timeThreeView.setVisibility(View.GONE);

        // A stored value of -1 is treated as unset and replaced with 1. The picker was already
        // given the earlier value inside initViews.
        if (PreferenceHelper.getInt2(context, "notificationsNumber") == -1) {
            PreferenceHelper.putInt(context, "notificationsNumber", 1);

        }

        if (PreferenceHelper.getString2(context, "timeone") == null) {
            timeOneView.setText(getString(R.string.select_time));
        } else {
            timeOneView.setText(PreferenceHelper.getString2(context, "timeone"));
        }
        if (PreferenceHelper.getInt2(context, "notificationsNumber") == 2) {
            timeTwoView.setVisibility(View.VISIBLE);
            if (PreferenceHelper.getString2(context, "timetwo") == null) {
                timeTwoView.setText(getString(R.string.select_time));
            } else {
                timeTwoView.setText(PreferenceHelper.getString2(context, "timetwo"));
            }
        }

        // A count of 3 shows and fills the second slot as well as the third, because the branch
        // for 2 does not run in this case.
        if (PreferenceHelper.getInt2(context, "notificationsNumber") == 3) {
            timeTwoView.setVisibility(View.VISIBLE);
            if (PreferenceHelper.getString2(context, "timetwo") == null) {
                timeTwoView.setText(getString(R.string.select_time));
            } else {
                timeTwoView.setText(PreferenceHelper.getString2(context, "timetwo"));
            }

            timeThreeView.setVisibility(View.VISIBLE);
            if (PreferenceHelper.getString2(context, "timethree") == null) {
                timeThreeView.setText(getString(R.string.select_time));
            } else {
                timeThreeView.setText(PreferenceHelper.getString2(context, "timethree"));
            }
        }

    }

    /**
     * Only the PURCHASED state unlocks, so a pending purchase changes nothing until a later update
     * arrives. The screen is unlocked before acknowledgement is requested, and the
     * acknowledgement's result code is only logged.
     */
    void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Purchase is successful, unlock the extra content
            centerLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            PreferenceHelper.putBoolean(context, "loggedin", true);
            PreferenceHelper.putBoolean(context, "random_questions", true);
            randomSwitch.setChecked(true);

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // Handle the response
                        Log.e(tag, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
                    }
                });
            }
        }

    }

}
