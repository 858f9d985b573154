/*
 * Tests Task, TaskCompletionSource and Tasks. Listeners are posted to the main looper rather than
 * run inline, in the order they were added, even when added after completion. A failed task calls
 * only its complete listeners, and a task completes once. Each listener logs its name, the event
 * and whether it ran on the main thread.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * Log of listener calls, in the order they ran.
     */
    private final List<String> calls = new ArrayList<>();

    private void listen(Task<String> task, String name) {
        // Added before the success listener, so for one task "complete" is logged before
        // "success".
        task.addOnCompleteListener(t -> calls.add(name + " complete " + onMain()));
        task.addOnSuccessListener(result -> calls.add(name + " success " + result + " " + onMain()));
    }

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Test
    public void listenersRunOnMainThreadInOrderAlsoWhenAddedAfterCompletion() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        listen(source.getTask(), "early");
        assertTrue(source.setResult("42"));
        listen(source.getTask(), "late");
        // Nothing has run yet: even listeners added after completion wait for the looper.
        assertTrue(calls.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("early complete true", "early success 42 true",
                "late complete true", "late success 42 true"), calls);
    }

    @Test
    public void failedTaskCallsCompleteListenersOnlyAndGetResultThrowsWithCause() {
        IOException failure = new IOException("offline");
        Task<String> task = Tasks.forException(failure);
        listen(task, "t");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("t complete true"), calls);
        assertFalse(task.isSuccessful());
        // getResult on a failed task throws a RuntimeException wrapping the original exception.
        assertSame(failure, assertThrows(RuntimeException.class, task::getResult).getCause());
    }

    @Test
    public void taskCompletesOnce() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // getResult before completion throws IllegalStateException.
        assertThrows(IllegalStateException.class, source.getTask()::getResult);
        source.setResult("42");

        // Later completions through the source return false and leave the first result in place.
        assertFalse(source.setResult("43"));
        assertFalse(source.setException(new IOException()));
        assertEquals("42", source.getTask().getResult());
        // Completing the TaskImpl directly throws instead, with a message naming the existing
        // result.
        DuplicateCompletionException e = assertThrows(DuplicateCompletionException.class,
                () -> ((TaskImpl<String>) source.getTask()).setException(new IOException()));
        assertEquals("Complete with: result 42", e.getMessage());
    }
}
