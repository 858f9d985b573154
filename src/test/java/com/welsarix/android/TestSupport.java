package com.welsarix.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import quiz.DentalQuestionBank;
import stubs.StubServer;

/** Shared by the tests: the stand-in server, waiting for server answers, a clean app state. */
public final class TestSupport {

    public static final String KEY = "AIIIOQN9107:{";

    private TestSupport() {
    }

    /** The stand-in server at api.base.url, emptied. */
    public static StubServer server() {
        return StubServer.start(System.getProperty("api.base.url"), KEY);
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether the view shows the drawable: their pixels at (at, at) agree to within the rounding of
     * Glide's scaling, which differs by machine.
     */
    public static boolean shows(ImageView view, int drawable, int at) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        int expected = BitmapFactory.decodeResource(view.getResources(), drawable).getPixel(at, at);
        int actual = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(at, at);
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 4) {
                return false;
            }
        }
        return true;
    }

    /** Forgets the preferences and the static flags that earlier tests of this run set. */
    public static void reset() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("DHS PREFERENCE", 0).edit().clear().commit();
        DentalQuestionBank.pdfLogin2023 = DentalQuestionBank.pdfLogin2024 = DentalQuestionBank.pdfLogin2025 = false;
        DentalQuestionBank.videoLogin2023 = DentalQuestionBank.videoLogin2024 = DentalQuestionBank.showFirstTestPage = false;
    }
}
