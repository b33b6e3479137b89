/*
 * Maps each storage type to its SQL keyword in sqlName; for example, Datetime gives DATETIME.
 */
package app.db;

/**
 * Тип данных в базе данных
 *
 * @see FieldType
 */
public enum SqlType {

    Integer("INTEGER"),

    Bool("BOOL"),

    Real("REAL"),

    Double("DOUBLE"),

    Float("FLOAT"),

    Char("CHAR"),

    Text("TEXT"),

    Varchar("VARCHAR"),

    Blob("BLOB"),

    Numeric("NUMERIC"),

    Datetime("DATETIME");

    SqlType(String sqlName) {
        this.sqlName = sqlName;
    }

    public String sqlName;
}
