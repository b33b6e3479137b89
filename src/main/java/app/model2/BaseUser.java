/*
 * Abstract record base for Folder rows bound to the SessionContext2.currentContext table, with
 * column getters and three lazily loaded child lists. Each list getter returns the cached relation
 * list if there is one; otherwise it queries another table by this row's owner id, caches the
 * result in relatedValues and returns it. The owner id is the row's own RecordId entity id, or,
 * when that is unset, the owner id of the parent folder, resolved recursively.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.db.DbRecord;
import app.db.RecordId;

public abstract class BaseUser extends DbRecord
{
	/**
	 * Unparcels by creating a fresh Folder and filling it with readFromParcel.
	 */
	public static final Parcelable.Creator<Folder> CREATOR =
			new Parcelable.Creator<Folder>()
			{
				@Override
				public Folder createFromParcel(final Parcel parcel)
				{
					final DbRecord entity = new Folder();
					entity.readFromParcel(parcel);
					return (Folder) entity;
				}

				@Override
				public Folder[] newArray(final int size)
				{
					return new Folder[size];
				}
			};
	public FolderTable			schema;
	// The same table, typed as a FolderTable for Folder, which reads its columns through "table".
	public FolderTable			table = (FolderTable) super.table;

	public BaseUser()
	{
		super(SessionContext2.currentContext);
		// Runs after the table field initializer, so schema and table refer to the same
		// FolderTable object.
		this.schema = (FolderTable) this.table;
	}

	/**
	 * Loads DashboardTile rows whose oid column matches getOwnerId. The transactional flag is
	 * saved, switched off for the query and then put back, so the caller's setting is unchanged
	 * after the load.
	 */
	public ArrayList<DashboardTile> getLinkedUsers()
	{
		ArrayList<DashboardTile> children = this.getRelatedList(this.schema.visualModeRelation);
		if(children == null)
		{
			if(this.getOwnerId() != null)
			{
				final boolean transactional = this.transactional;
				this.transactional = false;
				final FolderVisualModeTable entityTable = AppContextHolder2.instance;
				children = entityTable.queryByColumn(entityTable.oidColumn, this.getOwnerId());
				this.relatedValues.put(this.schema.visualModeRelation, children);
				this.transactional = transactional;
			}
			else
			{
				// With no owner id the empty list is returned without being cached, so a later
				// call tries the lookup again once an id is known.
				children = new ArrayList<DashboardTile>();
			}
		}
		return children;
	}

	/**
	 * Same pattern, loading Content rows through DocumentSettings.documentSettingsInstance with
	 * findAllBy on its oid column.
	 */
	public ArrayList<Content> getOwnedGroups()
	{
		ArrayList<Content> children = this.getRelatedList(this.schema.childDocuments);
		if(children == null)
		{
			if(this.getOwnerId() != null)
			{
				final boolean transactional = this.transactional;
				this.transactional = false;
				final DocumentDao entityTable = DocumentSettings.documentSettingsInstance;
				children = entityTable.findAllBy(entityTable.oidColumn, this.getOwnerId());
				this.relatedValues.put(this.schema.childDocuments, children);
				this.transactional = transactional;
			}
			else
			{
				children = new ArrayList<Content>();
			}
		}
		return children;
	}

	/**
	 * Same lazy pattern, loading rows of this same table whose parent_oid equals this row's owner
	 * id.
	 */
	public ArrayList<Folder> getFriends()
	{
		ArrayList<Folder> children = this.getRelatedList(this.schema.childFolders);
		if(children == null)
		{
			if(this.getOwnerId() != null)
			{
				final boolean transactional = this.transactional;
				this.transactional = false;
				final FolderTable entityTable = SessionContext2.currentContext;
				children = entityTable.queryByColumn(entityTable.parentOid, this.getOwnerId());
				this.relatedValues.put(this.schema.childFolders, children);
				this.transactional = transactional;
			}
			else
			{
				children = new ArrayList<Folder>();
			}
		}
		return children;
	}

	public Integer getRank()
	{
		return (Integer) this.columnValues.get(this.schema.imageSize);
	}

	public String getCode()
	{
		return (String) this.columnValues.get(this.schema.nameColumn);
	}

	/**
	 * Example: a folder with no id whose parent has a RecordId with entity id 7 returns 7; if
	 * neither it nor any ancestor has an id, or a parent is missing, the result is null.
	 */
	public Long getOwnerId()
	{
		Long userId;
		final RecordId recordId = (RecordId) this.columnValues.get(this.schema.idColumn);
		if(recordId == null)
		{
			final BaseUser user = (Folder) this.getRelated(this.schema.parentFolder);
			userId = ((user != null) ? user.getOwnerId() : null);
		}
		else
		{
			userId = recordId.getEntityId();
		}
		return userId;
	}

	public Integer getPriority()
	{
		return (Integer) this.columnValues.get(this.schema.sortOrder);
	}

	public String getDisplayName()
	{
		return (String) this.columnValues.get(this.schema.additionalInfo);
	}

	public String getNickname()
	{
		return (String) this.columnValues.get(this.schema.color);
	}

	/**
	 * Boxed result: null when the column holds no value, which throws if unboxed to boolean.
	 */
	public Boolean isActive()
	{
		return (Boolean) this.columnValues.get(this.schema.defaultGameSpecialView);
	}

	public String getEmail()
	{
		return (String) this.columnValues.get(this.schema.icon);
	}

	public Integer getPoints()
	{
		return (Integer) this.columnValues.get(this.schema.iconSize);
	}

	public String getAvatarUrl()
	{
		return (String) this.columnValues.get(this.schema.image);
	}
}
