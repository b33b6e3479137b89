/*
 * Subclass adding nothing to what RankingCategoryBase already provides.
 */
package app.model2;

public class GenericRecordSet extends RankingCategoryBase {

}
