package callback;

/**
 * Marks a type that is called back with a value of type V.
 */
public interface ValueCallback<V> {}
