package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.welsarix.android.ActivityQuestion;
import com.welsarix.android.R;
import com.welsarix.android.StartTestActivity;
import com.welsarix.android.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quiz.DentalQuestionBank;

/** The chapter screen's About us and Pop Quiz tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChapterTabsTest {

    private static ActivityQuestion openTab(int tab) {
        TestSupport.reset();
        ActivityQuestion activity = Robolectric.buildActivity(ActivityQuestion.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aboutTabShowsTheAboutTextAsHtml() {
        String shown = ((TextView) openTab(1).findViewById(R.id.about_textView)).getText().toString();
        String label = DentalQuestionBank.getInstance().label;
        assertEquals(Html.fromHtml(label, Html.FROM_HTML_MODE_COMPACT).toString(), shown);
        assertTrue(shown.startsWith("Dental Hygiene Board Review\n"));
    }

    @Test
    public void popQuizButtonsOpenStartTestWith50And200Questions() {
        ActivityQuestion activity = openTab(2);
        int[] buttons = {R.id.fifty_questions_button, R.id.morning_mock_button};
        int[] counts = {50, 200};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(StartTestActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(counts[i], started.getIntExtra("QuestionsCount", 0));
        }
    }
}
