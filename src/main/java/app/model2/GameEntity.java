package app.model2;

/**
 * Adds nothing to BaseEntity.
 */
public class GameEntity extends BaseEntity {
}
