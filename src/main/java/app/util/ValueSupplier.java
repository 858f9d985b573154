package app.util;

import callback.ValueCallback;

/**
 * Allows the holding and fetching of values
 */
public interface ValueSupplier<V> extends ValueHolder<V>, ValueCallback<V> {

  /**
   * Takes no argument, so a caller can read the value without supplying one.
   */
  V fetch();
}
