/*
 * Abstract read side of an asynchronous result: callers query completion, success, cancellation,
 * result or exception, and register complete or success listeners, each returning a Task.
 */
package app.task;

public abstract class Task<TResult> {
    public abstract boolean isComplete();
  
    public abstract TResult getResult();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> onCompleteListener);
    public abstract Exception getException();
    public abstract boolean isSuccessful();


    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> onSuccessListener);
    public abstract boolean isCanceled();

   
}
