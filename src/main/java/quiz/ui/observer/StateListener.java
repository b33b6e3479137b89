/*
 * Marker interface with no methods.
 */
package quiz.ui.observer;

public interface StateListener {
}
