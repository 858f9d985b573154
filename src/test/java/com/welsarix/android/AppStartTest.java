/*
 * Smoke tests for start-up. They check the launcher's tabs and chapter grid, check that each
 * listed activity inflates some content when given the extras its caller passes, and check that
 * every drawable fetched by name exists. Activities are built from intents with Robolectric's
 * setup(), and activityClass turns each intent back into the class Robolectric needs.
 */
package com.welsarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quiz.DentalQuestionBank;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The Robolectric application, used both to address intents and to look up resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void launcherShowsItsThreeTabsAndTheChapterGrid() {
        // setup() runs the launcher up to visible, so the tab layout and chapter list are filled
        // before they are read.
        Activity activity = Robolectric.buildActivity(TabbedActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Chapters", tabs.getTabAt(0).getText());
        assertEquals("Lessons", tabs.getTabAt(1).getText());
        assertEquals("Digital Book", tabs.getTabAt(2).getText());
        RecyclerView chapters = activity.findViewById(R.id.chapters_list);
        assertEquals(12, chapters.getAdapter().getItemCount());
    }

    /** Each activity of the manifest opens with its layout, given the extras its caller passes. */
    @Test
    public void everyActivityOpensWithItsLayout() {
        // Each entry carries the extras its activity reads: ResultActivity gets status 3 and a
        // title string, and VideoActivity gets the first 2023 lesson object from the question
        // bank.
        Intent[] intents = {
                new Intent(context, ActivityQuestion.class).putExtra("title", 3),
                new Intent(context, ChooseTestActivity.class),
                new Intent(context, StartTestActivity.class).putExtra("QuestionsCount", 200),
                new Intent(context, TakeTestActivity.class).putExtra("QuestionsCount", 50),
                new Intent(context, ReviewActivity.class).putExtra("QuestionCount", 50),
                new Intent(context, CompleteActivity.class).putExtra("QuestionCount", 50),
                new Intent(context, ResultActivity.class).putExtra("status", 3).putExtra("title", "Unattempted Answers"),
                new Intent(context, Settings.class),
                new Intent(context, PdfActivity.class),
                new Intent(context, VideoActivity.class)
                        .putExtra("videoObject", DentalQuestionBank.getInstance().getLessons2023().get(0)),
                new Intent(context, GridActivity.class),
        };
        for (Intent intent : intents) {
            // The class is recovered from the intent's component because buildActivity needs a
            // Class, not a name.
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // A content frame with no children means no layout was set; the class name in the
            // message says which activity failed.
            assertTrue(intent.getComponent().getClassName(), content.getChildCount() > 0);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapped in AssertionError so that a missing class fails the test without a checked
            // exception on callers.
            throw new AssertionError(e);
        }
    }

    /** The drawables that the code looks up by name at run time, so no compiler checks them. */
    @Test
    public void drawablesLookedUpByNameResolve() {
        String[] names = {"pdfthumbnail2023", "pdfthumbnail2024", "pdfthumbnail2025", "newlaunchlogo", "chh1",
                "ch1", "ch2", "ch3", "ch4", "ch5", "ch6", "ch7", "ch8", "ch9", "ch10", "ch11", "ch12"};
        for (String name : names) {
            // An unknown name yields id 0, which the next assertion reports with the name;
            // getDrawable then proves that the id actually loads.
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            assertNotEquals(name, 0, id);
            assertNotNull(name, context.getDrawable(id));
        }
    }
}
