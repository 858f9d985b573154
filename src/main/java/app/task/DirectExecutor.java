/*
 * Runs each command at once on the calling thread, with no queue or handoff.
 */
package app.task;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
    DirectExecutor() {
    }
  
    @Override
    public final void execute(Runnable command) {
      command.run();
    }
  }
