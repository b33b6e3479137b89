/*
 * Describes a link from a source table to a target table through index-paired column lists, with a
 * kind and a cascade setting. It can find its counterpart relation, stored on the other table
 * under targetTableName. The cascade deleter follows relations whose target is the table being
 * deleted from into their source tables.
 */
package app.db;

import java.util.ArrayList;

/**
 * Связь между двумя сущностями
 */
public class Relation  {

    // имя связи
    public String relationName;

    // целевая таблица
    public Table targetTable;

    // исходная таблица
    public Table sourceTable;

    // имя связи в другой таблице
    public String targetTableName;

    // type
    public RelationType kind;

    public CascadeType cascadeType;

    /**
     * Paired by index with targetColumns; the cascade deleter reads only the first source column.
     */
    public ArrayList<Column> sourceColumns;
    public ArrayList<Column> targetColumns;

    public Relation() {
        sourceColumns = new ArrayList<>();
        targetColumns = new ArrayList<>();
    }

    // resolveTarget()
    //    Find the matching relation in the related table
    //
    public Relation resolveTarget() {
        // With no counterpart name there is nothing to look up. OneToMany searches the source
        // table; ManyToOne and every other kind search the target table. kind must be non-null.
        if (targetTableName == null) return null;
        Table table;
        if (kind.equals(RelationType.ManyToOne))
            table = targetTable;
        else if (kind.equals(RelationType.OneToMany))
            table = sourceTable;
        else table = targetTable;
        return table.getRelation(targetTableName);
    }

    public void setSourceTable(Table sourceTable) {
        this.sourceTable = sourceTable;
    }

    public void setTargetTable(Table targetTable) {
        this.targetTable = targetTable;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setTargetTableName(String targetTableName) {
        this.targetTableName = targetTableName;
    }

    public void setKind(RelationType kind) {
        this.kind = kind;
    }

    public void setCascadeType(CascadeType cascadeType) {
        this.cascadeType = cascadeType;
    }

    public ArrayList<Column> getSourceColumns() {
        return sourceColumns;
    }

    public ArrayList<Column> getTargetColumns() {
        return targetColumns;
    }
}
