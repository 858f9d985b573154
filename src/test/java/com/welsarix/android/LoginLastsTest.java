/*
 * Checks that logins on the Lessons and Digital Book tabs survive a restart. Before each test a
 * test account is added to the TestSupport server. formGoes selects a tab, finds its fragment and
 * optionally submits the login form. The test then clears the static login flags and builds a new
 * launcher to see them restored from what was stored.
 */
package com.welsarix.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quiz.DentalQuestionBank;

@RunWith(RobolectricTestRunner.class)
public class LoginLastsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // The email and PIN here are the ones formGoes types into the form.
        TestSupport.server().addAccount("demo@example.com", "1234", "2024", "2023");
    }

    /** Shows tab i (logging in there if an email is given) and waits for its form to go. */
    private static boolean formGoes(TabbedActivity a, int i, String email) throws Exception {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and
        // position, which finds tab i's page without holding the adapter.
        View page = a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
        if (email != null) {
            ((EditText) page.findViewById(R.id.et_email)).setText(email);
            ((EditText) page.findViewById(R.id.et_pin)).setText("1234");
            page.findViewById(R.id.loginBtn).performClick();
        }
        View form = page.findViewById(R.id.login_layout);
        // The form is hidden after login rather than at once, so the check waits for GONE;
        // returning the visibility lets the caller assert it.
        TestSupport.idleUntil(() -> form.getVisibility() == View.GONE);
        return form.getVisibility() == View.GONE;
    }

    @Test
    public void storedLoginsSetTheFlagsAfterARestart() throws Exception {
        TabbedActivity first = Robolectric.buildActivity(TabbedActivity.class).setup().get();
        assertTrue(formGoes(first, 1, "demo@example.com"));
        assertTrue(formGoes(first, 2, "demo@example.com"));
        // a new process: the static flags are gone, the stored logins stay
        DentalQuestionBank.videoLogin2023 = DentalQuestionBank.pdfLogin2024 = false;
        TabbedActivity again = Robolectric.buildActivity(TabbedActivity.class).setup().get();
        // Building the launcher alone restores both flags, before any tab is visited.
        assertTrue(DentalQuestionBank.videoLogin2023 && DentalQuestionBank.pdfLogin2024);
        // lessons and book show again without a login
        assertTrue(formGoes(again, 1, null));
        assertTrue(formGoes(again, 2, null));
    }
}
