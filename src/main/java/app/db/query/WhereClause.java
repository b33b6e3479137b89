/*
 * Collects condition fragments and their bound arguments for one AND/OR group.
 * QueryBuilder.buildCondition joins the fragments with the operator and passes the arguments on in
 * the order they were added.
 */
package app.db.query;

import android.database.DatabaseUtils;

import app.db.Column;
import app.db.FieldType;

import java.util.ArrayList;

// условие where
public class WhereClause {

    // условие
    public ArrayList<Object> clauses = new ArrayList<Object>();

    // аргументы условия
    public ArrayList<Object> arguments = new ArrayList<>();

    /**
     * ensureWhere sets this to AND; it decides the word written between entries.
     */
    public LogicalOperator operator;

    // addValueCondition()
    public void addValueCondition(Column column, Object value) {
        // Null tests and booleans are written inline, with no argument. For example, false on a
        // Boolean column gives '(t.c IS NULL OR t.c = 0)', so a missing value counts as false.
        if (value == null) {
            String op = String.format("%s IS NULL ", column.qualifiedName());
            this.clauses.add(op);
        } else if (column.fieldType.equals(FieldType.Boolean) && value instanceof Boolean) {
            String op;
            if ((Boolean) value)
                op = String.format("%s = 1", column.qualifiedName());
            else
                op = String.format("(%s IS NULL OR %s = 0)", column.qualifiedName(), column.qualifiedName());

            this.clauses.add(op);
        } else {
            String op = String.format("%s = ?", column.qualifiedName());
            // Other values are converted by the column's table before binding.
            Object s = column.table.toDbValue(column, value);
            this.clauses.add(op);
            this.arguments.add(s);
        }
    }

    // addNotInCondition()
    public void addNotInCondition(Column column, ArrayList<String> values) {
        // An empty list adds '1', which is true for every row. Otherwise values are quoted inline,
        // for example 'a' and b'c give "t.c NOT IN ('a','b''c') ", and no arguments are added.
        if (values.size() == 0) {
            this.clauses.add("1");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // collect escaped values
        for (int i = 0; i < values.size(); i++) {
            sb.append(DatabaseUtils.sqlEscapeString(values.get(i)));
            if (i != values.size() - 1) {
                sb.append(",");
            }
        }
        String lexem = String.format("%s NOT IN (%s) ", column.qualifiedName(), sb.toString());
        this.clauses.add(lexem);
    }

    /**
     * The clause should hold one placeholder for its single argument.
     */
    public void addClause(String clause, Object value) {
        this.clauses.add(clause);
        this.arguments.add(value);
    }

}
