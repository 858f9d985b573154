/*
 * Builds a new TaskImpl and sets the given exception on it before returning it.
 */
package app.task;

public final class Tasks {
    public static <TResult> Task<TResult> forException(Exception exception) {
        TaskImpl<TResult> task = new TaskImpl<>();
 
        task.setException(exception);
        return task;
       
      }
}
