/*
 * Declares an empty public interface that requires no methods of implementers.
 */
package app.session;

public interface ActionListener {
}
