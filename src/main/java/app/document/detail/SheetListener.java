package app.document.detail;

/**
 * Owner of a details bottom sheet (a DetailSheet); the sheet reaches the owner's dashboard through
 * it.
 */
public interface SheetListener {
}
