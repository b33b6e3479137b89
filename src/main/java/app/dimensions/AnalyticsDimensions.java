/*
 * Constant holder with a private constructor, so it is never instantiated.
 */
package app.dimensions;

/**
 * Indices of the custom analytics dimensions the application sets on its trackers.
 */
public final class AnalyticsDimensions {
    public static final Integer WORLD_TOKEN = 1;
    public static final Integer USER_ID = 2;

    private AnalyticsDimensions() {
    }
}
