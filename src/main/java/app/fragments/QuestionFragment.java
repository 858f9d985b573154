/*
 * Shows one chapter's practice questions one at a time, reading rows from DentalQuestionBank for
 * the chapter index stored in preferences. onCreate picks the question list and inflates a
 * detached rationale panel. onCreateView renders the starting question and routes every touch on
 * the root view into a GestureDetector, whose horizontal flings step questionIndex forward or back
 * and rebuild the options list. Tapping an option or pressing the Show Answer button marks the
 * matching option, and later presses of that button slide the rationale panel in or out.
 * questionIndex, attemptCount and rationaleShown are shared by all these paths and are reset
 * together on each question change.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.ui.adapters.OptionsAdapter;
import quiz.DentalQuestionBank;
import quiz.PreferenceHelper;
import quiz.SwipeListener;

public class QuestionFragment extends Fragment implements View.OnClickListener {

    private final String TAG = QuestionFragment.class.getName();

    private RelativeLayout layoutCenter;
    private TextView showRationaleButton;
    private TextView chapterNumber;
    private TextView questionNumber;
    private TextView questionText;
    private RecyclerView optionsRecycler;
    private OptionsAdapter optionsAdapter;
    View rationaleView;
    /**
     * True while rationaleView is attached to layoutCenter; toggleRationalePanel and the
     * swipe-down handler both flip it, so the next toggle knows whether to add or remove the
     * panel.
     */
    private boolean rationaleShown = false;
    /**
     * Each row holds the question HTML at index 0, then option strings up to the first entry of
     * three characters or fewer, the value matched against option prefixes at index 8 and the
     * rationale text at index 9.
     */
    private List<String[]> questions;
    /**
     * One-based position shown to the user; the row read is questions.get(questionIndex - 1), so
     * valid values run from 1 to questions.size().
     */
    public int questionIndex = 1;
    /**
     * Zero until the answer has been revealed for the current question; once it is non-zero the
     * button opens the rationale instead of highlighting again.
     */
    public int attemptCount = 0;
    /**
     * Reused across questions: it is cleared and refilled before each new adapter is built over
     * it.
     */
    private List<String> options = new ArrayList<>();


    /**
     * Turns flings on the fragment's root view into question navigation; the touch listener set in
     * onCreateView feeds it every event.
     */
    final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent arg0) {
            // Returning true claims the gesture from its first down event.
            return true;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
            try {
                // A fling that drifts more than 250 pixels vertically is ignored, so vertical
                // motion never changes the question.
                if (Math.abs(e1.getY() - e2.getY()) > 250) {
                    return false;
                }
                // Leftward fling: the start must be over 120 pixels right of the end and
                // horizontal velocity over 200 pixels per second. Example: with 20 questions at
                // index 20 the size check fails and nothing changes.
                if (e1.getX() - e2.getX() > 120.0f && Math.abs(x) > 200) {
                    if (questionIndex < questions.size()){
                        questionIndex++;
                        options.clear();
                        questionNumber.setText(questionIndex + "/" + questions.size());
                        String[] currentQuestion = questions.get(questionIndex - 1);
                        questionText.setText(Html.fromHtml(currentQuestion[0]));
                        // Copies options up to the first short entry; for a row whose indices 1 to
                        // 4 are long and index 5 is short, four options are shown and the loop
                        // never reaches index 8 or 9.
                        for (int i = 1; i < currentQuestion.length; i++) {
                            if (currentQuestion[i].length() > 3) {
                                options.add(currentQuestion[i]);
                            } else break;
                        }
                        // A fresh adapter is built for each question so no tint or disabled state
                        // carries over from the previous one.
                        optionsAdapter = new OptionsAdapter(options, getActivity());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity().getApplicationContext());
                        optionsRecycler.setLayoutManager(layoutManager);
                        optionsRecycler.setItemAnimator(new DefaultItemAnimator());
                        optionsRecycler.setAdapter(optionsAdapter);
                        // Re-enables taps that optionListener or highlightAnswer turned off on the
                        // previous question.
                        optionsAdapter.clickEnabled = true;
                        optionsAdapter.setOnItemClickListener(optionListener);
                        showRationaleButton.setText("Show Answer");
                        // Reset so the next button press highlights the answer rather than opening
                        // the rationale.
                        attemptCount = 0;
                        // Called only while the panel is showing, so it takes the hiding branch
                        // and the null text is never read.
                        if (rationaleShown) toggleRationalePanel(null);
                    }
                } else if (e2.getX() - e1.getX() > 120.0f && Math.abs(x) > 200) {
                    if (questionIndex > 1){
                        questionIndex--;
                        options.clear();
                        questionNumber.setText(questionIndex + "/" + questions.size());
                        String[] currentQuestion = questions.get(questionIndex - 1);
                        questionText.setText(Html.fromHtml(currentQuestion[0]));
                        for (int i = 1; i < currentQuestion.length; i++) {
                            if (currentQuestion[i].length() > 3) {
                                options.add(currentQuestion[i]);
                            } else break;
                        }
                        optionsAdapter = new OptionsAdapter(options, getActivity());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity().getApplicationContext());
                        optionsRecycler.setLayoutManager(layoutManager);
                        optionsRecycler.setItemAnimator(new DefaultItemAnimator());
                        optionsRecycler.setAdapter(optionsAdapter);
                        optionsAdapter.clickEnabled = true;
                        optionsAdapter.setOnItemClickListener(optionListener);
                        showRationaleButton.setText("Show Answer");
                        attemptCount = 0;
                        if (rationaleShown) toggleRationalePanel(null);
                    }

                }
            } catch (Exception e) {
                // Any failure while rebuilding the page is logged, and the fling still falls
                // through to the default handling below.
                Log.e(TAG, "onFling: ", e);
            }
            return super.onFling(e1, e2, x, y);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    });

    /**
     * Handles a tap on an option: the tapped row is tinted first, then the row whose first two
     * characters equal question[8] gets the answer tint, so a tap on the matching row ends with
     * the answer tint. Further taps are turned off and attemptCount is raised, so the next button
     * press opens the rationale.
     */
    private OptionsAdapter.OnItemClickListener optionListener = new OptionsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            String[] question = questions.get(questionIndex - 1);
            view.setBackgroundColor(Color.parseColor("#FFE8E8"));
            for (int j = 0; j < options.size(); j++) {
                // Only the first two characters of each option take part in the match.
                String option = options.get(j).substring(0, 2);
                if (option.equals(question[8])) {
                    // Looks up the on-screen holder by adapter position j, which lines up with the
                    // options index because the adapter was built over this same list.
                    RecyclerView.ViewHolder optionViewHolder = optionsRecycler.findViewHolderForAdapterPosition(j);
                    optionViewHolder.itemView.setBackgroundColor(Color.parseColor("#BEF0FB"));
                    break;
                }
            }
            showRationaleButton.setText("Show Rationale");
            attemptCount++;
            optionsAdapter.clickEnabled = false;

        }
    };

    /**
     * Same marking as an option tap, but without tinting a chosen row or counting an attempt;
     * onClick raises attemptCount itself after calling this.
     */
    private void highlightAnswer() {
        String[] question = questions.get(questionIndex - 1);
        for (int j = 0; j < options.size(); j++) {
            String option = options.get(j).substring(0, 2);
            if (option.equals(question[8])) {
                RecyclerView.ViewHolder optionViewHolder = optionsRecycler.findViewHolderForAdapterPosition(j);
                optionViewHolder.itemView.setBackgroundColor(Color.parseColor("#BEF0FB"));
                break;
            }
        }
        showRationaleButton.setText("Show Rationale");
        optionsAdapter.clickEnabled = false;
    }

    /**
     * Shows the panel with the given text, or hides it if already shown; the text argument is read
     * only when showing.
     */
    private void toggleRationalePanel(String rationale) {
        if (rationaleShown) {
            rationaleShown = false;
            // The panel is detached from its parent right after the slide starts, because a view
            // that still has a parent cannot be passed to addView again on the next show.
            Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom);
            slideDown.setStartOffset(0);
            rationaleView.startAnimation(slideDown);
            ((ViewGroup) rationaleView.getParent()).removeView(rationaleView);
        } else {
            rationaleShown = true;
            // rationaleView was inflated without a parent in onCreate, so it can be attached here.
            layoutCenter.addView(rationaleView);
            TextView rationaleText = rationaleView.findViewById(R.id.rationale_text);
            rationaleText.setText(rationale);
            Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            slideUp.setStartOffset(0);
            rationaleView.startAnimation(slideUp);
        }
    }

    /**
     * A downward swipe on the panel's top image hides it the same way the hiding branch of
     * toggleRationalePanel does, and clears rationaleShown so the next toggle shows it again.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void attachRationaleDismiss(View view) {
        ImageView imageView = view.findViewById(R.id.top);
        imageView.setOnTouchListener(new SwipeListener(getActivity()) {
            @SuppressLint("ClickableViewAccessibility")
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
    public void onClick(View view) {
        // Only the showRationale view is handled: the first press (attemptCount 0) marks the
        // answer, and later presses toggle the rationale taken from index 9 of the current row.
        if (view.getId() == R.id.showRationale) {
            if (attemptCount == 0) {
                highlightAnswer();
                attemptCount++;
            } else toggleRationalePanel(questions.get(questionIndex - 1)[9]);
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated once with no parent and reused for every question; it is attached only while
        // shown.
        rationaleView = getLayoutInflater().inflate(R.layout.rationale_view, null);

        attachRationaleDismiss(rationaleView);

        // The stored chapter value 0 to 11 selects chapter lists 1 to 12; any other value leaves
        // questions unassigned.
        if (PreferenceHelper.getInt2(getActivity(),  "chapter") == 0 ){
            questions = DentalQuestionBank.getInstance().getChapter1Questions();
        }

        else if (PreferenceHelper.getInt2(getActivity(), "chapter") == 1)
            questions = DentalQuestionBank.getInstance().getChapter2Questions();
        else if (PreferenceHelper.getInt2(getActivity(), "chapter") == 2)
            questions = DentalQuestionBank.getInstance().getChapter3Questions();
        else if (PreferenceHelper.getInt2(getActivity(), "chapter") == 3)
            questions = DentalQuestionBank.getInstance().getChapter4Questions();
        else if (PreferenceHelper.getInt2(getActivity(), "chapter") == 4)
            questions = DentalQuestionBank.getInstance().getChapter5Questions();
        else if(PreferenceHelper.getInt2(getActivity(), "chapter") == 5)
            questions = DentalQuestionBank.getInstance().getChapter6Questions();
        else if(PreferenceHelper.getInt2(getActivity(), "chapter") == 6)
            questions = DentalQuestionBank.getInstance().getChapter7Questions();
        else if(PreferenceHelper.getInt2(getActivity(), "chapter") == 7)
            questions = DentalQuestionBank.getInstance().getChapter8Questions();
        else if(PreferenceHelper.getInt2(getActivity(), "chapter") == 8)
            questions = DentalQuestionBank.getInstance().getChapter9Questions();
        else if (PreferenceHelper.getInt2(getActivity(), "chapter") == 9)
            questions = DentalQuestionBank.getInstance().getChapter10Questions();
        else if (PreferenceHelper.getInt2(getActivity(), "chapter") == 10)
            questions = DentalQuestionBank.getInstance().getChapter11Questions();
        else if (PreferenceHelper.getInt2(getActivity(), "chapter") == 11)
            questions = DentalQuestionBank.getInstance().getChapter12Questions();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_question, container, false);

        layoutCenter = view.findViewById(R.id.layout_center);
        showRationaleButton = view.findViewById(R.id.showRationale);
        chapterNumber = view.findViewById(R.id.chap_no);
        questionNumber = view.findViewById(R.id.question_number);
        questionText = view.findViewById(R.id.question);
        optionsRecycler = view.findViewById(R.id.optionsRecycler);

        // The stored index is zero-based, so a stored 0 is shown as "Chapter 1".
        int chapterIndex = PreferenceHelper.getInt2(getActivity(), "chapter");
        String chapterLabel = "Chapter " + (chapterIndex + 1);
        chapterNumber.setText(chapterLabel);

        // When the notification flag is set a random question opens instead of questionIndex, and
        // the flag is then cleared so later views start from questionIndex.
        if (PreferenceHelper.getBoolean2(getActivity(), "notification")) {

            Random r = new Random();
            // nextInt returns 0 to size - 1 and adding one gives the one-based index; with 30
            // questions a draw of 29 shows "30/30".
            int randomIndex = r.nextInt(questions.size());

            questionIndex = randomIndex + 1;

            questionNumber.setText(questionIndex + "/" + questions.size());
            String[] currentQuestion = questions.get(randomIndex);
            options.clear();
            for (int i = 1; i < currentQuestion.length; i++) {
                if (currentQuestion[i].length() > 3) {
                    options.add(currentQuestion[i]);
                } else break;
            }
            questionText.setText(Html.fromHtml(currentQuestion[0]));

            PreferenceHelper.putBoolean(getActivity(), "notification", false);
        } else {

            // Otherwise questionIndex is used as it stands: 1 on first creation, or whatever
            // navigation left in the field while this fragment instance lives.
            questionNumber.setText(this.questionIndex + "/" + questions.size());
            String[] currentQuestion = questions.get(this.questionIndex - 1);
            options.clear();
            for (int i = 1; i < currentQuestion.length; i++) {
                if (currentQuestion[i].length() > 3) {
                    options.add(currentQuestion[i]);
                } else break;
            }
            Log.e(TAG, "onCreateView: " + currentQuestion[0]);
            questionText.setText(Html.fromHtml(currentQuestion[0]));
        }

        // The adapter wraps the same options list filled above, so its positions match the indices
        // used by optionListener and highlightAnswer.
        optionsAdapter = new OptionsAdapter(options, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        optionsRecycler.setLayoutManager(layoutManager);
        optionsRecycler.setItemAnimator(new DefaultItemAnimator());
        optionsRecycler.setAdapter(optionsAdapter);
        optionsAdapter.setOnItemClickListener(optionListener);

        showRationaleButton.setOnClickListener(this);


        // Returning true keeps the move and up events of each touch coming to this view, so the
        // detector can recognise a fling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        return view;
    }
}
