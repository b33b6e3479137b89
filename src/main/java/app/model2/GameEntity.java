package app.model2;

/**
 * Adds nothing to DeviceRecord.
 */
public class GameEntity extends DeviceRecord {
}
