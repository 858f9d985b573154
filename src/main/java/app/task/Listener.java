/*
 * Internal callback through which ListenerQueue hands a finished task to each forwarder.
 */
package app.task;

interface Listener<TResult> {
    void onComplete(Task task);
  }
