/*
 * Opens ActivityQuestion on chapter index 2 and checks how the first questions are shown, how
 * answers are marked, how the rationale panel toggles, and how swipes move between questions. Each
 * row from the question bank holds the question at index 0, the four options at 1 to 4, the answer
 * letter at 8 and the rationale at 9. The click and fling helpers drain the main looper after
 * their events, so every assertion sees the finished UI.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welsarix.android.ActivityQuestion;
import com.welsarix.android.R;
import com.welsarix.android.TestSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import quiz.DentalQuestionBank;

/** Chapter 3's questions; a phone-sized screen, so all four options are laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QuestionFragmentTest {

    /**
     * Background colour asserted for a wrong first choice, while BLUE marks the correct option.
     */
    private static final int PINK = 0xFFFFE8E8;
    private static final int BLUE = 0xFFBEF0FB;
    /**
     * Same rows the activity shows for chapter index 2; the test reads expected texts from them
     * rather than hard-coding them.
     */
    private final List<String[]> rows = DentalQuestionBank.getInstance().getChapter3Questions();
    private ActivityQuestion activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityQuestion.class);
        // The "title" extra is zero-based: 2 yields the "Chapter 3" header asserted below.
        activity = Robolectric.buildActivity(ActivityQuestion.class, intent.putExtra("title", 2)).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View option(int i) {
        // Child index equals option index only while the list is unscrolled and all rows are laid
        // out.
        return ((RecyclerView) activity.findViewById(R.id.optionsRecycler)).getChildAt(i);
    }

    private int colour(int i) {
        // The cast assumes a plain colour background; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) option(i).getBackground()).getColor();
    }

    private void click(View view) {
        view.performClick();
        // Runs the work the click posted to the main looper, so colours and texts have changed
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A quick drag of (dx, dy) from (x, y). */
    private static void fling(View view, float x, float y, float dx, float dy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] parts = {0, 0.5f, 1};
        for (int i = 0; i < 3; i++) {
            // Events are 50 ms apart, at the start, midpoint and end of the drag. For dx = -200
            // from x = 300, the x values are 300, 200, 100.
            MotionEvent event = MotionEvent.obtain(0, 50 * i, actions[i], x + dx * parts[i], y + dy * parts[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags across the question text, inside the chapter screen's pager. */
    private void swipe(float dx) {
        // 20 px below the question view's top edge, in its parent's coordinates, so the drag
        // starts on the question text.
        float y = activity.findViewById(R.id.question).getTop() + 20;
        // Centres the drag on x = 200. swipe(200) runs from 100 to 300 and swipe(-200) from 300 to
        // 100.
        fling(activity.findViewById(R.id.viewpager), 200 - dx / 2, y, dx, 0);
    }

    @Test
    public void showsFirstQuestionAndATapMarksChoiceAndAnswerOnce() {
        assertEquals("Chapter 3", text(R.id.chap_no));
        assertEquals("1/5", text(R.id.question_number));
        assertEquals(rows.get(0)[0], text(R.id.question));
        for (int i = 0; i < 4; i++) {
            assertEquals(rows.get(0)[i + 1], ((TextView) option(i).findViewById(R.id.option)).getText().toString());
        }
        // Converts the answer letter to an option index. For 'C', answer = 2, wrong = 3 and other
        // = 0; both differ from the answer.
        int answer = rows.get(0)[8].charAt(0) - 'A';
        int wrong = (answer + 1) % 4;
        int other = (answer + 2) % 4;
        click(option(wrong));
        assertEquals(PINK, colour(wrong));
        assertEquals(BLUE, colour(answer));
        // After the first choice the button label switches from "Show Answer" to "Show Rationale".
        assertEquals("Show Rationale", text(R.id.showRationale));
        click(option(other));
        // A second tap changes nothing, so only the first choice is marked.
        assertEquals(Color.WHITE, colour(other));
    }

    @Test
    public void showAnswerMarksAnswerThenTogglesRationaleWhichASwipeDownCloses() {
        int answer = rows.get(0)[8].charAt(0) - 'A';
        View show = activity.findViewById(R.id.showRationale);
        // The first press only marks the answer; the rationale view does not exist until the
        // second press.
        click(show);
        assertEquals(BLUE, colour(answer));
        assertEquals(Color.WHITE, colour((answer + 1) % 4));
        assertNull(activity.findViewById(R.id.rationale_text));
        click(show);
        assertEquals(rows.get(0)[9], text(R.id.rationale_text));
        click(show);
        assertNull(activity.findViewById(R.id.rationale_text));
        click(show);
        // A downward drag of 200 px from near the top of R.id.top closes the open rationale.
        fling(activity.findViewById(R.id.top), 100, 5, 0, 200);
        assertNull(activity.findViewById(R.id.rationale_text));
        click(show);
        assertEquals(rows.get(0)[9], text(R.id.rationale_text));
    }

    @Test
    public void swipesMoveBetweenQuestionsStopAtTheEndsAndKeepThePage() {
        // A right swipe on the first question stays put at 1/5.
        swipe(200);
        assertEquals("1/5", text(R.id.question_number));
        View show = activity.findViewById(R.id.showRationale);
        click(show);
        // Opens the rationale before moving, to check that moving closes it.
        click(show);
        // Five left swipes from question 1 need only four steps to reach the end, so the fifth
        // checks that the last question is a stop.
        for (int i = 0; i < 5; i++) {
            swipe(-200);
        }
        assertEquals("5/5", text(R.id.question_number));
        assertNull(activity.findViewById(R.id.rationale_text));
        assertEquals(rows.get(4)[0], text(R.id.question));
        // The pager stays on page 0: questions change inside the one page, not by paging.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        swipe(200);
        assertEquals("4/5", text(R.id.question_number));
        assertEquals(rows.get(3)[0], text(R.id.question));
        assertEquals(rows.get(3)[1], ((TextView) option(0).findViewById(R.id.option)).getText().toString());
        // The revisited question starts unanswered again, with the "Show Answer" label.
        assertEquals("Show Answer", text(R.id.showRationale));
        // Same conversion as above: the option after the answer letter, wrapping from index 3 to
        // 0.
        int wrong = (rows.get(3)[8].charAt(0) - 'A' + 1) % 4;
        click(option(wrong));
        assertEquals(PINK, colour(wrong));
        // Having a choice already made, one press goes straight to the rationale.
        click(show);
        assertEquals(rows.get(3)[9], text(R.id.rationale_text));
    }
}
