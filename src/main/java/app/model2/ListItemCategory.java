package app.model2;

/**
 * A difficulty of the world, with the names the challenge sheet reads it by.
 */
public class ListItemCategory extends OwnedEntity {

    /** The time the difficulty gives, in seconds (completion_time). */
    public Long getTime() {
        return getOwnerId();
    }

    /** The points the difficulty gives (points). */
    public Long getCount() {
        return getSortOrder();
    }
}
