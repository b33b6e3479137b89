/*
 * Subclass of FolderParentLink that adds no members, so it behaves exactly as its parent.
 */
package app.model2;

public class FallbackRecord extends FolderParentLink{
}
