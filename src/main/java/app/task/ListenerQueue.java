/*
 * Holds listeners in the order added and passes a task to each, removing them as it goes. The
 * draining flag lets only one caller drain at a time: a second dispatch returns at once, and
 * listeners added mid-drain are picked up by the running loop. Listeners run outside the lock, and
 * before any add dispatch does nothing.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

final class ListenerQueue {
    private final Object lock = new Object();
  
    @GuardedBy("lock")
    private Queue<Listener> queue;
    @GuardedBy("lock")
    private boolean draining;
  
    public final void addListener(Listener listener) {
      synchronized(this.lock) {
        if (this.queue == null) {
          this.queue = new ArrayDeque<>();
        }

        this.queue.add(listener);
      }
    }
  
    public final void dispatch(Task task) {
      Listener listener;
      synchronized(this.lock) {
        if (this.queue != null && !this.draining) {
          this.draining = true;
        } else {
          return;
        }
      }
  
      while(true) {
        synchronized(this.lock) {
          listener = this.queue.poll();
          if (listener == null) {
            this.draining = false;
            return;
          }
        }
  
        listener.onComplete(task);
      }
    }
  }
