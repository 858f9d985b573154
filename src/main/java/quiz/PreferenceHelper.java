/*
 * Static helpers that store and read single values in one private SharedPreferences file, plus a
 * one-button alert dialog. Each call looks the file up again by name. Every write goes through
 * commit(), which writes synchronously on the calling thread; its boolean result is not checked.
 */
package quiz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Every helper here uses the same preferences file, "DHS PREFERENCE", in MODE_PRIVATE.
 * Values written by put* are read back by the get*2 methods.
 */
public class PreferenceHelper {

    public static void remove(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                "DHS PREFERENCE", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        // Removing a key that isn't present leaves the stored values unchanged.
        editor.remove(key);

        editor.commit();
    }

    /**
     * Builds a titled dialog whose OK button only cancels it; no choice is passed back to the
     * caller.
     */
    public static void showAlertDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Alert");
        builder.setMessage(message);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {

                        dialog.cancel();

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public static boolean getBoolean2(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                "DHS PREFERENCE", Context.MODE_PRIVATE);
        // A missing key reads as false, the same as a stored false.
        return settings.getBoolean(key, false);
    }

    public static int getInt2(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                "DHS PREFERENCE", Context.MODE_PRIVATE);
        // A missing key reads as -1, so a stored -1 can't be told apart from no value.
        return settings.getInt(key, -1);
    }

    public static String getString2(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                "DHS PREFERENCE", Context.MODE_PRIVATE);
        // Returns null for a missing key; as with the other getters, a key stored under a
        // different type makes SharedPreferences throw ClassCastException.
        return settings.getString(key, null);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(
                "DHS PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(
                "DHS PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(
                "DHS PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
