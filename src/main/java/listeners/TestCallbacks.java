package listeners;

/**
 * Implemented by the activity that hosts the test pages; TestFragment requires it of its host.
 */
public interface TestCallbacks {
}
