/*
 * Callback handed only the result of a task that completed successfully.
 */
package app.task;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
  }
