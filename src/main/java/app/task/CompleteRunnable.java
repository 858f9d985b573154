/*
 * Runs on the forwarder's executor and calls its listener while holding the forwarder's lock,
 * skipping the call if the listener field is null by then.
 */
package app.task;

final class CompleteRunnable implements Runnable {
    final CompleteForwarder owner;
    final Task task;
  
    CompleteRunnable(CompleteForwarder owner, Task task) {
      this.owner = owner;
      this.task = task;
    }
  
    @Override
    public final void run() {
      synchronized (CompleteForwarder.getLock(this.owner)) {
        if (CompleteForwarder.getListener(this.owner) == null) {
          return;
        }

        CompleteForwarder.getListener(this.owner).onComplete(task);
      }
    }
  }
