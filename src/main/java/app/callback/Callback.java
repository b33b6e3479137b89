package app.callback;

/**
 * Generic callback interface.
 */
public interface Callback {

}
