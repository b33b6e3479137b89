/*
 * Abstract record base for CommentTable rows: it binds to the DocumentHolder.instance table, reads
 * and writes column values through the CommentTable view of that table, and unparcels as Comment
 * objects. getTimestamp returns the stored RecordId's entity id, or, when none is set, the group
 * id of the related UserProfile.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;

public abstract class BaseEntity extends DbRecord
{
	/**
	 * Unparcels by creating a fresh Comment and letting readFromParcel fill it; the cast back
	 * holds because the object was created as a Comment.
	 */
	public static final Parcelable.Creator<Comment> CREATOR =
			new Parcelable.Creator<Comment>()
			{
				@Override
				public Comment createFromParcel(final Parcel parcel)
				{
					final DbRecord entity = new Comment();
					entity.readFromParcel(parcel);
					return (Comment) entity;
				}

				@Override
				public Comment[] newArray(final int size)
				{
					return new Comment[size];
				}
			};
	public CommentTable			schema;
	/**
	 * Set by the field initializer after the DbRecord constructor returns, so it holds the same
	 * table object the constructor then stores in schema.
	 */
	public CommentTable			commentTable = (CommentTable) table;

	public BaseEntity()
	{
		super(DocumentHolder.instance);
		this.schema = (CommentTable) this.table;
	}

	/**
	 * A null timestamp clears the id column; any other value is wrapped in a RecordId. The cached
	 * commentMadeRelation entry is reset as well, since getTimestamp reads that relation whenever
	 * the id column is null.
	 */
	public void setTimestamp(final Long timestamp)
	{
		this.columnValues.put(this.schema.idColumn, (timestamp == null) ? null : new RecordId(timestamp, RankingManager.instance));
		this.relatedValues.put(this.schema.commentMadeRelation, null);
	}

	public void setTitle(final String title)
	{
		this.columnValues.put(this.schema.contentColumn, title);
	}

	public void setCount(final Long documentId)
	{
		this.columnValues.put(this.schema.documentIdColumn, documentId);
	}

	public String getTitle()
	{
		return (String) this.columnValues.get(this.schema.contentColumn);
	}

	public Long getTimestamp()
	{
		Long timestamp;
		final RecordId recordId = (RecordId) this.columnValues.get(this.schema.idColumn);
		if(recordId == null)
		{
			final UserProfile profile = (UserProfile) this.getRelated(this.schema.commentMadeRelation);
			timestamp = ((profile != null) ? profile.getGroupId() : null);
		}
		else
		{
			timestamp = recordId.getEntityId();
		}
		return timestamp;
	}

	public Long getScore()
	{
		return (Long) this.columnValues.get(this.schema.responseToIdColumn);
	}

	public Long getLevel()
	{
		return (Long) this.columnValues.get(this.schema.userIdColumn);
	}

	public String getCode()
	{
		return (String) this.columnValues.get(this.schema.usernameColumn);
	}
}
