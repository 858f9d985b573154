/*
 * Lists the question bank's chapters in a two-column grid and opens the question screen for
 * whichever chapter is tapped. onCreateView gives a RecyclerView a GridLayoutManager and a
 * VideoAdapter over the singleton's chapter list. The adapter reports taps through
 * chapterSelectListener, which forwards each chapter to openChapter.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsarix.android.ActivityQuestion;
import com.welsarix.android.R;

import app.ui.adapters.BaseListener;
import app.ui.adapters.VideoAdapter;
import model.Chapter;
import quiz.DentalQuestionBank;

public class ChaptersFragment extends Fragment{

    public ChaptersFragment() {
        //empty constructor...
    }

    /**
     * The extra is named "title" but carries the chapter id. ActivityQuestion has to read it
     * under that key.
     */
    private void openChapter(Chapter chapter) {
        Intent intent = new Intent(
                getActivity(), ActivityQuestion.class);
        intent.putExtra("title",
                chapter.getId());
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chapters, container, false);

        RecyclerView list = view.findViewById(R.id.chapters_list);
        // A span count of 2 places two chapters per row, filling left to right.
        list.setLayoutManager(new GridLayoutManager(requireContext(), 2));

        // The adapter is handed the singleton's chapter list directly, so the grid shows whatever
        // chapters the bank holds when the view is created.
        final VideoAdapter adapter = new VideoAdapter(DentalQuestionBank.getInstance().getChapters());

        list.setAdapter(adapter);
        adapter.setOnVideoClickListener(chapterSelectListener);

        return view;
    }

    private BaseListener placeholderListener = new BaseListener(){};

    /**
     * Field initializers run when the fragment is constructed, so this listener already exists
     * when onCreateView hands it to the adapter.
     */
    private final VideoAdapter.OnVideoClickListener chapterSelectListener = chapter -> openChapter(chapter);
}
