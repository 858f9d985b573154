/*
 * Offers two mock-test buttons that both launch StartTestActivity. They differ only in the integer
 * extra QuestionsCount: 50 for the short test and 200 for the morning mock. Nothing is kept
 * between clicks, and each click builds a fresh intent.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.welsarix.android.R;
import com.welsarix.android.StartTestActivity;

public class ChooseTestFragment extends Fragment{

    public ChooseTestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_choose_test, container, false);
        Button fiftyQuestions = view.findViewById(R.id.fifty_questions_button);
        fiftyQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mockQuestionsIntent = new Intent(getActivity(), StartTestActivity.class);
                // The count is stored as an int under the key QuestionsCount. The receiving screen
                // needs that exact key and an int read to get 50 back.
                mockQuestionsIntent.putExtra("QuestionsCount", 50);
                startActivity(mockQuestionsIntent);
            }
        });

        Button morningMock = view.findViewById(R.id.morning_mock_button);
        morningMock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mockQuestionsIntent = new Intent(getActivity(), StartTestActivity.class);
                // This uses the same key as the fifty-question button, so the receiver can tell
                // the two tests apart only by this value.
                mockQuestionsIntent.putExtra("QuestionsCount", 200);
                startActivity(mockQuestionsIntent);
            }
        });


        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
    }
}
