/*
 * Adds no members; all behavior is inherited from VisualModeLink.
 */
package app.model2;

public class GroupSettings extends VisualModeLink  {
}
