package app.model2;

/**
 * Adds nothing to OwnedEntity.
 */
public class ListItemCategory extends OwnedEntity {

}
