/*
 * Wraps a record id that may be a negative temporary value and resolves it through the table's id
 * map, kept from construction. Resolution happens on every read and overwrites the stored id once
 * a mapping exists. Equality, hashing and text form all go through the resolved id.
 */
package app.db;

import java.util.HashMap;

/**
 * Идентификатор записи
 */
public class RecordId {

    // идентификатор записи
    public Long entityId;

    // remapping
    public HashMap<Long, Long> idRemap;

    /**
     * @param entityId - идентификатор записи
     * @param table - таблица, которая определена для записи
     */
    public RecordId(Long entityId, Table table) {
        this.entityId = entityId;
        // The map reference is kept, so mappings added to table.idMap later are still found.
        this.idRemap = table.idMap;
    }

    /** The plain id, as getEntityId. */
    public Long getValue() {
        return getEntityId();
    }

    /**
     * Вернуть идентификатор записи, с проверкой на наличие ремаппинга
     */
    public Long getEntityId() {
        // Only negative ids are looked up. For example, -3 with map {-3: 42} becomes 42 and stays
        // 42, while positives and unmapped negatives come back unchanged.
        if (entityId != null && entityId < 0) {
            // remap id here
            Long newId = idRemap.get(entityId);
            if (newId != null) {
                entityId = newId;
            }
        }

        return entityId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (RecordId.class != other.getClass()) {
            return false;
        }
        RecordId that = (RecordId) other;
        Long thisEntityId = this.getEntityId();
        Long thatEntityId = that.getEntityId();
        if (thisEntityId == null) {
            if (thatEntityId != null) {
                return false;
            }
        } else if (!thisEntityId.equals(thatEntityId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        Long thisEntityId = getEntityId();
        result = prime * result + ((thisEntityId == null) ? 0 : thisEntityId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        Long thisEntityId = this.getEntityId();
        if (thisEntityId != null) {
            return thisEntityId.toString();
        }

        // With no id, falls back to Object's identity text.
        return super.toString();
    }
}
