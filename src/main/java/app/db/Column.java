/*
 * Holds one column's schema metadata: owning table, name, title, field and SQL types, length,
 * nullability, index and read-only flags, and sequence, mostly set through setters. It also builds
 * the names that queries use for the column. QueryBuilder and WhereClause use the table-qualified
 * name for conditions and ordering, and the cached per-prefix alias in expanded select lists.
 */
package app.db;

import java.util.HashMap;

public class Column {

    /**
     * Owning table; qualifiedName reads its tableName, so it must be set before the column is used
     * in a query.
     */
    public Table table;

    // имя колонки
    public String name;

    // комментарий
    public String comment;

    // заголовок колонки
    public String title;

    // тип поля
    public FieldType fieldType;

    // тип базы данных
    public SqlType sqlType;

    // длина
    public Integer length;

    // поле может быть нулевым
    public boolean nullable;

    // поле проиндексировано
    public boolean indexed;

    // колонка доступна только для чтения
    public boolean readOnly;

    // последовательность
    public Long sequence;

    // длина
    public Integer getLength() {
        return length;
    }

    // словарь кэшированных алиасов
    public HashMap<String, String> aliases = new HashMap<>();

    // alias of this column for the given prefix, cached per prefix
    public String aliasFor(String query) {
        // For example, prefix 't' and name 'id' give 't_id'; later calls with the same prefix
        // return the cached text without formatting again.
        String name = aliases.get(query);
        if (name == null) {
            name = String.format("%s_%s", query, this.name);
            aliases.put(query, name);
        }
        return name;
    }

    // полное имя с таблицей
    public String qualifiedName() {
        // For example, table 't' and name 'id' give 't.id'.
        return this.table.tableName + '.' + this.name;
    }

    public void bindTo(Column tableColumn) {

    }

    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

    public void setSqlType(SqlType sqlType) {
        this.sqlType = sqlType;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }

    public void setHidden(boolean hidden) {

    }

    public void setPrefix(String prefix) {

    }

    public void setRequired(boolean required) {

    }

    public SqlType getSqlType() {
        return this.sqlType;
    }

    public void setComment(String comment) {

    }

    public void setIndexed(boolean indexed) {
        this.indexed = indexed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isIndexed() {
        return this.indexed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public void setAutoIncrement(boolean autoIncrement) {

    }

    public void setSynced(boolean synced) {

    }

    /**
     * The mobile index flag is stored as the ordinary indexed flag.
     */
    public void setMobileIndex(boolean mobileIndex) {
        setIndexed(mobileIndex);
    }

    public void setComment0(String comment) {
        setComment(comment);
    }

    public void setLabel(String label) {
        setComment(label);
    }

    public void setTypeName(String typeName) {
        setPrefix(typeName);
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        // Shows the title, which stays null until setTitle is called.
        return this.title;
    }
}
