/*
 * Assembles SELECT, DELETE and soft-delete UPDATE statements as SQL text plus a positional
 * argument list. Callers set a base table with from or the Table constructor, add joins, select
 * entries, conditions, grouping, ordering and paging, and then call a build method. Each builder
 * writes its tail through appendClauses, which emits joins, WHERE, GROUP BY, HAVING, optional
 * ORDER BY, LIMIT and OFFSET, and pushes arguments in placeholder order. Tables registered by
 * alias in tablesByName let buildSelect expand 'alias.*' entries. Rows whose flag column holds 'D'
 * are filtered out of the base table and of flagged joined tables.
 */
package app.db.query;

import app.db.Column;
import app.db.OrderColumn;
import app.db.Relation;
import app.db.Table;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Инструмент для создания Sql запросов
 */
public class QueryBuilder {

    // список выбранных колонок
    public ArrayList<Object> selectColumns = new ArrayList<>();

    // список join'ов
    public ArrayList<Join> joins = new ArrayList<>();

    // условие where
    public WhereClause whereClause;

    // группировка
    public ArrayList<Object> groupColumns = new ArrayList<>();

    // условие having
    public WhereClause havingClause;

    // сортировка
    public ArrayList<Object> orderColumns = new ArrayList<>();

    // таблицы по имени
    public HashMap<String, Table> tablesByName = new HashMap<>();

    // сдвиг по строкам
    public Integer offset;

    // количество строк
    public Integer limit;

    // таблица
    public Table baseTable;

    // псевдоним таблицы, напр. SELECT * FROM {tableName} {baseAlias}
    public String baseAlias;

    // признак DISTINCT
    public boolean distinct = false;

    public boolean enabled = true;

    // копия построителя; условия where и having не копируются, а разделяются
    public QueryBuilder(QueryBuilder clauseBuilder) {
        // The lists and the map are copied, so new select, join, group or order entries on the
        // copy leave the source alone. If the source already has a WHERE, whereEquals on the copy
        // also changes the source, because ensureWhere reuses the shared clause.
        this.selectColumns.addAll(clauseBuilder.selectColumns);
        this.joins.addAll(clauseBuilder.joins);
        this.whereClause = clauseBuilder.whereClause;
        this.groupColumns.addAll(clauseBuilder.groupColumns);
        this.havingClause = clauseBuilder.havingClause;
        this.orderColumns.addAll(clauseBuilder.orderColumns);
        this.tablesByName.putAll(clauseBuilder.tablesByName);
        this.offset = clauseBuilder.offset;
        this.limit = clauseBuilder.limit;
        this.baseTable = clauseBuilder.baseTable;
        this.baseAlias = clauseBuilder.baseAlias;
        this.distinct = clauseBuilder.distinct;
        this.enabled = clauseBuilder.enabled;
    }

    /**
     * Starts a default query over the base table with its 'D' filter and every column through
     * 'name.*'. The table's orderTerms become the initial ORDER BY terms, in their listed order.
     */
    public QueryBuilder(Table table) {
        this.from(table);
        this.select(String.format("%s.*", this.baseAlias));
        ArrayList<OrderColumn> orderList = table.orderTerms;
        // orderTerms may be null or empty, which leaves the query unordered until terms are added.
        if (orderList != null && orderList.size() > 0) {
            for (OrderColumn sort : table.orderTerms) {
                this.addOrderBy(sort.getColumn(), sort.isAscending());
            }
        }
    }

    /**
     * Writes FROM without an alias; DELETE, UPDATE and their key subqueries use this form, while
     * buildSelect writes its own FROM with baseAlias.
     */
    public final void appendFrom(StringBuilder sb) {
        sb.append(String.format("\nFROM %s", this.baseTable.tableName));
    }

    // set the base table; its name is used as alias
    public QueryBuilder from(Table table) {
        String tableRef = table.tableName;
        this.baseTable = table;
        this.baseAlias = tableRef;
        // Registering the table under its alias is what lets buildSelect expand 't.*'.
        this.tablesByName.put(tableRef, this.baseTable);
        // check only if table has deleted flag
        if (this.baseTable.ownerTable != null) {
            // Builds, for example, 't.f != ?' and adds the argument 'D' in the same call. Calling
            // from twice adds the condition twice.
            String whereRef = String.format("%s.%s != ?", this.baseAlias, this.baseTable.ownerTable.name);
            ensureWhere();
            this.whereClause.addClause(whereRef, "D");
        }
        return this;
    }

    // ensureWhere
    public final void ensureWhere() {
        // Creates the WHERE group lazily with AND, so the 'D' filter and whereEquals conditions
        // must all hold.
        if (this.whereClause == null) {
            this.whereClause = new WhereClause();
            this.whereClause.operator = LogicalOperator.AND;
        }
    }

    public QueryBuilder join(Relation relation) {
        // Every join made here is INNER.
        JoinType joinType = JoinType.INNER_JOIN;
        Table throughTable = null;
        // Finds the table already in the query that the relation attaches to. The base table is
        // chosen if it is either end; otherwise an earlier join's table is used, the last match
        // scanned wins, and throughTable stays null if none match.
        if (relation.sourceTable == this.baseTable || relation.targetTable == this.baseTable) {
            throughTable = this.baseTable;
        } else {
            for (Join join : this.joins) {
                if (relation.targetTable == join.table || relation.sourceTable == join.table)
                    throughTable = join.table;
                if (relation.targetTable == join.getOtherTable() || relation.sourceTable == join.getOtherTable()) {
                    throughTable = join.getOtherTable();
                }
            }
        }
        Join join = new Join(joinType, throughTable, relation, true);
        // Joins that report themselves as outer also get their columns selected, as an 'alias.*'
        // entry expanded by buildSelect.
        boolean isOuterJoin = join.isOuterJoin();
        this.joins.add(join);
        if (isOuterJoin) {
            String alias = join.otherTableName;
            this.select(String.format("%s.*", alias));
        }
        // Every join appends an ascending ORDER BY on the first key column of join.table, after
        // any ordering already present.
        Column keyColumn = join.table.keyColumns.get(0);
        this.addOrderBy(keyColumn, true);
        // Registering the alias lets buildSelect resolve 'alias.*' for this join.
        this.tablesByName.put(join.otherTableName, join.getOtherTable());
        return this;
    }

    // Select
    public QueryBuilder select(String stmt) {
        this.selectColumns.add(stmt);
        return this;
    }

    /**
     * Adds an equality test to the AND group. WhereClause renders null and Boolean values inline
     * without arguments.
     */
    public QueryBuilder whereEquals(Column column, Object value) {
        ensureWhere();
        whereClause.addValueCondition(column, value);
        return this;
    }

    // addOrderBy
    public QueryBuilder addOrderBy(Column column, boolean ascending) {
        // For example, column 'name' of table 't' with ascending false gives 't.name DESC'.
        // Because from uses the table name as the alias, this matches the FROM clause.
        String exp = column.qualifiedName();
        String s = String.format("%s %s", exp, ascending ? "ASC" : "DESC");
        this.orderColumns.add(s);
        return this;
    }

    // buildSelect
    //    entries like "alias.*" are expanded to every column of the table,
    //    each aliased as alias_column
    //
    public SqlWithArgs buildSelect() {
        StringBuilder sb = new StringBuilder();
        ArrayList<Object> args = new ArrayList<>();

        sb.append("SELECT ");
        // Writes 'SELECT  DISTINCT '; the extra spaces do not matter to SQL.
        if (this.distinct)
            sb.append(" DISTINCT ");

        // build select list
        for (int i = 0; i < this.selectColumns.size(); i++) {
            // Column entries render as table.column with no alias; entries of any type other than
            // Column or String produce no text and no separator.
            Object column = this.selectColumns.get(i);
            if (column instanceof Column) {

                Column dbColumn = (Column) column;

                sb.append(dbColumn.qualifiedName());

            } else if (column instanceof String) {
                String stringColumn = (String) column;
                // The alias is the text before the first dot and must have been registered by from
                // or join. For example, 't.*' over columns id and name gives 't.id AS t_id, t.name
                // AS t_name'.
                if (stringColumn.endsWith(".*")) {
                    String alias = stringColumn.substring(0, stringColumn.indexOf("."));
                    // get table
                    Table table = this.tablesByName.get(alias);
                    for (int j = 0; j < table.columns.size(); j++) {
                        Column dbColumn = table.columns.get(j);
                        sb.append(String.format("%s.%s AS %s", alias, dbColumn.name, dbColumn.aliasFor(alias)));
                        // The separator is written here because the continue below skips the
                        // shared one at the end of the outer loop.
                        if (i < this.selectColumns.size() - 1 || j < table.columns.size() - 1)
                            sb.append(", ");
                    }
                    continue;
                } else {
                    sb.append(stringColumn);
                }

            } else
                continue;

            if (i < this.selectColumns.size() - 1)
                sb.append(", ");
        }

        // With from, the base table name and alias are the same text, for example 'FROM t t'.
        sb.append(String.format("\nFROM %s %s", this.baseTable.tableName, this.baseAlias));

        // append clauses
        appendClauses(sb, args, true);

        return new SqlWithArgs(sb.toString(), args);
    }

    // Build command: Delete
    public SqlWithArgs buildDelete() {
        StringBuilder sb = new StringBuilder();
        ArrayList<Object> args = new ArrayList<>();

        // SQLite's DELETE takes no JOIN clause, so with joins the delete becomes a key subquery.
        // Without joins the clauses apply directly, and DELETE never gets ORDER BY.
        if (this.joins.size() == 0) {
            sb.append("DELETE");
            appendFrom(sb);
            this.appendClauses(sb, args, false);

        } else sb = getStringBuilder(sb, args);

        return new SqlWithArgs(sb.toString(), args);
    }

    // with joins, delete the rows whose keys are selected by a subquery
    private StringBuilder getStringBuilder(StringBuilder sb, ArrayList<Object> args) {
        String resultTable = this.baseTable.tableName;
        String keyColumn = this.baseTable.keyColumns.get(0).name;
        // For example, base 't' with key 'id' gives 'DELETE FROM t WHERE t.id IN ( SELECT t.id
        // FROM t INNER JOIN ... WHERE ...)'. Only the first key column is compared.
        sb.append(String.format(
                "DELETE FROM %1$s WHERE %1$s.%2$s IN ( SELECT %1$s.%2$s ", resultTable, keyColumn));
        appendFrom(sb);
        this.appendClauses(sb, args, false);
        sb.append(")");
        return sb;
    }

    //buildUpdate - soft delete
    public SqlWithArgs buildUpdate(Long userProfileId) {
        StringBuilder sb = new StringBuilder();
        ArrayList<Object> args = new ArrayList<>();
        // Sets the flag column to 'D' and ownerColumn to the given id, so ownerTable and
        // ownerColumn must be set. The id goes into args first because its SET placeholder
        // precedes every placeholder written by the clauses.
        sb.append(String.format("UPDATE %s SET %s = 'D', %s = ?",
                this.baseTable.tableName,
                this.baseTable.ownerTable.name,
                this.baseTable.ownerColumn.name)
        );
        args.add(userProfileId);
        // With joins, the update is narrowed through a key subquery, as buildDelete does.
        if (this.joins.size() == 0) {
            appendClauses(sb, args, false);
        } else {
            sb.append(String.format(" WHERE %1$s.%2$s IN ( SELECT %1$s.%2$s ",
                    this.baseTable.tableName, this.baseTable.keyColumns.get(0).name));
            appendFrom(sb);
            appendClauses(sb, args, false);
            sb.append(")");
        }
        return new SqlWithArgs(sb.toString(), args);
    }

    // appendClauses
    public final void appendClauses(StringBuilder sb, ArrayList<Object> args, boolean includeOrderBy) {
        // add joins
        for (int i = 0; i < this.joins.size(); i++) {
            Join join = this.joins.get(i);
            String joinString = null;
            if (join.joinType == JoinType.INNER_JOIN)
                joinString = "INNER JOIN";
            else if (join.joinType == JoinType.LEFT_JOIN)
                joinString = "LEFT JOIN";
            // join info
            sb.append(String.format("\n%s %s %s ON ",
                    joinString, join.getOtherTable().tableName, join.otherTableName));
            // A join with an alias writes that text as its whole ON condition. Otherwise one
            // equality per column pair is written, and the pairs are joined by AND.
            if (join.alias == null) {
                for (int j = 0; j < join.joinContext.targetColumns.size(); j++) {
                    Column sourceColumn = join.joinContext.sourceColumns.get(j);
                    Column targetColumn = join.joinContext.targetColumns.get(j);
                    // check only if table has deleted flag
                    if (join.getOtherTable().ownerTable != null) {
                        // Each equality is oriented by which join side targetColumn belongs to.
                        // When the joined table has a flag column, the pair also excludes 'D'
                        // rows, and 'D' is pushed right away so args stay in placeholder order.
                        if (targetColumn.table == join.table)
                            sb.append(String.format("(%s.%s = %s.%s AND %s.%s != ?)", join.otherTableName, sourceColumn.name, join.tableName, targetColumn.name, join.otherTableName, join.getOtherTable().ownerTable.name));
                        else
                            sb.append(String.format("(%s.%s = %s.%s AND %s.%s != ?) ", join.tableName, sourceColumn.name, join.otherTableName, targetColumn.name, join.otherTableName, join.getOtherTable().ownerTable.name));
                        args.add("D");
                    } else {
                        if (targetColumn.table == join.table)
                            sb.append(String.format("(%s.%s = %s.%s)", join.otherTableName, sourceColumn.name, join.tableName, targetColumn.name));
                        else
                            sb.append(String.format("(%s.%s = %s.%s) ", join.tableName, sourceColumn.name, join.otherTableName, targetColumn.name));
                    }
                    if (j < join.joinContext.targetColumns.size() - 1) {
                        sb.append(" AND ");
                    }
                }
            } else {
                sb.append(String.format(" %s ", join.alias));
            }
        }

        // WHERE is skipped when the clause is missing or empty. Join arguments are already in
        // args, so WHERE arguments follow them as in the SQL text.
        boolean whereEmpty = this.whereClause == null || (this.whereClause.clauses == null || this.whereClause.clauses.size() == 0);
        if (!whereEmpty) {
            // append where
            SqlWithArgs whereCondition = buildCondition(this.whereClause);
            sb.append(String.format("\nWHERE %s", whereCondition.sql));
            // append argument
            if (whereCondition.args != null)
                args.addAll(whereCondition.args);
        }
        // Group entries are written exactly as given.
        if (groupColumns != null && groupColumns.size() > 0) {
            sb.append("\nGROUP BY ");
            for (int i = 0; i < groupColumns.size(); i++) {
                sb.append(groupColumns.get(i));
                if (i < groupColumns.size() - 1)
                    sb.append(", ");
            }
        }

        // HAVING arguments come after the WHERE arguments, matching their order in the text.
        if (havingClause != null && havingClause.clauses != null && havingClause.clauses.size() != 0) {
            SqlWithArgs whereCondition = buildCondition(this.havingClause);
            sb.append(String.format("\nHAVING %s", whereCondition.sql));
            // append argument
            if (whereCondition.args != null)
                args.addAll(whereCondition.args);
        }
        // buildDelete and buildUpdate pass false, so only SELECT gets ORDER BY.
        if (includeOrderBy) {
            if (orderColumns != null && orderColumns.size() > 0) {
                sb.append("\nORDER BY ");
                for (int i = 0; i < orderColumns.size(); i++) {
                    sb.append(orderColumns.get(i));
                    if (i < orderColumns.size() - 1)
                        sb.append(", ");
                }
            }
        }
        // limit and offset are written into the text as numbers rather than bound as arguments.
        if (limit != null) {
            sb.append(String.format("\nLIMIT %d", limit));
        }
        if (offset != null) {
            sb.append(String.format("\nOFFSET %d", offset));
        }
    }

    // f(where) => SQL('table.column = ? and ...', value1)
    public SqlWithArgs buildCondition(WhereClause w) {
        StringBuilder sb = new StringBuilder();
        // The group's own arguments all come first, followed by each nested group's arguments in
        // entry order.
        ArrayList<Object> args = new ArrayList<Object>();
        // Arguments of nested clauses are collected together with their SQL below.
        if (w.arguments != null)
            args.addAll(w.arguments);

        sb.append("(");

        // Operators are written only between entries. A String entry gets its own parentheses when
        // the group has more than one entry; for example, AND with 'a = ?' and 'b IS NULL ' gives
        // '((a = ?) AND (b IS NULL ))'.
        for (int i = 0; i < w.clauses.size(); i++) {

            Object clause = w.clauses.get(i);
            if (i > 0) {
                if (w.operator == LogicalOperator.AND) {
                    sb.append(" AND ");
                } else if (w.operator == LogicalOperator.OR) {
                    sb.append(" OR ");
                }
            }
            if (clause instanceof WhereClause) {
                SqlWithArgs nested = buildCondition((WhereClause) clause);
                sb.append(nested.sql);
                args.addAll(nested.args);
            } else if (clause instanceof String) {
                if (w.clauses.size() > 1) {
                    sb.append("(");
                }
                sb.append((String) clause);
                if (w.clauses.size() > 1) {
                    sb.append(")");
                }
            }
        }

        sb.append(")");
        return new SqlWithArgs(sb.toString(), args);
    }
}
