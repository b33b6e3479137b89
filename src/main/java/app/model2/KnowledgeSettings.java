/*
 * Adds no members; all behavior is inherited from ParcelableRecord2.
 */
package app.model2;

public class KnowledgeSettings  extends ParcelableRecord2  {
}
