/*
 * Lists the kinds of registration field; inserting a constant shifts the ordinal of every constant
 * after it.
 */
package app.prisario.form;

/**
 * Kind of a field of the registration form. PrisaRioDialog picks each field's widget by ordinal:
 * 0 text input, 1 birthdate, 2 select; the order must stay.
 */
public enum FieldType {
    PERSONAL_DATA,
    BIRTHDATE,
    CATEGORY,
    PASSWORD,
    CHECKBOX
}
