package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsarix.android.ActivityQuestion;
import com.welsarix.android.R;
import com.welsarix.android.TabbedActivity;
import com.welsarix.android.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import quiz.DentalQuestionBank;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChaptersFragmentTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static ImageView thumb(RecyclerView grid, int i) {
        return grid.getChildAt(i).findViewById(R.id.ivVideo);
    }

    @Test
    public void gridShowsChapterThumbnailsInTwoColumnsAndTapOpensThatChapter() throws Exception {
        TabbedActivity activity = Robolectric.buildActivity(TabbedActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.chapters_list);
        TestSupport.idleUntil(() -> grid.getChildCount() > 3 && thumb(grid, 3).getDrawable() != null
                && thumb(grid, 0).getDrawable() != null);

        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(2).getLeft());
        for (int i = 0; i < 4; i++) {
            int thumbnail = DentalQuestionBank.getInstance().getChapters().get(i).getThumbnail();
            assertEquals(BitmapFactory.decodeResource(activity.getResources(), thumbnail).getPixel(10, 10),
                    ((BitmapDrawable) thumb(grid, i).getDrawable()).getBitmap().getPixel(10, 10));
        }

        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityQuestion.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("title", -1));
    }
}
