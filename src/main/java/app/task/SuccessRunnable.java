/*
 * Runs on the forwarder's executor, rechecks the listener under the forwarder's lock and passes it
 * the task's result, holding the lock for the whole call.
 */
package app.task;

final class SuccessRunnable implements Runnable {
    final SuccessForwarder owner;
    final Task task;
  
    SuccessRunnable(SuccessForwarder owner, Task task) {
      this.owner = owner;
      this.task = task;
    }
  
    @Override
    public final void run() {
      synchronized (SuccessForwarder.getLock(this.owner)) {
        if (SuccessForwarder.getListener(this.owner) == null) {
          return;
        }

        SuccessForwarder.getListener(this.owner).onSuccess(task.getResult());
      }
    }
  }
