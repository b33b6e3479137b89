/*
 * Column value kinds; WhereClause checks Boolean to render true and false as 1 and 0/null tests.
 */
package app.db;

/**
 * Тип поля
 */
public enum FieldType {

    Integer,

    Long,

    PKInteger,

    Float,

    Double,

    Varchar,

    Text,

    Html,

    Dictionary,

    Phone,

    Url,

    Color,

    Email,

    Password,

    Real,

    Date,

    DateTime,

    Time,

    Image,

    File,

    LocalFile,

    Location,

    Audio,

    Boolean,

    Char,

    Blob
}
