package app.core;

/**
 * Marker the application base carries; nothing calls through it.
 */
public interface DocumentUploadStartRunnable {
}
