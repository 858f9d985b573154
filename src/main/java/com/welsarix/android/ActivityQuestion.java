/*
 * Shows one chapter's screen: a toolbar whose title image depends on how the activity was opened,
 * and a three-page pager of question, about and quiz fragments with tab icons. onCreate picks the
 * chapter index, either the random one NotifyService stored when the "notification" preference is
 * set or the "title" intent extra. It loads the matching drawable and saves the index as the
 * "chapter" preference for later screens to read. It then builds the pager through setupViewPager.
 * setupTabIcons is called only after setupWithViewPager has created the tabs, because the tabs do
 * not exist before that.
 */
package com.welsarix.android;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragments.AboutFragment;
import app.fragments.ChooseTestFragment;
import app.fragments.QuestionFragment;

import com.welsarix.android.utils.FCViewPager;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import quiz.PreferenceHelper;

public class ActivityQuestion extends AppCompatActivity {
    private Toolbar toolbar;
    private FCViewPager viewPager;
    private TabLayout tabLayout;
    private AppCompatImageView titleImageView;
    private ImageView backButton;

    private void setupTabIcons() {

        // Icon order must match the order in which fragments are added in setupViewPager, and
        // getTabAt(0) to getTabAt(2) assume exactly three tabs exist.
        int[] tabIcons = {
                R.drawable.chapter,
                R.drawable.about_us,
                R.drawable.faq
        };

        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        // Tab 0 starts selected, so it alone starts white and the other two start grey; the
        // listener below keeps one tab white as the selection moves.
        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(Color.parseColor("#a8a8a8"), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(Color.parseColor("#a8a8a8"), PorterDuff.Mode.SRC_IN);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener (){
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.parseColor("#a8a8a8"), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
        });
    }

    private void setupViewPager(FCViewPager viewPager) {
        // Swiping is turned off, so pages change only through the tabs.
        viewPager.setEnableSwipe(false);
        QuestionPagerAdapter adapter = new QuestionPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new QuestionFragment(), "Chapters");
        adapter.addFragment(new AboutFragment(), "About us");
        adapter.addFragment(new ChooseTestFragment(), "Pop Quiz");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so one index
     * picks a fragment and its title together.
     */
    class QuestionPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Looks up a drawable by name in this package; getIdentifier returns 0 when no drawable has
     * that name.
     */
    public int getImageResourceId(String imgName){
        return getResources().getIdentifier(imgName, "drawable", getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        int intentVal = 0;
        getSupportActionBar().hide();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        toolbar = findViewById(R.id.toolbar);

        // The "notification" flag is set by NotifyService, which also stores a random chapter
        // index from 0 to 11 under "randomnumber"; that index then wins over any intent extra.
        // Example: randomnumber 4 loads drawable ch5.
        if (PreferenceHelper.getBoolean2(ActivityQuestion.this, "notification")) {
            intentVal = PreferenceHelper.getInt2(ActivityQuestion.this,"randomnumber");
            titleImageView = toolbar.findViewById(R.id.titleImageView);
            Glide.with(ActivityQuestion.this).load(getImageResourceId("ch"+(intentVal+1))).into(titleImageView);
        } else {
            intentVal = getIntent().getIntExtra("title", 0);
            Log.e("title: ",intentVal+"");
            titleImageView = toolbar.findViewById(R.id.titleImageView);
            // Index 0 loads the chh1 drawable instead of ch1, and any other index n loads ch(n+1),
            // so title 2 gives ch3. A missing extra defaults to 0.
            if (intentVal == 0) {
                Glide.with(ActivityQuestion.this).load(getImageResourceId("chh"+(intentVal+1))).into(titleImageView);
            } else {
                Glide.with(ActivityQuestion.this).load(getImageResourceId("ch"+(intentVal+1))).into(titleImageView);
            }
        }

        // Stored so that later screens know which chapter is open.
        PreferenceHelper.putInt(ActivityQuestion.this, "chapter", intentVal);

        backButton = toolbar.findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);

        // Creates one tab per adapter page, using the adapter's titles, and setupTabIcons must
        // follow it.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }
}
