/*
 * Shows a three-column grid of chapter images. onCreate wraps each drawable id in a Chapter whose
 * id is its array index and hands the list to VideoAdapter. Taps on grid items are routed to
 * onGridItemSelected.
 */
package com.welsarix.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.VideoAdapter;

import model.Chapter;

public class GridActivity extends AppCompatActivity {
    /**
     * Array order sets the grid order and each Chapter's index, from 0 to 13.
     */
    private int imageIds[] = {R.drawable.special_patient_populations, R.drawable.clinical_dental_hygiene_fluorides, R.drawable.nutrition, R.drawable.oral_pathology, R.drawable.pharmacology, R.drawable.head_neck_anatomy, R.drawable.community_dental_health, R.drawable.board_format, R.drawable.periodontology, R.drawable.radiology, R.drawable.pharmacology, R.drawable.microbiology_immunology, R.drawable.dental_materials, R.drawable.intrumentation};
    private final VideoAdapter.OnVideoClickListener itemListener = chapter -> onGridItemSelected(chapter);

    private static void onGridItemSelected(final Chapter chapter) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_grid);

        final RecyclerView rvBooks = findViewById(R.id.rvVideo);
        rvBooks.setLayoutManager(new GridLayoutManager(this, 3));

        final List<Chapter> items = new ArrayList<>();
        for (int i = 0; i < imageIds.length; i++) {
            // Only the index and the drawable are supplied; the second and fourth constructor
            // arguments are null.
            items.add(new Chapter(i, null, imageIds[i], null));
        }
        final VideoAdapter adapter = new VideoAdapter(items);
        adapter.setOnVideoClickListener(itemListener);
        rvBooks.setAdapter(adapter);
    }
}
