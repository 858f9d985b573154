/*
 * Checks the fourteen-thumbnail grid screen and the book viewer's loading dialog.
 * assertThumbnailsInOrder waits until every row on screen has an image, then maps each row through
 * its adapter position into the THUMBNAILS table, so the check holds both at the top of the list
 * and after scrolling to the end. The book test calls the WebView client's onPageFinished directly
 * and then expects the dialog to be gone.
 */
package com.welsarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** GridActivity's thumbnail grid, and PdfActivity's loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class GridAndBookViewerTest {

    /**
     * Expected image for each adapter position, 0 to 13; its length matches the item count
     * asserted below.
     */
    private static final int[] THUMBNAILS = {R.drawable.special_patient_populations,
            R.drawable.clinical_dental_hygiene_fluorides, R.drawable.nutrition, R.drawable.oral_pathology,
            R.drawable.pharmacology, R.drawable.head_neck_anatomy, R.drawable.community_dental_health,
            R.drawable.board_format, R.drawable.periodontology, R.drawable.radiology, R.drawable.pharmacology,
            R.drawable.microbiology_immunology, R.drawable.dental_materials, R.drawable.intrumentation};

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static ImageView thumb(View row) {
        return row.findViewById(R.id.ivVideo);
    }

    /** Every row on screen shows the thumbnail of its position. */
    private static void assertThumbnailsInOrder(RecyclerView grid) throws InterruptedException {
        // Every attached row must have a drawable before any row is compared, since images may be
        // set after layout.
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (thumb(grid.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // Children are indexed from the first row on screen, so the adapter position, not i,
            // picks the expected thumbnail; after scrolling, child 0 is no longer position 0.
            int thumbnail = THUMBNAILS[grid.getChildAdapterPosition(row)];
            assertTrue(TestSupport.shows(thumb(row), thumbnail, 10));
        }
    }

    @Test
    public void gridShowsTheFourteenThumbnailsInThreeColumns() throws Exception {
        GridActivity activity = Robolectric.buildActivity(GridActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvVideo);

        assertEquals(14, grid.getAdapter().getItemCount());
        assertThumbnailsInOrder(grid);
        // Rows 0 and 2 share a top edge, and row 3 starts at row 0's left edge, which together
        // mean three columns.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(3).getLeft());
        // Clicking a thumbnail must not throw; nothing else is checked for it.
        grid.getChildAt(1).performClick();

        // scrollToPosition only requests a layout, so measuring and laying out at the current size
        // makes position 13 the last child straight away.
        grid.scrollToPosition(13);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, grid.getWidth(), grid.getHeight());
        assertEquals(13, grid.getChildAdapterPosition(grid.getChildAt(grid.getChildCount() - 1)));
        assertThumbnailsInOrder(grid);
    }

    @Test
    public void bookViewerLoadingDialogClosesWhenThePageHasFinished() {
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class).setup().get();
        // The loading dialog is already showing once setup has returned.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        WebView webView = activity.findViewById(R.id.webview);
        // Invokes the client's onPageFinished with the last URL the activity loaded, and the
        // dialog must be dismissed in response.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertFalse(loading.isShowing());
    }
}
