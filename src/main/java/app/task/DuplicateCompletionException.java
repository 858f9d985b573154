/*
 * Builds the error raised when completing a task that is already complete, naming how it first
 * finished.
 */
package app.task;

public final class DuplicateCompletionException extends IllegalStateException {
    private DuplicateCompletionException(String error, Throwable cause) {
      super(error, cause);
    }
  
    /**
     * Checks exception, then success, then cancellation, so a task with an exception reports
     * "failure" first; a successful task with result 5 gives "Complete with: result 5". An
     * incomplete task gets a plain IllegalStateException instead.
     */
    public static IllegalStateException createException(Task<?> task) {
      if (!task.isComplete()) {
        return new IllegalStateException(
          "DuplicateTaskCompletionException can only be created from completed Task.");
      }
  
      Exception exception = task.getException();
      String causeFormat;
      if (exception != null) {
        causeFormat = "failure";
      } else if (task.isSuccessful()) {
        causeFormat = "result ".concat(String.valueOf(task.getResult()));
      } else if (task.isCanceled()) {
        causeFormat = "cancellation";
      } else {
        causeFormat = "unknown issue";
      }
  
      return new DuplicateCompletionException("Complete with: ".concat(causeFormat), exception);
    }
  }
