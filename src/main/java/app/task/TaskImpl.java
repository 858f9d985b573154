package app.task;

import javax.annotation.concurrent.GuardedBy;

/**
 * The one Task implementation. Its state changes once, under a lock; listeners wait in a
 * ListenerQueue and run on the main thread after completion, in the order they were added.
 */
final class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final ListenerQueue listenerQueue = new ListenerQueue();

    @GuardedBy("lock")
    private boolean complete;
    @GuardedBy("lock")
    private boolean canceled;
    @GuardedBy("lock")
    private TResult result;
    @GuardedBy("lock")
    private Exception exception;

    @Override
    public boolean isComplete() {
      synchronized (this.lock) {
        return this.complete;
      }
    }

    @Override
    public boolean isCanceled() {
      synchronized (this.lock) {
        return this.canceled;
      }
    }

    @Override
    public boolean isSuccessful() {
      synchronized (this.lock) {
        return this.complete && !this.canceled && this.exception == null;
      }
    }

    @Override
    public Exception getException() {
      synchronized (this.lock) {
        return this.exception;
      }
    }

    /**
     * Throws IllegalStateException before completion, and a RuntimeException caused by the task's
     * exception after a failure.
     */
    @Override
    public TResult getResult() {
      synchronized (this.lock) {
        if (!this.complete) {
          throw new IllegalStateException("Task is not yet complete");
        }
        if (this.exception != null) {
          throw new RuntimeException(this.exception);
        }
        return this.result;
      }
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> onCompleteListener) {
      this.listenerQueue.addListener(new CompleteForwarder(TaskExecutors.MAIN_THREAD, onCompleteListener));
      dispatchIfComplete();
      return this;
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> onSuccessListener) {
      this.listenerQueue.addListener(new SuccessForwarder(TaskExecutors.MAIN_THREAD, onSuccessListener));
      dispatchIfComplete();
      return this;
    }

    /**
     * Returns false, changing nothing, when the task already completed.
     */
    boolean trySetResult(TResult result) {
      synchronized (this.lock) {
        if (this.complete) {
          return false;
        }
        this.complete = true;
        this.result = result;
      }

      this.listenerQueue.dispatch(this);
      return true;
    }

    /**
     * Returns false, changing nothing, when the task already completed.
     */
    boolean trySetException(Exception exception) {
      synchronized (this.lock) {
        if (this.complete) {
          return false;
        }
        this.complete = true;
        this.exception = exception;
      }

      this.listenerQueue.dispatch(this);
      return true;
    }

    /**
     * Like trySetException, but a second completion throws DuplicateCompletionException.
     */
    void setException(Exception exception) {
      if (!trySetException(exception)) {
        throw DuplicateCompletionException.createException(this);
      }
    }

    /**
     * A listener added after completion is not reached by the completing dispatch, so it is
     * dispatched here at once.
     */
    private void dispatchIfComplete() {
      synchronized (this.lock) {
        if (!this.complete) {
          return;
        }
      }

      this.listenerQueue.dispatch(this);
    }
  }
