package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;

/**
 * Typed getters and setters over columnValues, keyed by the columns of table9.
 */
public abstract class ThemeRecord extends DbRecord {

    /**
     * Parcels are always rebuilt as Theme, the concrete subclass.
     */
    public static final Parcelable.Creator<ColorSettings> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            DbRecord record = new ColorSettings();
            record.readFromParcel(parcel);
            return record;
        }

        @Override
        public Object[] newArray(int size) {
            return new ColorSettings[size];
        }
    };

    public ThemeTable table9;
    // The same table, typed as a ThemeTable for ColorSettings, which reads its columns through "table".
    public ThemeTable table = (ThemeTable) super.table;
    /** The value map and the table under the names the knowledge screen reads the colours by. */
    public java.util.HashMap<app.db.Column, Object> colors = columnValues;
    public ThemeTable colorKeys = table;

    /** Campo loginRememberTextColorColumn*/
    public String getLinkColorValue() {
        return (String)columnValues.get(table9.loginRememberTextColorColumn);
    }

	


	/** Campo logoColumn*/
	public String getLogo() {
		return (String)columnValues.get(table9.logoColumn);
	}

	


	/** Campo offlineAnimationDeletingColumn*/
	public String getOfflineAnimationDeleting() {
		return (String)columnValues.get(table9.offlineAnimationDeletingColumn);
	}

	


	/** Campo offlineAnimationDownloadingColumn*/
	public String getOfflineAnimationDownloading() {
		return (String)columnValues.get(table9.offlineAnimationDownloadingColumn);
	}

	


	/** Campo offlineAnimationUpdatingColumn*/
	public String getOfflineAnimationUpdating() {
		return (String)columnValues.get(table9.offlineAnimationUpdatingColumn);
	}

	


	/** Campo randomCategoryIconColumn*/
	public String getRandomCategoryIcon() {
		return (String)columnValues.get(table9.randomCategoryIconColumn);
	}

	


	/** Campo supportAvatarColumn*/
	public String getSupportAvatar() {
		return (String)columnValues.get(table9.supportAvatarColumn);
	}

	


	/** The theme's user icon, the picture shown for a user without one of their own. */
	public String getIcon() {
		return getUserIcon();
	}

	/** Campo userIconColumn*/
	public String getUserIcon() {
		return (String)columnValues.get(table9.userIconColumn);
	}

	/**
     * Método de acceso a la columna 'id'
     */
    public void setId(Long value) {
        // A null id clears the value; otherwise it is wrapped in a RecordId tied to table9.
        columnValues.put(table9.idColumn,value==null ? null : new RecordId(value, table9));
    }


    /**
     * Writes the id first, which clears the cached relation, then caches the given object after
     * it; swapping these steps would leave the cache empty.
     */
    public void setBackground(GroupSettings value) {
        setBackgroundId(value == null ? null : value.getId());

        // Records the object under "background" only when the record is transactional.
        if (transactional) {
            putValue("background", value);
        }

        relatedValues.put(table9.backgroundRelation, value);
    }

    /**
     * Setting only the id drops any cached GroupSettings so a stale object is not returned.
     */
    public void setBackgroundId(Long value) {
        columnValues.put(table9.backgroundIdColumn,value==null ? null : new RecordId(value, DatabaseContext.instance));

        relatedValues.put(table9.backgroundRelation, null);
    }


    /**
     * Returns the cached GroupSettings if its id still matches the stored id; otherwise it loads
     * by id and caches the result.
     */
    public GroupSettings getBackground() {
        GroupSettings record = (GroupSettings)getRelated(table9.backgroundRelation);
        RecordId rid = (RecordId)columnValues.get(table9.backgroundIdColumn);

        Long entityId;
        // With no stored id, the id falls back to the cached related object's id.
        if (rid == null) {
            GroupSettings related = (GroupSettings)getRelated(table9.backgroundRelation);
            entityId = related != null ? related.getId() : null;
        } else {
            entityId = rid.getEntityId();
        }
        if (record != null) {
            if (entityId == null ? record.getId() == null : entityId.equals(record.getId())) return record;
            // A cached object whose id no longer matches is dropped before the lookup.
            relatedValues.put(table9.backgroundRelation, null);
        }

        if (entityId != null) {
            record = (GroupSettings)DatabaseContext.instance.findEntity(entityId);
            relatedValues.put(table9.backgroundRelation, record);
            return record;
        }

        // Null when neither an id nor a cached object is present.
        return null;
    }


	/** Campo color1Column */
	public String getTextColorValue() {
		return (String)columnValues.get(table9.color1Column);
	}

	/** Campo color3Column */
	public String getHighlightColorValue() {
		return (String)columnValues.get(table9.color3Column);
	}

	/** Campo documentAnimationPointsColumn*/
	public String getDocumentAnimationPoints() {
		return (String)columnValues.get(table9.documentAnimationPointsColumn);
	}

	


	/** Campo loginBgAlphaColumn*/
	public Float getLoginBgAlpha() {
		return (Float)columnValues.get(table9.loginBgAlphaColumn);
	}

	


	/** Campo loginBgColorColumn*/
	public String getShadowColorValue() {
		return (String)columnValues.get(table9.loginBgColorColumn);
	}

	


	/** Campo loginButtonBgColorColumn*/
	public String getDividerColorValue() {
		return (String)columnValues.get(table9.loginButtonBgColorColumn);
	}

	


	/** Campo loginButtonTextColorColumn*/
	public String getHeaderColorValue() {
		return (String)columnValues.get(table9.loginButtonTextColorColumn);
	}

	


    /**
     * Constructor.
     */
    public ThemeRecord() {
        super(CacheState.DEFAULT);
        // table is assumed to be a ThemeTable; any other type fails here with a
        // ClassCastException.
        table9 = (ThemeTable)table;
    }

    /** The icon of the random category (random_category_icon), the item that stands for all categories. */
    public String getImage() {
        return (String) columnValues.get(table.randomCategoryIconColumn);
    }
}
