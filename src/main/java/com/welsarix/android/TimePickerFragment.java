/*
 * Shows a time picker dialog set to the current hour and minute, in 24-hour or 12-hour form to
 * match the device setting, and passes the chosen time to the listener set by setListener.
 */
package com.welsarix.android;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * A time picker dialog that opens at the current time and hands the chosen time to its listener.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Left null until setListener is called.
     */
    private TimeSelectionListener listener;

    public interface TimeSelectionListener {
        void onTimeSelected(TimePicker view, int hourOfDay, int minute);
    }

    public void setListener(TimeSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        // The fragment itself is passed as the OnTimeSetListener, so the dialog's result comes
        // back to onTimeSet.
        return new TimePickerDialog(getActivity(), this, now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // When no listener has been set, the chosen time is dropped.
        if (listener != null) {
            listener.onTimeSelected(view, hourOfDay, minute);
        }
    }
}
