/*
 * Callback handed the finished task, whether it succeeded, failed or was cancelled.
 */
package app.task;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
  }
