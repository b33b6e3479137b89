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
        // Returns null when no counterpart name is set.
        if (targetTableName == null) return null;
        Table table;
        // Many-to-one looks in the target table and one-to-many in the source; any other kind
        // falls back to the target.
        if (kind.equals(RelationType.ManyToOne))
            table = targetTable;
        else if (kind.equals(RelationType.OneToMany))
            table = sourceTable;
        else table = targetTable;
        return table.getRelation(targetTableName);
    }
}
