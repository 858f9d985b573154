/*
 * Like CompleteForwarder but acts only when the task reports success: it checks under the lock
 * that its OnSuccessListener is set and then schedules a SuccessRunnable on its executor. Failed
 * or cancelled tasks are dropped here without calling the listener.
 */
package app.task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class SuccessForwarder implements Listener {
    private final Executor executor;
    private final Object lock;
    @Nullable
    @GuardedBy("lock")
    private OnSuccessListener listener;
  
    public SuccessForwarder(Executor executor, OnSuccessListener listener) {
      this.lock = new Object();
      this.executor = executor;
      this.listener = listener;
    }

    static OnSuccessListener getListener(SuccessForwarder forwarder) {
      return forwarder.listener;
    }

    static Object getLock(SuccessForwarder forwarder) {
      return forwarder.lock;
    }
  
    @Override
    public final void onComplete(Task task) {
      if (task.isSuccessful()) {
        synchronized(this.lock) {
          if (this.listener == null) {
            return;
          }
        }
  
        this.executor.execute(new SuccessRunnable(this, task));
      }
    }
}
