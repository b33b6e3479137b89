/*
 * Record type over RankingProvider.instance, with its table cast to ReviewQuestionsResumeTable and
 * exposed under two field names. The CREATOR rebuilds PlaceholderTable objects by filling an empty
 * one from the parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class OptionBase extends DbRecord
{
	public static final Parcelable.Creator<PlaceholderTable> CREATOR = new Parcelable.Creator()
	{
		@Override
		public PlaceholderTable createFromParcel(Parcel entry)
		{
			PlaceholderTable entity = new PlaceholderTable();
			entity.readFromParcel(entry);
			return entity;
		}


		@Override
		public PlaceholderTable[] newArray(int count)
		{
			return new PlaceholderTable[count];
		}
	};
	public ReviewQuestionsResumeTable schema;
	/** The same table under the name the rating screen reads the columns by. */
	public ReviewQuestionsResumeTable columns;

	public OptionBase()
	{
		super(RankingProvider.instance);
		// The cast fails with ClassCastException unless the inherited table is a
		// ReviewQuestionsResumeTable.
		schema = (ReviewQuestionsResumeTable) table;
		columns = schema;
	}
}
