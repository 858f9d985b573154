/*
 * Feeds drags made in code to SwipeListener through onTouch and records which of its four hooks
 * fire, which fixes both the chosen direction and the thresholds. fling sends a DOWN at (300,
 * 300), then a MOVE every 50 ms, then an UP at the end point.
 */
package quiz;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeListenerTest {

    /** Drags from (300, 300) by (dx, dy) at an even speed and returns the hooks called. */
    private static List<String> fling(float dx, float dy, long millis) {
        List<String> calls = new ArrayList<>();
        SwipeListener listener = new SwipeListener(RuntimeEnvironment.getApplication()) {
            @Override public boolean onSwipeRight() { return calls.add("right"); }
            @Override public boolean onSwipeLeft() { return calls.add("left"); }
            @Override public boolean onSwipeUp() { return calls.add("up"); }
            @Override public boolean onSwipeDown() { return calls.add("down"); }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        // With millis at 100, the loop sends a DOWN at t 0, MOVEs at 50 and 100, and at 150 an UP
        // whose time is clamped to 100. The UP therefore lands on the final point at the final
        // time.
        for (long t = 0; t <= millis + 50; t += 50) {
            long time = Math.min(t, millis);
            int action = t == 0 ? MotionEvent.ACTION_DOWN
                    : t > millis ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // part rises from 0 to 1 in step with time, so the speed stays at dx/millis
            // throughout.
            float part = (float) time / millis;
            MotionEvent event = MotionEvent.obtain(0, time, action, 300 + dx * part,
                    300 + dy * part, 0);
            listener.onTouch(view, event);
            event.recycle();
        }
        return calls;
    }

    @Test
    public void fastLongFlingCallsMatchingHook() {
        // 200 px in 100 ms is 2000 px/s. The larger component picks the axis: 200 against 20 gives
        // right. A vertical move of -200 gives up, because screen y grows downward.
        assertEquals(Arrays.asList("right"), fling(200, 20, 100));
        assertEquals(Arrays.asList("up"), fling(-20, -200, 100));
    }

    @Test
    public void slowOrShortFlingCallsNoHook() {
        // 80 px/s passes GestureDetector's minimum but not the listener's 100 px/s.
        assertEquals(Collections.emptyList(), fling(200, 0, 2500));
        // Here t 50 already passes 20 ms, so there is only a DOWN and an UP. At 4000 px/s the
        // speed is ample, so only the 80 px distance can keep the hook from firing.
        assertEquals(Collections.emptyList(), fling(0, 80, 20));
    }
}
