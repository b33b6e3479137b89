/*
 * Empty interface with no methods, usable only as a type marker.
 */
package app.share.link.callback;

public interface LinkListener {}
