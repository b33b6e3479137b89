/*
 * Declares a concrete subclass of ExtraRecord with no members of its own.
 */
package app.model2;

public class DefaultBase extends ExtraRecord {
}
