package app.db;

/**
 * Режимы синхронизации
 */
public enum SyncMode {

    /** Чтение */
    TableSyncModeRead,

    /** Запись */
    TableSyncModeWrite,

    /** Чтение и запись */
    TableSyncModeReadWrite,

    /** Не задано */
    TableSyncModeNone
}
