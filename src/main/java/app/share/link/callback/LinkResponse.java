/*
 * Extends ShareView without adding any methods, so implementers provide exactly its callbacks.
 */
package app.share.link.callback;

public interface LinkResponse extends ShareView {}
