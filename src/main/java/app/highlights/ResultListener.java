/*
 * Empty type through which ResultAdapter receives the adapter it calls back.
 */
package app.highlights;

public interface ResultListener {
}
