/*
 * Checks the launcher's chapter grid and the chapter screen's About and Pop Quiz tabs. Taps are
 * verified through the intents Robolectric records for the started activities, with their int
 * extras.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welsarix.android.ActivityQuestion;
import com.welsarix.android.R;
import com.welsarix.android.StartTestActivity;
import com.welsarix.android.TabbedActivity;
import com.welsarix.android.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quiz.DentalQuestionBank;

/** The chapter grid (the launcher's first tab), and the chapter screen's About us and Pop Quiz tabs. */
@RunWith(RobolectricTestRunner.class)
public class StudyTabsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static ImageView thumb(RecyclerView grid, int i) {
        // ivVideo is the image view that holds the chapter thumbnail.
        return grid.getChildAt(i).findViewById(R.id.ivVideo);
    }

    private static void assertStarted(Activity from, Class<?> to, String key, int value) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail against the non-negative values expected.
        assertEquals(value, started.getIntExtra(key, -1));
    }

    private static ActivityQuestion openTab(int tab) {
        // Built without extras, so no chapter "title" is passed.
        ActivityQuestion activity = Robolectric.buildActivity(ActivityQuestion.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gridShowsChapterThumbnailsInTwoColumnsAndATapOpensThatChapter() throws Exception {
        TabbedActivity activity = Robolectric.buildActivity(TabbedActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.chapters_list);
        // Waits until at least four rows are laid out and the thumbnails at positions 0 and 3 have
        // loaded.
        TestSupport.idleUntil(() -> grid.getChildCount() > 3 && thumb(grid, 3).getDrawable() != null
                && thumb(grid, 0).getDrawable() != null);

        assertEquals(12, grid.getAdapter().getItemCount());
        // Children 0 and 1 share a top and children 0 and 2 share a left edge, which places two
        // items per row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(2).getLeft());
        for (int i = 0; i < 4; i++) {
            int thumbnail = DentalQuestionBank.getInstance().getChapters().get(i).getThumbnail();
            // Each of the first four cells must show its chapter's thumbnail, in chapter order.
            assertTrue(TestSupport.shows(thumb(grid, i), thumbnail, 10));
        }
        grid.getChildAt(2).performClick();
        // Tapping cell 2 passes 2 as the "title" extra.
        assertStarted(activity, ActivityQuestion.class, "title", 2);
    }

    @Test
    public void aboutTabShowsTheAboutTextAsHtml() {
        String shown = ((TextView) openTab(1).findViewById(R.id.about_textView)).getText().toString();
        String label = DentalQuestionBank.getInstance().aboutText;
        // Compares plain text after compact HTML parsing, so markup differences do not matter.
        assertEquals(Html.fromHtml(label, Html.FROM_HTML_MODE_COMPACT).toString(), shown);
        assertEquals("Dental Hygiene Board Review", shown.split("\n")[0]);
    }

    @Test
    public void popQuizButtonsOpenStartTestWith50And200Questions() {
        ActivityQuestion activity = openTab(2);
        activity.findViewById(R.id.fifty_questions_button).performClick();
        // The 50-question button and the 200-question mock button each start StartTestActivity
        // with their own "QuestionsCount".
        assertStarted(activity, StartTestActivity.class, "QuestionsCount", 50);
        activity.findViewById(R.id.morning_mock_button).performClick();
        assertStarted(activity, StartTestActivity.class, "QuestionsCount", 200);
    }
}
