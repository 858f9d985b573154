/*
 * Wraps an OnCompleteListener as a Listener so a finished task is handed to it on a chosen
 * executor. onComplete checks under the lock that the listener is set, then schedules a
 * CompleteRunnable, which checks again under the same lock before calling it.
 */
package app.task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CompleteForwarder implements Listener {
    private final Executor executor;
    private final Object lock;
    @Nullable
    @GuardedBy("lock")
    private OnCompleteListener listener;
  
    public CompleteForwarder(Executor executor, OnCompleteListener listener) {
      this.lock = new Object();
      this.executor = executor;
      this.listener = listener;
    }

    static OnCompleteListener getListener(CompleteForwarder forwarder) {
      return forwarder.listener;
    }

    static Object getLock(CompleteForwarder forwarder) {
      return forwarder.lock;
    }
  
    @Override
    public final void onComplete(Task task) {
      synchronized(this.lock) {
        if (this.listener == null) {
          return;
        }
      }
  
      this.executor.execute(new CompleteRunnable(this, task));
  
    }
}
