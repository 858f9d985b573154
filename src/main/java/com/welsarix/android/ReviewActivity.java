/*
 * Shows a summary screen for the current quiz. Each stored question goes into one of two 1-based
 * number lists depending on whether it has a user answer, and each list is shown in a four-column
 * grid with a placeholder text for the empty case, plus a pie chart of the attempted share. The
 * question count comes from the intent extras, is saved to preferences, and is passed on to
 * CompleteActivity by the complete button. While the activity is resumed, a local broadcast
 * receiver feeds elapsed-time updates into the timer text in the custom action bar.
 */
package com.welsarix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.GridNumberAdapter;
import app.ui.adapters.QuestionNumberAdapter;

import com.welsarix.android.pieChartView.PieChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import quiz.PreferenceHelper;
import quiz.QuizDatabase;

import model.Question;

import chart.PieSlice;

public class ReviewActivity extends AppCompatActivity {

  private RecyclerView attemptRecyclerView, unattemptRecyclerView;
  private GridNumberAdapter attemptAdapter;
  private QuestionNumberAdapter unattemptAdapter;
  private List<String> attemptedNumbers = new ArrayList<>();
  private List<String> unattemptedNumbers = new ArrayList<>();
  private List<Question> allItems;
  private TextView timerView, titleView;
  private QuizDatabase dataHelper;
  private TextView attemptEmptyView;
  private TextView unattemptEmptyView;
  /**
   * Used when the intent carries no "QuestionCount" extra; it is also the denominator for the pie
   * percentages and picks the timer format.
   */
  private Integer questionCount = 50;

  private final String tag = this.getClass().getName();

  /**
   * Receives "com.time.action" broadcasts only between onResume and onPause; a missing "time"
   * extra reads as 0 and shows as zero time.
   */
  private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      long timerTime = intent.getLongExtra("time", 0);

      Log.e(tag, "onReceive: " + timerTime);

      updateTimer(timerTime);
    }
  };

  private void drawPieChart() {

    PieChart pieChart = findViewById(R.id.pie_chart);

    List<PieSlice> pieData = new ArrayList<>();

    Log.e(tag, "addPiechart : " + attemptedNumbers.size());

    // Slice values are integer percentages of questionCount, with the remainder dropped: with
    // questionCount 60 and 7 attempted, 700 / 60 gives 11. So the two slices need not sum to 100.
    pieData.add(new PieSlice("", attemptedNumbers.size() * 100 / questionCount, -1,
                             Color.parseColor("#00ff00")
    ));
    pieData.add(new PieSlice("", unattemptedNumbers.size() * 100 / questionCount, -1,
                             Color.parseColor("#FFFFFF")
    ));

    int progress = attemptedNumbers.size() * 100 / questionCount;

    Log.e(tag, "addPiechart: " + progress);

    pieChart.setAboutChart(String.valueOf(progress) + "%");
    pieChart.setChartData(pieData);
  }

  /**
   * Splits the milliseconds by subtracting the whole hours and whole minutes already counted. For
   * example, 3,725,000 ms is 1 h 2 min 5 s, which shows as "1:02:05", or as "02:05" when the hour
   * is dropped.
   */
  private void updateTimer(long timerTime) {

    String timer;

    // 50-question tests show minutes and seconds only
    if (questionCount == 50) {
      timer = String.format(Locale.US, "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(timerTime) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timerTime)),
                            TimeUnit.MILLISECONDS.toSeconds(timerTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timerTime))
                           );
    } else {
      timer = String.format(Locale.US, "%01d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(timerTime),
                            TimeUnit.MILLISECONDS.toMinutes(timerTime) - TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(timerTime)),
                            TimeUnit.MILLISECONDS.toSeconds(timerTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timerTime))
                           );
    }

    timerView.setText(timer);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_review);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      questionCount = extras.getInt("QuestionCount", questionCount);
    }

    // Saved under "QuestionsCount" whether or not an extra was supplied, so the default 50 is
    // stored when none was.
    PreferenceHelper.putInt(getApplicationContext(), "QuestionsCount", questionCount);

    ActionBar actionBar = getSupportActionBar();

    LayoutInflater customHeader = LayoutInflater.from(this);

    // Inflated without a parent and then installed as the action bar's custom view; its home icon
    // is hidden on this screen.
    View customHeaderView = customHeader.inflate(R.layout.custom_header, null);

    timerView = customHeaderView.findViewById(R.id.timer_textView);

    View homeButton = customHeaderView.findViewById(R.id.iv_home);

    homeButton.setVisibility(View.GONE);

    titleView = customHeaderView.findViewById(R.id.title_textView);
    titleView.setText(getText(R.string.review_title));

    // Placeholder shown until the first time broadcast arrives after onResume.
    timerView.setText("00:00");

    actionBar.setCustomView(customHeaderView);

    actionBar.setDisplayShowCustomEnabled(true);

    dataHelper = new QuizDatabase(ApplicationClass.getAppContext());
    attemptRecyclerView = findViewById(R.id.attempt_recyclerView);
    unattemptRecyclerView = findViewById(R.id.unattempt_recyclerView);
    attemptEmptyView = findViewById(R.id.tv_na_one);
    unattemptEmptyView = findViewById(R.id.tv_na_two);

    allItems = dataHelper.getAllQuestions();

    // Labels are 1-based positions in stored order, so index 0 appears as "1". An empty user
    // answer counts as unattempted and anything else as attempted.
    for (int i = 0; i < allItems.size(); i++) {

      if (allItems.get(i).getUserAnswer().equals("")) {
        unattemptedNumbers.add(String.valueOf(i + 1));
      } else {
        attemptedNumbers.add(String.valueOf(i + 1));
      }
    }

    // Each placeholder text shows only when its grid would have no numbers.
    if (attemptedNumbers.size() == 0) {
      attemptEmptyView.setVisibility(View.VISIBLE);
    } else {
      attemptEmptyView.setVisibility(View.GONE);
    }

    if (unattemptedNumbers.size() == 0) {
      unattemptEmptyView.setVisibility(View.VISIBLE);
    } else {
      unattemptEmptyView.setVisibility(View.GONE);
    }

    attemptAdapter = new GridNumberAdapter(this, attemptedNumbers);
    GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
    attemptRecyclerView.setLayoutManager(layoutManager);
    attemptRecyclerView.setAdapter(attemptAdapter);

    unattemptAdapter = new QuestionNumberAdapter(this, unattemptedNumbers);
    GridLayoutManager unattemptLayoutManager = new GridLayoutManager(this, 4);
    unattemptRecyclerView.setLayoutManager(unattemptLayoutManager);
    unattemptRecyclerView.setAdapter(unattemptAdapter);

    findViewById(R.id.complete_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent completeIntent = new Intent(ReviewActivity.this, CompleteActivity.class);
        completeIntent.putExtra("QuestionCount", questionCount);
        startActivity(completeIntent);
      }
    });

    // Runs last, after the loop has filled both number lists that set the slice sizes.
    drawPieChart();
  }

  @Override
  protected void onPause() {
    super.onPause();
    LocalBroadcastManager
        .getInstance(ApplicationClass.getAppContext())
        .unregisterReceiver(timeReceiver);
  }

  @Override
  protected void onResume() {
    super.onResume();

    IntentFilter timeFilter = new IntentFilter("com.time.action");
    LocalBroadcastManager
        .getInstance(ApplicationClass.getAppContext())
        .registerReceiver(timeReceiver, timeFilter);
  }
}
