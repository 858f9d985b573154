package app.util;

/**
 * Marks a type that holds a value of type V.
 */
public interface ValueHolder<V> {}
