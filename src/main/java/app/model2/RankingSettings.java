/*
 * Adds no members; all behavior comes from ProfileRecord.
 */
package app.model2;

public class RankingSettings extends ProfileRecord {

}
