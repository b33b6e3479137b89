package app.db.query;

// class LogicalOperator
//
// запросы AND, OR
//
public enum LogicalOperator {
    AND,
    OR
}
