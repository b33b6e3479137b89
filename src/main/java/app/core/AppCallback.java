package app.core;

/**
 * Marker of the application class; nothing calls through it.
 */
public interface AppCallback {
}
