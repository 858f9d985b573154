/*
 * Main screen that restores the login flags from stored preferences and then builds a three-page
 * tabbed pager. The flags are copied into static fields of DentalQuestionBank before the pager
 * creates any page. The options menu opens the mock test chooser or the settings screen.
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

import app.fragments.ChaptersFragment;
import app.fragments.PdfLoginFragment;
import app.fragments.VideoFragment;

import com.google.android.material.tabs.TabLayout;

import quiz.DentalQuestionBank;
import quiz.PreferenceHelper;

/**
 * The launcher: chapters, lessons and the digital book in three tabs, with a menu for the mock
 * test and the settings. The stored logins set the login flags again, so a login lasts.
 */
public class TabbedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed);

        // Copied before the pager is set up, so the static flags already hold the stored values
        // when the pages are created.
        DentalQuestionBank.pdfLogin2023 = PreferenceHelper.getBoolean2(this, "pdfLogin");
        DentalQuestionBank.pdfLogin2024 = PreferenceHelper.getBoolean2(this, "pdfLogin2024");
        DentalQuestionBank.pdfLogin2025 = PreferenceHelper.getBoolean2(this, "pdfLogin2025");
        DentalQuestionBank.videoLogin2023 = PreferenceHelper.getBoolean2(this, "videoLogin2023");
        DentalQuestionBank.videoLogin2024 = PreferenceHelper.getBoolean2(this, "videoLogin2024");

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        // The tabs take their labels from the adapter's getPageTitle and stay in step with swipes
        // in both directions.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tabbed_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; any other item falls through to super.
        if (item.getItemId() == R.id.action_choose_test) {
            startActivity(new Intent(this, ChooseTestActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, Settings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Built with the one-argument constructor, so the pages get setUserVisibleHint as they show.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order here has to match the positions in getItem: 0 chapters, 1 lessons, 2 book.
         */
        private final String[] titles = {"Chapters", "Lessons", "Digital Book"};

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new ChaptersFragment();
            } else if (position == 1) {
                return new VideoFragment();
            }
            // Position 2, and any position other than 0 or 1, gives the book login page.
            return new PdfLoginFragment();
        }
    }
}
