/*
 * Shows one page of a test backed by QuizDatabase, where the page number doubles as the question
 * id. TakeTestActivity calls the registered PageListener with a zero-based page index, which
 * becomes currentPage and makes showPage rebuild the question and its options. Tapping an option
 * writes its short prefix to the database as the user's answer. The host must be a
 * TakeTestActivity that implements TestCallbacks, and the static
 * DentalQuestionBank.showFirstTestPage flag lets only the first created view draw page 1 before
 * any page event arrives.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsarix.android.R;
import com.welsarix.android.ReviewActivity;
import com.welsarix.android.TakeTestActivity;

import app.ui.adapters.SelectableOptionsAdapter;
import listeners.TestCallbacks;
import model.Question;
import quiz.DentalQuestionBank;
import quiz.QuizDatabase;

public class TestFragment extends Fragment {

    private TextView questionText;
    private TextView questionNumber;
    private RecyclerView optionsRecycler;
    private SelectableOptionsAdapter optionsAdapter;
    /**
     * One-based question id and page number; 0 until the first page is shown.
     */
    private int currentPage = 0;
    private final static String TAG = TestFragment.class.getName();

    private QuizDatabase database;
    public final String timerAction = "TIMER_ACTION";
    private Button reviewButton;
    private TestCallbacks host;
    private TakeTestActivity.PageListener pageListener;
    /**
     * Default used until onCreateView reads the count from the activity; it feeds the "n/total"
     * label and the review screen.
     */
    private Integer questionCount = 50;

    private SelectableOptionsAdapter.OnOptionClickListener optionListener;

    /**
     * Both listeners read database, optionsAdapter and the views, which exist only after
     * onCreateView, so neither may fire before it.
     */
    public TestFragment() {
        pageListener = new TakeTestActivity.PageListener() {
            @Override
            public void onPageSelected(int currentPageIndex) {
                Log.e(TAG, "currentPageIndex: " + currentPageIndex);
                // Converts the activity's zero-based index to a one-based id, so index 0 loads
                // question 1.
                currentPage = currentPageIndex + 1;
                showPage();
            }
        };

        optionListener = new SelectableOptionsAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(int position) {

                    // Stores the chosen option's first two characters, trimmed, as the answer for
                    // the current id, so an option starting "A text" is stored as "A"; the adapter
                    // then refreshes to show the new selection.
                    Question question = database.getQuestionById(currentPage);
                    database.updateUserAnswer(currentPage, question.getOptions().get(position)
                            .substring(0, 2).trim());
                    optionsAdapter.refreshSelection();
            }
        };
    }

    /**
     * Rebuilds the page from the database row for currentPage, creating a new adapter each time so
     * its selection is tied to this question id.
     */
    private void showPage() {
        Question question = database.getQuestionById(currentPage);
            questionText.setText(Html.fromHtml(question.getQuestion()));
        questionNumber.setText(currentPage + "/" + questionCount);
        optionsAdapter = new SelectableOptionsAdapter(question.getOptions(), currentPage,
                getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        optionsRecycler.setLayoutManager(layoutManager);
        optionsRecycler.setItemAnimator(new DefaultItemAnimator());
        optionsRecycler.setAdapter(optionsAdapter);
        optionsAdapter.setOnOptionClickListener(optionListener);
    }

    public static TestFragment newInstance() {
        return new TestFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Attaching fails with a ClassCastException when the activity does not implement
            // TestCallbacks.
            host = (TestCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement onSomeEventListener");
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_test, container, false);

        database = new QuizDatabase(getActivity());
        // The cast requires the fragment to be hosted by TakeTestActivity; registering here makes
        // its page changes call this fragment's showPage.
        TakeTestActivity takeTestActivity = (TakeTestActivity) getActivity();
        takeTestActivity.setPageListener(pageListener);
        questionCount = takeTestActivity.getQuestionCount();

        questionText = view.findViewById(R.id.question);
        questionNumber = view.findViewById(R.id.question_number);
        optionsRecycler = view.findViewById(R.id.optionsRecycler);
        reviewButton = view.findViewById(R.id.review_button);

        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review screen receives the question count under "QuestionCount".
                Intent i = new Intent(getActivity(), ReviewActivity.class);
                i.putExtra("QuestionCount", questionCount);
                startActivity(i);
            }
        });
        // The flag is consumed by the first view created, which shows page 1 at once; later views
        // wait for onPageSelected.
        if (DentalQuestionBank.showFirstTestPage) {
            currentPage = 1;
            DentalQuestionBank.showFirstTestPage = false;
            showPage();
        }
        return view;
    }
}
