/*
 * Shows the result of a finished test. It loads every question from QuizDatabase and counts
 * correct, incorrect and unattempted answers. The counts are drawn as a pie chart with three
 * underlined percentage labels, next to a per-chapter list. Percentages are computed against the
 * "QuestionsCount" preference, not against the number of questions loaded. Tapping a label, the
 * incorrect button or a chapter row opens ResultActivity with a numeric status and passes the same
 * question count on. Back is disabled, so the menu's home action is the way out.
 */
package com.welsarix.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.StatsAdapter;

import chart.PieSlice;

import com.welsarix.android.pieChartView.PieChart;

import java.util.ArrayList;
import java.util.List;

import model.Question;

import quiz.PreferenceHelper;
import quiz.QuizDatabase;

public class CompleteActivity extends AppCompatActivity implements View.OnClickListener {
    private final String tag = getClass().getName();
    /**
     * Holds non-empty chapter lists in chapter order 1 to 12; StatsAdapter rows index into it.
     */
    private List<List<Question>> groups = new ArrayList<>();
    private List<Object> sections = new ArrayList<>();
    private List<Question> questions;

    private StatsAdapter resultAdapter;
    private RecyclerView recyclerView;
    private QuizDatabase quizDatabase;
    private int correctCount = 0, incorrectCount = 0, unattemptedCount = 0;
    /**
     * Overwritten in onCreate from preferences before any division uses it.
     */
    private Integer questionCount = 50;
    private TextView correctText, incorrectText, unattemptedText;
    private int correctPercent, incorrectPercent, unattemptedPercent;
    // Override the method to disable the Back button
    @Override
    public void onBackPressed() {
        // Prevent the Back button from working
    }

    private void setupPieChart() {
        final PieChart pieChart = findViewById(R.id.pie_chart);

        List<PieSlice> slices = new ArrayList<>();
        // Integer division truncates: 17 correct of 50 gives 34, and 17 of 200 gives 8 rather than
        // 8.5, so the three slices need not add up to 100.
        slices.add(new PieSlice("", ((correctCount * 100 / questionCount)), -1, Color.parseColor("#00ff00")));
        slices.add(new PieSlice("", (((incorrectCount * 100 / questionCount))), -1, Color.parseColor("#FF0000")));
        slices.add(new PieSlice("", (((unattemptedCount * 100 / questionCount))), -1, Color.parseColor("#FFFFFF")));
        // Kept in fields for the labels below and for the log line in onClick.
        correctPercent = (correctCount * 100 / questionCount);
        incorrectPercent = (incorrectCount * 100 / questionCount);
        unattemptedPercent = (unattemptedCount * 100 / questionCount);
        // The chart's centre text shows the correct percentage.
        pieChart.setAboutChart((correctCount * 100 / questionCount) + "%");
        pieChart.setChartData(slices);

        //Show Correct Percent Text
        SpannableString spannableCorrectString = new SpannableString(String.format(getString(R.string.correct_tv_txt), correctPercent + "%"));
        // The underline spans the whole label text, and each label's clicks land in onClick below.
        spannableCorrectString.setSpan(new UnderlineSpan(), 0, spannableCorrectString.length(), 0);
        correctText.setText(spannableCorrectString);


        SpannableString spannableIncorrectString = new SpannableString(String.format(getString(R.string.incorrect_tv_txt), incorrectPercent + "%"));
        spannableIncorrectString.setSpan(new UnderlineSpan(), 0, spannableIncorrectString.length(), 0);
        incorrectText.setText(spannableIncorrectString);

        SpannableString spannableUnattemptedString = new SpannableString(String.format(getString(R.string.unattempted_tv_txt), unattemptedPercent + "%"));
        spannableUnattemptedString.setSpan(new UnderlineSpan(), 0, spannableUnattemptedString.length(), 0);
        unattemptedText.setText(spannableUnattemptedString);

        correctText.setOnClickListener(this);
        incorrectText.setOnClickListener(this);
        unattemptedText.setOnClickListener(this);

    }

    /**
     * status identifies the caller: 1 is the correct label, 2 the incorrect label, 3 the
     * unattempted label, 4 the incorrect button, and 5 a chapter row with the chapter name as
     * title.
     */
    private void openResults(int status, String title) {
        Intent i = new Intent(CompleteActivity.this, ResultActivity.class);
        i.putExtra("status", status);
        i.putExtra("title", title);
        i.putExtra("QuestionsCount", questionCount);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each label opens its list only when its count is above 0; otherwise an alert is shown
        // instead.
        if (id == R.id.tv_correct) {
            Log.e(tag, "onClick: " + correctPercent);
            if (correctCount > 0) {
                openResults(1, "Correct Answers");
            } else {
                PreferenceHelper.showAlertDialog(this, getString(R.string.nocorrectAnswer));
            }
        } else if (id == R.id.tv_incorrect) {
            if (incorrectCount > 0) {
                openResults(2, "Incorrect Answers");
            } else {
                PreferenceHelper.showAlertDialog(this, getString(R.string.noincorrectAnswer));
            }
        } else if (id == R.id.tv_unattempted) {
            if (unattemptedCount > 0) {
                openResults(3, "Unattempted Answers");
            } else {
                PreferenceHelper.showAlertDialog(this, getString(R.string.allattempted));
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is set up, so setupPieChart divides by the stored count.
        questionCount = PreferenceHelper.getInt2(getApplicationContext(), "QuestionsCount");

        setContentView(R.layout.activity_complete);
        getSupportActionBar().setTitle(getString(R.string.result));
        recyclerView = findViewById(R.id.chapter_recyclerView);
        correctText = findViewById(R.id.tv_correct);
        incorrectText = findViewById(R.id.tv_incorrect);
        unattemptedText = findViewById(R.id.tv_unattempted);

        quizDatabase = new QuizDatabase(ApplicationClass.getAppContext());
        questions = quizDatabase.getAllQuestions();
        sections.clear();

        // Chapters are looked up by the strings "1" to "12" and empty ones are skipped, so a list
        // position is not a chapter number. Example: if chapter 3 is empty, position 2 holds
        // chapter 4.
        for (int i = 1; i < 13; i++) {
            if (quizDatabase.getQuestionsByChapter(String.valueOf(i)).size() > 0) {
                groups.add(quizDatabase.getQuestionsByChapter(String.valueOf(i)));
            }
        }
        for (Question question : questions) {
            // A question is correct when the user answer equals the key, incorrect when it differs
            // and is not empty, and unattempted when it is empty. Each loaded question falls into
            // exactly one branch, so the counts sum to the number of questions loaded.
            if (question.getAnswer().equals(question.getUserAnswer())) {
                correctCount++;
            } else if (!question.getAnswer().equals(question.getUserAnswer()) && !question.getUserAnswer().equals("")) {
                incorrectCount++;
            } else if (question.getUserAnswer().equals("")) {
                unattemptedCount++;
            }
        }

        // Must run after the counting loop, since it reads the counts.
        setupPieChart();
        findViewById(R.id.btn_incorrect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (incorrectCount > 0) {
                    openResults(4, "Incorrect Answers");
                } else {
                    PreferenceHelper.showAlertDialog(CompleteActivity.this, getString(R.string.noincorrectAnswer));
                }
            }
        });

        resultAdapter = new StatsAdapter(CompleteActivity.this, groups);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setOnRowClickListener(new StatsAdapter.OnRowClickListener() {
            @Override
            public void onRowClick(int position) {
                // Takes the title from the group's first question, which exists because empty
                // chapters were filtered out above.
                openResults(5, groups.get(position).get(0).getChapterName());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.complete_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.home_action) {
            // CLEAR_TOP drops the activities above an existing TabbedActivity instead of stacking
            // a new one on this screen.
            startActivity(new Intent(CompleteActivity.this, TabbedActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
