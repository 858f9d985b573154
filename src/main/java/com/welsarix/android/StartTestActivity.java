/*
 * Shows a five-card walkthrough before a timed test and then starts TakeTestActivity with the same
 * question count. The count comes from the "QuestionsCount" extra, falling back to 50, and decides
 * the wording of the first and fourth cards. A pager adapter displays the cards, and a row of dots
 * mirrors the selected page through onPageSelected. onCreate must find viewPager and dotsLayout
 * before calling loadCards, because loadCards uses both.
 */
package com.welsarix.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.WalkthroughPagerAdapter;

import model.WalkthroughPage;

public class StartTestActivity extends AppCompatActivity {

    private ViewPager viewPager;

    private LinearLayout dotsLayout;
    private ArrayList<ImageView> dotViews;
    private List<WalkthroughPage> cardList = new ArrayList<>();

    /**
     * Stays 50 only when the activity starts with no extras at all.
     */
    private Integer questionsCount = 50;

    private void loadCards() {

        cardList.clear();
        // Only a count of exactly 50 gets "60 minutes". Any other value, such as 100 or 0, gets "3
        // hours".
        String time = questionsCount == 50 ? "60 minutes" : "3 hours";
        cardList.add(new WalkthroughPage("There will be " + questionsCount + " random questions in this test.", R.drawable.total_icon));

        cardList.add(new WalkthroughPage("Swipe left to next question.", R.drawable.swipe_left));
        cardList.add(new WalkthroughPage("Swipe right to previous question.", R.drawable.swipe_right));

        cardList.add(new WalkthroughPage("There will be " + time + " to complete the test.", R.drawable.timer_icon));

        cardList.add(new WalkthroughPage("Once you complete the test. You can review the questions if time is left.", R.drawable.feed_back));

        WalkthroughPagerAdapter pagerAdapter = new WalkthroughPagerAdapter(StartTestActivity.this, cardList);
        viewPager.setAdapter(pagerAdapter);

        // The dots are rebuilt on every call, and clearing the old views keeps one dot per card.
        dotViews = new ArrayList<>();
        if (dotsLayout.getChildCount() > 0) {
            dotsLayout.removeAllViews();
        }

        // Create dots for "dots" linear layout; no dots for a single card
        if (cardList.size() > 1) {
            for (int i = 0; i < cardList.size(); i++) {
                dotViews.add(new ImageView(this));

                // Every dot starts as not selected
                dotViews.get(i).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(8, 0, 8, 0);
                dotsLayout.addView(dotViews.get(i), params);
            }

            //Selected dot image for first index
            dotViews.get(0).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getIntent().getExtras();

        // If extras exist but lack "QuestionsCount", getInt returns 0, which replaces the default
        // of 50.
        if (data != null)
            questionsCount = data.getInt("QuestionsCount");

        setContentView(R.layout.activity_start_test);

        getSupportActionBar().hide();


        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartTestActivity.this, TakeTestActivity.class);
                // Passes the same count on, and finish() removes this screen from the back stack
                // once the test starts.
                intent.putExtra("QuestionsCount", questionsCount);

                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = findViewById(R.id.viewpager);
        dotsLayout = findViewById(R.id.SliderDots);

        // Registered before loadCards fills dotViews, which is not a problem because the callback
        // reads dotViews only when a page is selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                // Change the current position indicator (dot)
                // set all dots to not active
                for (int i = 0; i < cardList.size(); i++) {
                    // Assumes dotViews has one entry per card. That holds here because loadCards
                    // always adds five cards and therefore creates five dots.
                    dotViews.get(i).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                }

                // Then select the current new one
                dotViews.get(position).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

            }
        });
        loadCards();
    }
}
