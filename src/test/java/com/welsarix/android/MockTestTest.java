/*
 * Walks the mock test from the launcher menu through the chooser, the walkthrough pager, the test
 * pager, review, the results summary and the result pages. Most screens are opened by taking the
 * intent that the previous activity started (next) and building it with start, which also idles
 * the main looper. Answers are read and written through a QuizDatabase on the same application,
 * which the test screen fills when it starts. Assertions read rendered state: view text,
 * backgrounds, dot drawables, pie chart drawing calls and the countdown in the action bar.
 */
package com.welsarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welsarix.android.pieChartView.PieChart;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import model.Question;
import quiz.DentalQuestionBank;
import quiz.QuizDatabase;

/** The timed mock test: choose, walkthrough, test pages, review, results and result pages. */
@RunWith(RobolectricTestRunner.class)
public class MockTestTest {

    /**
     * Option backgrounds: PINK marks a user's pick (while testing, and for a wrong pick in
     * results), GREEN the correct option of an answered question, and BLUE the correct option of
     * an unattempted one; GREEN's first byte is alpha.
     */
    private static final String PINK = "#FFE8E8", GREEN = "#1A00FF00", BLUE = "#BEF0FB";
    private QuizDatabase db;

    @Before
    public void setUp() {
        TestSupport.reset();
        // A new database handle per test, reading the storage the activities write.
        db = new QuizDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void choosingATestOpensTheWalkthroughWithItsCount() {
        Activity tabbed = start(new Intent(RuntimeEnvironment.getApplication(), TabbedActivity.class));
        // The launcher menu's choose-test item must start the chooser, whose intent is reused for
        // every case below.
        shadowOf(tabbed).clickMenuItem(R.id.action_choose_test);
        Intent chooser = next(tabbed, ChooseTestActivity.class);
        int[] buttons = {R.id.fifty_questions_button, R.id.morning_mock_button};
        for (int i = 0; i < 2; i++) {
            // Each button finishes the chooser, so every case builds a new one from the same
            // intent.
            Activity choose = start(chooser);
            choose.findViewById(buttons[i]).performClick();
            // Index 0 is the fifty-question button, giving 50; index 1 is the morning mock, giving
            // 200.
            assertEquals(i == 0 ? 50 : 200, next(choose, StartTestActivity.class).getIntExtra("QuestionsCount", 0));
            assertTrue(choose.isFinishing());
        }
        Activity choose = start(chooser);
        choose.findViewById(R.id.iv_choose_close).performClick();
        // Closing leaves position 1 selected in the chooser's tab layout.
        assertEquals(1, ((TabLayout) choose.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void walkthroughShowsCountTimeAndOneDotPerCard() throws Exception {
        Activity walk = start(intent(StartTestActivity.class, "QuestionsCount", 50));
        ViewPager pager = walk.findViewById(R.id.viewpager);
        LinearLayout dots = walk.findViewById(R.id.SliderDots);
        // Five walkthrough cards, matched by five dots.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("There will be 50 random questions in this test.", text(shownCard(pager), R.id.tv_message));
        assertActiveDot(dots, 0);
        ImageView image = shownCard(pager).findViewById(R.id.iv_walk_image);
        // Waits for the card's image to be set before asserting that it exists.
        TestSupport.idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        // Without smooth scrolling the pager jumps at once, so after idling, the card's left edge
        // equals the scroll offset, which shownCard relies on.
        pager.setCurrentItem(3, false);
        idle();
        assertEquals("There will be 60 minutes to complete the test.", text(shownCard(pager), R.id.tv_message));
        assertActiveDot(dots, 3);
        walk.findViewById(R.id.start_button).performClick();
        assertEquals(50, next(walk, TakeTestActivity.class).getIntExtra("QuestionsCount", 0));
        assertTrue(walk.isFinishing());

        walk = start(intent(StartTestActivity.class, "QuestionsCount", 200));
        pager = walk.findViewById(R.id.viewpager);
        assertEquals("There will be 200 random questions in this test.", text(shownCard(pager), R.id.tv_message));
        pager.setCurrentItem(3, false);
        idle();
        // The time card depends on the count: 60 minutes for 50 questions, 3 hours for 200.
        assertEquals("There will be 3 hours to complete the test.", text(shownCard(pager), R.id.tv_message));
        walk.findViewById(R.id.iv_close).performClick();
        assertTrue(walk.isFinishing());
    }

    /** 50 questions: 1-3 answered right, 4-5 wrong, 6-50 left blank (a tall screen shows every cell). */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void fiftyQuestionTestShowsItsCountsOnEveryScreen() {
        TakeTestActivity test = start(intent(TakeTestActivity.class, "QuestionsCount", 50));
        // Starting the test has stored exactly 50 questions, each unanswered and labelled with the
        // bank's title for its one-based chapter number.
        List<Question> stored = db.getAllQuestions();
        assertEquals(50, stored.size());
        for (Question q : stored) {
            assertEquals("", q.getUserAnswer());
            int chapter = Integer.parseInt(q.getChapterNumber()) - 1;
            assertEquals(DentalQuestionBank.getInstance().getChapters().get(chapter).getTitle(), q.getChapterName());
        }
        ViewPager pager = test.findViewById(R.id.viewpager);
        for (int n = 1; n <= 5; n++) {
            // Page n-1 shows question id n, so ids are one-based in page order.
            pager.setCurrentItem(n - 1);
            idle();
            Question q = db.getQuestionById(n);
            // Questions 1-3 get their correct option and 4-5 a wrong one.
            int pick = optionIndex(q, n <= 3);
            RecyclerView options = assertShowsQuestion(test, n).findViewById(R.id.optionsRecycler);
            options.getChildAt(pick).performClick();
            idle();
            // The stored answer is the first two characters of the picked option, the same form as
            // the question's answer, and the pick turns PINK whether right or wrong.
            assertEquals(q.getOptions().get(pick).substring(0, 2), db.getQuestionById(n).getUserAnswer());
            assertEquals(Color.parseColor(PINK), background(options.getChildAt(pick)));
        }
        // Returning to page 2 after leaving it must still show its earlier pick highlighted.
        pager.setCurrentItem(1);
        idle();
        RecyclerView options = assertShowsQuestion(test, 2).findViewById(R.id.optionsRecycler);
        assertEquals(Color.parseColor(PINK), background(options.getChildAt(optionIndex(db.getQuestionById(2), true))));

        page(test).findViewById(R.id.review_button).performClick();
        Activity review = start(next(test, ReviewActivity.class));
        // The tall screen qualifier keeps both grids fully laid out, so child counts equal list
        // sizes.
        assertEquals(List.of("1", "2", "3", "4", "5"), cells(review.findViewById(R.id.attempt_recyclerView)));
        List<String> unattempted = cells(review.findViewById(R.id.unattempt_recyclerView));
        assertEquals(45, unattempted.size());
        assertEquals("6", unattempted.get(0));
        assertEquals("50", unattempted.get(44));
        // Both empty-list notes stay hidden because neither list is empty.
        assertEquals(View.GONE, review.findViewById(R.id.tv_na_one).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.tv_na_two).getVisibility());
        // 5 of 50 attempted gives the 10% label and slices of 10 and 90.
        assertPie(review, "10%", 10, 90);

        review.findViewById(R.id.complete_button).performClick();
        Activity complete = start(next(review, CompleteActivity.class));
        // Percentages are over all 50 questions: 3 correct is 6%, 2 incorrect is 4% and 45 blank
        // is 90%, drawn as three slices.
        assertEquals("Correct: 6%", text(complete, R.id.tv_correct));
        assertEquals("Incorrect: 4%", text(complete, R.id.tv_incorrect));
        assertEquals("Unattempted: 90%", text(complete, R.id.tv_unattempted));
        assertPie(complete, "6%", 6, 4, 90);
        RecyclerView chapters = complete.findViewById(R.id.chapter_recyclerView);
        // One chapter row per distinct chapter number among the stored questions.
        assertEquals(stored.stream().map(Question::getChapterNumber).distinct().count(), chapters.getChildCount());
        List<Question> chapter = db.getQuestionsByChapter(stored.get(0).getChapterNumber());
        View row = null;
        for (int i = 0; i < chapters.getChildCount(); i++) {
            if (text(chapters.getChildAt(i), R.id.tv_title).equals(stored.get(0).getChapterName())) {
                row = chapters.getChildAt(i);
            }
        }
        // The row shows the integer percentage of its chapter's questions answered right, so 1 of
        // 3 gives 33%, while the green bar's weight is the same fraction unrounded.
        int right = (int) chapter.stream().filter(q -> q.getAnswer().equals(q.getUserAnswer())).count();
        assertEquals(right * 100 / chapter.size() + "%", text(row, R.id.tv_percentage));
        LinearLayout.LayoutParams green = (LinearLayout.LayoutParams) row.findViewById(R.id.tv_green).getLayoutParams();
        assertEquals(right / (float) chapter.size(), green.weight, 0.001f);

        complete.findViewById(R.id.tv_correct).performClick();
        // Correct answers: 3 pages starting at question 1, where the answer and the pick are both
        // GREEN.
        assertColours(resultPage(next(complete, ResultActivity.class), 3, 1), db.getQuestionById(1), GREEN, GREEN);
        complete.findViewById(R.id.btn_incorrect).performClick();
        // Incorrect answers: 2 pages starting at question 4, with the correct option GREEN and the
        // wrong pick PINK.
        assertColours(resultPage(next(complete, ResultActivity.class), 2, 4), db.getQuestionById(4), GREEN, PINK);
        complete.findViewById(R.id.tv_incorrect).performClick();
        // The incorrect text opens the same status 2 list as the button.
        assertEquals(2, next(complete, ResultActivity.class).getIntExtra("status", 0));
        complete.findViewById(R.id.tv_unattempted).performClick();
        View page = resultPage(next(complete, ResultActivity.class), 45, 6);
        // Unattempted: 45 pages from question 6, with the correct option BLUE and no pick.
        assertColours(page, db.getQuestionById(6), BLUE, null);
        page.findViewById(R.id.btn_show_rationale).performClick();
        assertEquals(db.getQuestionById(6).getRationale(), text(page, R.id.rationale_text));
        page.findViewById(R.id.btn_show_rationale).performClick();
        // A second click removes the rationale view rather than hiding it, so the lookup finds
        // nothing.
        assertNull(page.findViewById(R.id.rationale_text));

        // The chapter row opens all of that chapter's questions under its name, and the assertion
        // requires question 1 to be the first page.
        row.performClick();
        Intent byChapter = next(complete, ResultActivity.class);
        assertEquals(stored.get(0).getChapterName(), byChapter.getStringExtra("title"));
        resultPage(byChapter, chapter.size(), 1);
        shadowOf(complete).clickMenuItem(R.id.home_action);
        // Home must start the launcher with exactly FLAG_ACTIVITY_CLEAR_TOP, since the whole flag
        // set is compared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(complete, TabbedActivity.class).getFlags());
    }

    @Test
    public void countdownShowsTheTimeLeftAndEndsTheTest() {
        // startTimed aligns ticks to whole seconds, so the timer text is exact after idling 2
        // seconds.
        Activity test = startTimed(50);
        AppCompatActivity review = start(intent(ReviewActivity.class, "QuestionCount", 50));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The review screen shows the running countdown: 60 minutes less 2 seconds.
        assertEquals("59:58", timer(review));
        // With nothing answered, the empty-attempted note is visible and the pie is 0% attempted
        // and 100% not.
        assertEquals(View.VISIBLE, review.findViewById(R.id.tv_na_one).getVisibility());
        assertPie(review, "0%", 0, 100);
        // Past the 60-minute limit, the test screen starts review with its count and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        assertEquals(50, next(test, ReviewActivity.class).getIntExtra("QuestionCount", 0));
        assertTrue(test.isFinishing());

        test = startTimed(200);
        assertEquals(200, db.getAllQuestions().size());
        review = start(intent(ReviewActivity.class, "QuestionCount", 200));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        // 180 minutes less 61 leaves 1:59:00, so times of an hour or more show an hour field.
        assertEquals("1:59:00", timer(review));
        // No review has started at 61 minutes; it starts only once 181 minutes have passed.
        assertNull(shadowOf(test).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(120));
        assertEquals(200, next(test, ReviewActivity.class).getIntExtra("QuestionCount", 0));
    }

    /** A list with no question shows an alert instead; 1 correct of 200 shows as 0% but still opens. */
    @Test
    public void resultsAlertInsteadOfOpeningAnEmptyList() {
        start(intent(TakeTestActivity.class, "QuestionsCount", 200));
        // Answers question 1 correctly by writing straight to the database, bypassing the test UI.
        db.updateUserAnswer(1, db.getQuestionById(1).getAnswer());
        Activity review = start(intent(ReviewActivity.class, "QuestionCount", 200));
        review.findViewById(R.id.complete_button).performClick();
        Intent results = next(review, CompleteActivity.class);
        Activity complete = start(results);
        // 1 of 200 is 0.5%, which integer division shows as 0%, yet the list below still opens
        // with one page.
        assertEquals("Correct: 0%", text(complete, R.id.tv_correct));
        complete.findViewById(R.id.tv_correct).performClick();
        resultPage(next(complete, ResultActivity.class), 1, 1);
        complete.findViewById(R.id.btn_incorrect).performClick();
        // With no wrong answers, an alert shows and no activity starts.
        assertAlert(complete, R.string.noincorrectAnswer);
        for (int id = 1; id <= 200; id++) {
            // Marks every question attempted so that the unattempted list is empty.
            db.updateUserAnswer(id, "A.");
        }
        // A new results screen built from the same intent reads the updated answers.
        complete = start(results);
        complete.findViewById(R.id.tv_unattempted).performClick();
        assertAlert(complete, R.string.allattempted);
    }

    /**
     * Runs every task already due on the main looper without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent intent(Class<?> activity, String key, int count) {
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra(key, count);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) {
        try {
            // Unchecked because the type comes from the component's class name.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs the full lifecycle, and the idle afterwards lets work posted during it
            // finish before the caller asserts.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the first tick on the clock the countdown started at, so later ticks fall on whole seconds. */
    private static Activity startTimed(int count) {
        ActivityController<TakeTestActivity> test = Robolectric.buildActivity(TakeTestActivity.class,
                intent(TakeTestActivity.class, "QuestionsCount", count)).create();
        // Idling between create and start runs what create posted before the rest of the
        // lifecycle, whereas setup() would run every step back to back.
        idle();
        return test.start().postCreate(null).resume().visible().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts; with none started it is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View shownCard(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager keeps neighbouring pages as children too; the shown page is the child
            // whose left edge equals the current scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no card on screen");
    }

    private static void assertActiveDot(LinearLayout dots, int active) {
        assertEquals(5, dots.getChildCount());
        for (int i = 0; i < 5; i++) {
            // Reads the resource each dot's drawable was created from; only the active index may
            // use active_dot.
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i == active ? R.drawable.active_dot : R.drawable.non_active_dot, res);
        }
    }

    /** The page on screen of a test or result pager. */
    private static View page(AppCompatActivity activity) {
        // The test screen's pager is viewpager and the result screen's is swipe_container; the
        // page fragment is found by FragmentPagerAdapter's switcher tag for the current item.
        ViewPager pager = activity.findViewById(activity instanceof TakeTestActivity ? R.id.viewpager : R.id.swipe_container);
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView();
    }

    private View assertShowsQuestion(TakeTestActivity test, int n) {
        View page = page(test);
        // The counter is checked out of 50, so this helper fits only the fifty-question test.
        assertEquals(n + "/50", text(page, R.id.question_number));
        assertEquals(db.getQuestionById(n).getQuestion(), text(page, R.id.question));
        return page;
    }

    private static int optionIndex(Question q, boolean right) {
        int i = 0;
        // Steps to the first option whose prefix match equals right: with answer "B." and options
        // A-D, right gives 1 and wrong gives 0; if no option qualifies, get runs past the end and
        // throws.
        while (q.getOptions().get(i).startsWith(q.getAnswer()) != right) {
            i++;
        }
        return i;
    }

    private static int background(View row) {
        // Rows must carry a ColorDrawable background; any other kind fails the cast.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private static List<String> cells(RecyclerView grid) {
        List<String> cells = new ArrayList<>();
        // Only attached children are read, so the list holds just what the grid has laid out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(text(grid.getChildAt(i), R.id.question_number_textView));
        }
        return cells;
    }

    /** The pie's middle text and each slice's sweep, read off what it draws. */
    private static void assertPie(Activity activity, String label, int... percents) {
        // Drawing onto a bitmap canvas lets Robolectric's legacy canvas shadow record the text and
        // arcs.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ((PieChart) activity.findViewById(R.id.pie_chart)).draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // The first text drawn is the middle label, and each arc sweeps its percent times 3.6
        // degrees, so 90% sweeps 324.
        assertEquals(label, drawn.getDrawnTextEvent(0).text);
        assertEquals(percents.length, drawn.getArcPaintHistoryCount());
        for (int i = 0; i < percents.length; i++) {
            assertEquals(percents[i] * 3.6f, drawn.getDrawnArc(i).sweepAngle, 0.01f);
        }
    }

    /** Opens the result pages: their count, and page 1 showing question {@code id}. */
    private View resultPage(Intent intent, int count, int id) {
        AppCompatActivity result = start(intent);
        // The result pager has one page per question in the list and starts on page 1.
        assertEquals(count, ((ViewPager) result.findViewById(R.id.swipe_container)).getAdapter().getCount());
        View page = page(result);
        assertEquals("1/" + count, text(page, R.id.question_number));
        assertEquals(db.getQuestionById(id).getQuestion(), text(page, R.id.question));
        return page;
    }

    /** The correct option's colour, the chosen one's (null: none chosen), the others white. */
    private static void assertColours(View page, Question q, String correct, String chosen) {
        RecyclerView options = page.findViewById(R.id.optionsRecycler);
        for (int i = 0; i < options.getChildCount(); i++) {
            String prefix = q.getOptions().get(i).substring(0, 2);
            // The correct check comes first, so a correct pick takes the correct colour; callers
            // pass a null chosen only for an unattempted question, whose empty answer matches no
            // prefix.
            String colour = prefix.equals(q.getAnswer()) ? correct : prefix.equals(q.getUserAnswer()) ? chosen : "#FFFFFF";
            assertEquals(prefix, Color.parseColor(colour), background(options.getChildAt(i)));
        }
    }

    private static String timer(AppCompatActivity review) {
        // The countdown is in the action bar's custom view, not in the activity content.
        return text(review.getSupportActionBar().getCustomView(), R.id.timer_textView);
    }

    private static void assertAlert(Activity activity, int message) {
        // The alert must show the given string resource, and no activity may have been started.
        assertEquals(activity.getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
