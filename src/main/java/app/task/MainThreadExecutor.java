/*
 * Posts each command to a handler on the main looper, so it runs later on the main thread rather
 * than on the caller's.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import handler.LooperHandler;

final class MainThreadExecutor implements Executor {
    private final Handler handler = new LooperHandler(Looper.getMainLooper());
  
    public MainThreadExecutor() {
    }
  
    @Override
    public final void execute(Runnable command) {
      this.handler.post(command);
    }
  }
