/*
 * Producer side: owns a TaskImpl, hands it out as a Task, and completes it through setResult or
 * setException, whose boolean comes from TaskImpl.
 */
package app.task;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();
  
    public Task<TResult> getTask() {
      return task;
    }
  
    public boolean setException(Exception exception) {
        return task.trySetException(exception);
    }
  
    public boolean setResult(TResult result) {
      return task.trySetResult(result);
    }
   
  }
