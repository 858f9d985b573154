/*
 * Robolectric tests of the question screen, which open() starts with an int "title" extra. The
 * first test checks the toolbar image, the stored chapter, the three tabs with their white-or-grey
 * icon tint, tab switching and the back button. The second checks which image and chapter label
 * each title gives, including the quiz path that reads chapter preferences set through
 * PreferenceHelper. assertTitleImage waits for the toolbar drawable and then resolves the expected
 * drawable by name at run time.
 */
package com.welsarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quiz.DentalQuestionBank;
import quiz.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class ActivityQuestionTest {

    /**
     * Tab icon colour filters are compared against these with assertEquals: WHITE on the selected
     * tab, GREY on every other one.
     */
    private static final PorterDuffColorFilter WHITE = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    private static final PorterDuffColorFilter GREY =
            new PorterDuffColorFilter(Color.parseColor("#a8a8a8"), PorterDuff.Mode.SRC_IN);

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static ActivityQuestion open(int title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityQuestion.class);
        // setup() takes the activity through create, start and resume to visible, so its views
        // exist when the caller reads them.
        return Robolectric.buildActivity(ActivityQuestion.class, intent.putExtra("title", title)).setup().get();
    }

    /** Whether the toolbar shows the named drawable (each placeholder has its own colour). */
    private static void assertTitleImage(String name, Activity activity) throws InterruptedException {
        ImageView title = activity.findViewById(R.id.titleImageView);
        // Waits until a drawable is set, so the comparison below never runs against an empty view.
        TestSupport.idleUntil(() -> title.getDrawable() != null);
        // getIdentifier returns 0 when no drawable has that name; the assertion message is the
        // name, so a failure says which image was expected.
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        assertTrue(name, TestSupport.shows(title, id, 10));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chapterScreenShowsTitleImageAndThreeTabsAndBackCloses() throws Exception {
        ActivityQuestion activity = open(3);
        // Title 3 gives image ch4 and stores 3 as the chapter, so the title counts from zero while
        // the image names count from one.
        assertTitleImage("ch4", activity);
        assertEquals(3, PreferenceHelper.getInt2(activity, "chapter"));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"Chapters", "About us", "Pop Quiz"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertEquals(i == 0 ? WHITE : GREY, tabs.getTabAt(i).getIcon().getColorFilter());
        }
        // Idling the main looper lets the tab click reach the pager before the current page and
        // the icon tints are read.
        tabs.getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(GREY, tabs.getTabAt(0).getIcon().getColorFilter());
        assertEquals(WHITE, tabs.getTabAt(2).getIcon().getColorFilter());

        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstChapterUsesChh1AndAPopQuizTheStoredChapterAtOneRandomQuestion() throws Exception {
        // Title 0 uses chh1 rather than ch1.
        assertTitleImage("chh1", open(0));

        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "notification", true);
        PreferenceHelper.putInt(RuntimeEnvironment.getApplication(), "randomnumber", 4);
        // With these two preferences, title 7 opens chapter index 4, shown as image ch5 and label
        // Chapter 5.
        ActivityQuestion activity = open(7);
        assertTitleImage("ch5", activity);
        assertEquals("Chapter 5", text(activity, R.id.chap_no));
        // The counter reads a one-based number followed by "/5", so the question text is element 0
        // of entry shown - 1 in the chapter 5 list; for example, "3/5" checks entry 2.
        int shown = Integer.parseInt(text(activity, R.id.question_number).replace("/5", ""));
        assertEquals(DentalQuestionBank.getInstance().getChapter5Questions().get(shown - 1)[0],
                text(activity, R.id.question));
        // The same preferences are still stored here, yet title 1 shows Chapter 2.
        assertEquals("Chapter 2", text(open(1), R.id.chap_no));
    }
}
