/*
 * Displays an about screen by inflating a layout and filling its text view with HTML markup from
 * the shared question bank singleton, converted to styled text.
 */
package app.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsarix.android.R;

import quiz.DentalQuestionBank;

/**
 * Shows the about text, rendered as HTML from the aboutText field of the shared DentalQuestionBank
 * instance.
 */
public class AboutFragment extends Fragment {

    private TextView aboutText;

    public AboutFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
        aboutText = view.findViewById(R.id.about_textView);

        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices fall back
        // to the single-argument form. FROM_HTML_MODE_COMPACT separates block elements with single
        // line breaks.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            aboutText.setText(Html.fromHtml(DentalQuestionBank.getInstance().aboutText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            aboutText.setText(Html.fromHtml(DentalQuestionBank.getInstance().aboutText));
        }

        return view;
    }
}
