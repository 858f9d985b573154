/*
 * Runs a timed mock test: on creation it fills the question database with a random draw from the
 * bank, then shows one TestFragment page for each question. The pages are given no position. Each
 * one registers as a PageListener, and the pager's page-change listener tells all of them the
 * selected position. A CountDownTimer sends the time left every second and opens ReviewActivity
 * when it ends. The timer is cancelled in onDestroy.
 */
package com.welsarix.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.fragments.TestFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import listeners.TestCallbacks;

import model.Chapter;
import model.Question;

import quiz.DentalQuestionBank;
import quiz.QuizDatabase;

/**
 * A timed test of "QuestionsCount" questions drawn at random from the bank, one TestFragment page
 * each. The time left is broadcast every second under "com.time.action"; when it runs out the
 * test ends and ReviewActivity opens.
 */
public class TakeTestActivity extends AppCompatActivity implements TestCallbacks {

    /**
     * Told the pager position whenever a page is selected.
     */
    public interface PageListener {
        void onPageSelected(int position);
    }

    /**
     * Every page that has built its view. The pager builds neighbours ahead of time, so all of
     * them hear each selection and the page on screen shows its own question.
     */
    private final Set<PageListener> pageListeners = new LinkedHashSet<>();
    /**
     * Read from the intent in onCreate. It sets both the number of stored questions and the number
     * of pager pages.
     */
    private int questionCount;
    /**
     * Kept so that onDestroy can cancel it.
     */
    private CountDownTimer timer;

    /**
     * Adds rather than replaces; a listener added twice is kept only once.
     */
    public void setPageListener(PageListener pageListener) {
        pageListeners.add(pageListener);
    }

    public int getQuestionCount() {
        return questionCount;
    }

    /**
     * Empties the database and stores questionCount questions, shuffling the whole bank again each
     * time it runs out, all unanswered. Ids then run from 1, one per page.
     */
    private void storeQuestions() {
        DentalQuestionBank bank = DentalQuestionBank.getInstance();
        List<List<String[]>> chapters = Arrays.asList(bank.getChapter1Questions(), bank.getChapter2Questions(),
                bank.getChapter3Questions(), bank.getChapter4Questions(), bank.getChapter5Questions(),
                bank.getChapter6Questions(), bank.getChapter7Questions(), bank.getChapter8Questions(),
                bank.getChapter9Questions(), bank.getChapter10Questions(), bank.getChapter11Questions(),
                bank.getChapter12Questions());
        List<Chapter> chapterList = bank.getChapters();
        // One {chapter index, row index} pair per question in the bank, so every row can be drawn
        // regardless of its chapter.
        List<int[]> pool = new ArrayList<>();
        for (int chapter = 0; chapter < chapters.size(); chapter++) {
            for (int row = 0; row < chapters.get(chapter).size(); row++) {
                pool.add(new int[]{chapter, row});
            }
        }

        QuizDatabase database = new QuizDatabase(this);
        database.deleteAll();
        for (int i = 0; i < questionCount; i++) {
            // Reshuffles at i = 0 and at each multiple of the pool size. For example, with a pool
            // of 300 and 50 questions there is one shuffle and no repeats; with 700 questions
            // there are shuffles at 0, 300 and 600, so rows repeat across rounds.
            if (i % pool.size() == 0) {
                Collections.shuffle(pool);
            }
            int[] pick = pool.get(i % pool.size());
            String[] row = chapters.get(pick[0]).get(pick[1]);
            List<String> options = new ArrayList<>();
            // Options are the columns from index 1 up to the first one of three characters or
            // fewer, or to the row's end.
            for (int j = 1; j < row.length && row[j].length() > 3; j++) {
                options.add(row[j]);
            }
            Question question = new Question();
            question.setQuestion(row[0]);
            question.setOptions(options);
            question.setAnswer(row[8]);
            question.setUserAnswer("");
            question.setRationale(row[9]);
            // Stored 1-based, while pick[0] is the 0-based index into chapters and chapterList.
            question.setChapterNumber(String.valueOf(pick[0] + 1));
            question.setChapterName(chapterList.get(pick[0]).getTitle());
            database.insertQuestion(question);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_test);
        // Falls back to 50 when the extra is missing.
        questionCount = getIntent().getIntExtra("QuestionsCount", 50);

        storeQuestions();
        DentalQuestionBank.showFirstTestPage = true;

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TestPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every registered page hears each selection, including pages not currently on
                // screen.
                for (PageListener pageListener : pageListeners) {
                    pageListener.onPageSelected(position);
                }
            }
        });

        // 50 questions give one hour (3,600,000 ms); any other count gives three hours, for
        // example 100 questions get 10,800,000 ms.
        long duration = questionCount == 50 ? 60 * 60 * 1000L : 3 * 60 * 60 * 1000L;
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Sent through the application context with the milliseconds left under "time",
                // once per 1000 ms tick.
                LocalBroadcastManager.getInstance(ApplicationClass.getAppContext())
                        .sendBroadcast(new Intent("com.time.action").putExtra("time", millisUntilFinished));
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(TakeTestActivity.this, ReviewActivity.class);
                // The review screen reads the count under "QuestionCount", a different key from
                // the "QuestionsCount" read in onCreate.
                intent.putExtra("QuestionCount", questionCount);
                startActivity(intent);
                // Finishing removes the test from the back stack, so Back from the review screen
                // does not return to it.
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Without this, the timer would keep ticking after the screen is gone, and onFinish would
        // still open ReviewActivity.
        timer.cancel();
        super.onDestroy();
    }

    class TestPagerAdapter extends FragmentPagerAdapter {

        TestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return questionCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets a fresh fragment with no arguments; it learns the selected page only
            // through the PageListener calls.
            return TestFragment.newInstance();
        }
    }
}
