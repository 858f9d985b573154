package app.ui.adapters;

/**
 * Marks a listener that adapters and their hosts pass around.
 */
public interface BaseListener {}
