/*
 * Lets the user pick a test length. One button starts StartTestActivity with "QuestionsCount" 50
 * and another with 200, and each finishes this screen so Back does not return to it. The close
 * icon selects tab 1 and finishes.
 */
package com.welsarix.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

public class ChooseTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_test);

        getSupportActionBar().hide();
        findViewById(R.id.fifty_questions_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ChooseTestActivity.this, StartTestActivity.class);
                intent.putExtra("QuestionsCount", 50);
                startActivity(intent);
                // finish removes this chooser from the back stack, so the test screen returns to
                // whatever was below it.
                finish();

            }
        });
        findViewById(R.id.morning_mock_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ChooseTestActivity.this, StartTestActivity.class);
                intent.putExtra("QuestionsCount", 200);
                startActivity(intent);
                finish();

            }
        });
        findViewById(R.id.iv_choose_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Looks up the tabs view in this activity's own layout and selects its second tab
                // before closing.
                TabLayout tabLayout = findViewById(R.id.tabs);
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                tab.select();
                finish();
            }
        });
    }
}
