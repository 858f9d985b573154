/*
 * Loads every stored question from QuizDatabase, narrows them to one subset chosen by the integer
 * "status" intent extra, and shows that subset one page per question in a ViewPager. The filtering
 * has to finish before the adapter is attached, because the inner adapter reads the shared
 * filteredList for both its page count and each page's content. The action bar's home item returns
 * to TabbedActivity.
 */
package com.welsarix.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragments.ResultFragment;

import java.util.ArrayList;
import java.util.List;

import quiz.QuizDatabase;

import model.Question;

public class ResultActivity extends AppCompatActivity {

  private List<Question> attemptList;
  /**
   * Shared with the inner adapter and filled by at most one filter method per onCreate; each
   * filter clears it first, so a run replaces rather than appends.
   */
  private List<Question> filteredList = new ArrayList<>();

  private QuizDatabase dataHelper;

  private ResultPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  private Integer questionCount = 50;

  /**
   * Status 1 keeps correct answers, 2 and 4 both keep wrong non-empty answers, 3 keeps unanswered
   * questions, and 5 keeps the chapter named by the "title" extra. Any other value, including the
   * default 0, leaves filteredList empty, so the pager shows no pages.
   */
  private void filterByStatus(int status) {

    if (status == 1) {
      filterCorrect();
    } else if (status == 2 || status == 4) {
      filterAnswered();
    } else if (status == 3) {
      filterUnanswered();
    } else if (status == 5) {
      filterByTitle();
    }
  }

  private void filterByTitle() {

    filteredList.clear();

    for (Question question : attemptList) {
      if (getIntent().getStringExtra("title").equals(question.getChapterName())) {
        filteredList.add(question);
      }
    }
  }

  private void filterAnswered() {

    filteredList.clear();

    for (Question question : attemptList) {
      // A question is kept only if its answer differs from the correct one and is not empty, so
      // unanswered questions are left out even though they do not match either.
      if (!question.getUserAnswer().equals(question.getAnswer())) {
        if (!question.getUserAnswer().equals("")) {
          filteredList.add(question);
        }
      }
    }
  }

  private void filterCorrect() {

    filteredList.clear();

    for (Question question : attemptList) {
      if (question.getUserAnswer().equals(question.getAnswer())) {
        filteredList.add(question);
      }
    }
  }

  private void filterUnanswered() {

    filteredList.clear();

    for (Question question : attemptList) {
      if (question.getUserAnswer().equals("")) {
        filteredList.add(question);
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_result);
    dataHelper = new QuizDatabase(this);

    attemptList = dataHelper.getAllQuestions();

    getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

    int status = getIntent().getIntExtra("status", 0);

    questionCount = getIntent().getIntExtra("QuestionsCount", 50);

    // Must come before the adapter is built below; with an empty list the adapter receives null
    // and getCount returns 0.
    filterByStatus(status);

    viewPager = findViewById(R.id.swipe_container);

    pagerAdapter = new ResultPagerAdapter(getSupportFragmentManager(),
                                          filteredList.isEmpty() ? null : filteredList.get(0));

    viewPager.setAdapter(pagerAdapter);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.complete_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.home_action) {
      // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing TabbedActivity in the
      // task instead of stacking another copy on top.
      startActivity(
          new Intent(this, TabbedActivity.class).setFlags(
              Intent.FLAG_ACTIVITY_CLEAR_TOP
          )
      );
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  public class ResultPagerAdapter extends FragmentPagerAdapter {

    private Question q;

    public ResultPagerAdapter(FragmentManager fm, Question question) {
      super(fm);
      q = question;
    }

    @Override
    public int getCount() {
      return filteredList.size();
    }

    /**
     * Each page gets its zero-based position, the subset size and the Question itself as
     * arguments; for example, with 12 filtered questions, page 3 receives positions=3 and
     * total_count=12.
     */
    @Override
    public Fragment getItem(int position) {

      Bundle bundle = new Bundle();
      bundle.putInt("positions", position);
      bundle.putInt("total_count", filteredList.size());
      bundle.putSerializable("Custom_object", filteredList.get(position));

      Fragment fragment = ResultFragment.newInstance();
      fragment.setArguments(bundle);
      return fragment;
    }
  }
}
