/*
 * Displays one already answered question read-only, from a Question passed in the fragment
 * arguments, with OptionColorAdapter given the options, the user's answer and the correct answer
 * to color each row. onCreate reads the arguments and inflates a detached rationale panel;
 * onCreateView fills the question text, position label and option list and wires a button that
 * slides the rationale in or out. A downward swipe on the panel's top image also hides it.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsarix.android.R;

import app.ui.adapters.OptionColorAdapter;
import model.Question;
import quiz.SwipeListener;

public class ResultFragment extends Fragment {

    /**
     * Question under review, read from the "Custom_object" argument.
     */
    private Question quizResult;
    private int totalCount;
    /**
     * Zero-based position of this question among totalCount; it is shown plus one.
     */
    private int position;
    private OptionColorAdapter optionsAdapter;

    private RelativeLayout layoutCenter;
    private TextView rationaleButton;
    private TextView questionText;
    private TextView questionNumber;
    private RecyclerView optionsRecycler;
    View rationaleView;
    /**
     * Tracks whether rationaleView is attached, so each button press alternates between showing
     * and hiding.
     */
    private boolean rationaleShown = false;

    /**
     * Returns a fragment with no arguments; the caller must set a bundle holding "Custom_object",
     * "total_count" and "positions" before onCreate runs, since onCreate reads all three.
     */
    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    /**
     * Hides the panel if shown, otherwise attaches it under layoutCenter with the given text;
     * detaching right after the slide starts lets addView take the panel again next time.
     */
    private void toggleRationalePanel(String rationale) {
        if (rationaleShown) {
            rationaleShown = false;
            Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom);
            slideDown.setStartOffset(0);
            rationaleView.startAnimation(slideDown);
            ((ViewGroup) rationaleView.getParent()).removeView(rationaleView);
        } else {
            rationaleShown = true;
            layoutCenter.addView(rationaleView);
            TextView rationaleText = rationaleView.findViewById(R.id.rationale_text);
            rationaleText.setText(rationale);
            Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            slideUp.setStartOffset(0);
            rationaleView.startAnimation(slideUp);
        }
    }

    /**
     * A downward swipe on the panel's top image hides it and clears rationaleShown, keeping the
     * next button press in step.
     */
    private void attachRationaleDismiss(View view) {
        ImageView imageView = view.findViewById(R.id.top);
        imageView.setOnTouchListener(new SwipeListener(getActivity()) {
            @Override
            public boolean onSwipeDown() {
                rationaleShown = false;
                Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom);
                slideDown.setStartOffset(0);
                rationaleView.startAnimation(slideDown);
                ((ViewGroup) rationaleView.getParent()).removeView(rationaleView);
                return true;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 for a missing key, so an absent "positions" is shown as question 1.
        quizResult = (Question) this.getArguments().getSerializable("Custom_object");
        totalCount = this.getArguments().getInt("total_count");
        position = this.getArguments().getInt("positions");


        //Inflate a new layout for the rationale panel
        rationaleView = getLayoutInflater().inflate(R.layout.rationale_view, null);

        attachRationaleDismiss(rationaleView);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_result, container, false);

        layoutCenter = view.findViewById(R.id.layout_center);
        questionText = view.findViewById(R.id.question);
        questionNumber = view.findViewById(R.id.question_number);
        optionsRecycler = view.findViewById(R.id.optionsRecycler);
        rationaleButton = view.findViewById(R.id.btn_show_rationale);

        questionText.setText(Html.fromHtml(quizResult.getQuestion()));

        // Example: position 4 with totalCount 10 shows "5/10".
        questionNumber.setText((position + 1) + "/" + totalCount);

        optionsAdapter = new OptionColorAdapter(quizResult.getOptions(), quizResult.getUserAnswer(),
                quizResult.getAnswer());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        optionsRecycler.setLayoutManager(layoutManager);
        optionsRecycler.setItemAnimator(new DefaultItemAnimator());
        optionsRecycler.setAdapter(optionsAdapter);

        // Each press alternates the panel, always with this question's rationale text.
        rationaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRationalePanel(quizResult.getRationale());
            }
        });
        return view;
    }
}
