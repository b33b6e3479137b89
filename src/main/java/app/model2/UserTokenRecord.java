package app.model2;

/**
 * A row of the "user_token" table, read and written through UserTokenTable.
 */
public class UserTokenRecord extends BaseTable {
}
