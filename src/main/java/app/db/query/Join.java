/*
 * Records one table joined through a Relation, with both table names and a many-to-one flag worked
 * out once in the constructor.
 */
package app.db.query;

import app.db.Relation;
import app.db.RelationType;
import app.db.Table;

public class Join 
{
	public JoinType joinType;
	public Relation joinContext;
	public Table table;
	public String tableName;
	public String alias;
	public String otherTableName;
	public Boolean manyToOne;
	public boolean outerJoin = false;
	
	public Join(JoinType joinType, Table t, Relation joinContext, boolean outerJoin)
	{
		this.joinType = joinType;
		this.joinContext = joinContext;
		this.table = t;
		this.tableName = t.tableName;
		this.otherTableName = getOtherTable().tableName;
		this.outerJoin = outerJoin;
		
		// Only a OneToMany kind gives false; any other kind, including null, counts as
		// many-to-one.
		this.manyToOne = RelationType.OneToMany.equals(joinContext.kind) ? false : true;
		
	}
	
	
	
	public Table getOtherTable()
	{
		// Compared by reference; a table that is neither end also gets the target.
		if (table == joinContext.targetTable)
		{
			return joinContext.sourceTable;
		}
		return joinContext.targetTable;
	}
	
	public boolean isOuterJoin()
	{
		return outerJoin;
	}
	
	
}
