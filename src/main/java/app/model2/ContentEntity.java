/*
 * Exposes one row of the ChatState.instance table, read through WorldTable, as typed column values
 * and as lazily loaded child lists. Scalar getters and setters work directly on columnValues. Each
 * of the five list getters first asks getRelatedList for a cached list. On a miss it queries
 * another table by this row's id from getOwnerId, caches the result under the child table and
 * returns it. addAvatar appends to the avatar list and, while transactional is set, also records
 * the list through putValue. The CREATOR rebuilds a QuizSession from a parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.db.DbRecord;
import app.db.RecordId;

public abstract class ContentEntity extends DbRecord
{
	/**
	 * Creates an empty QuizSession and fills it with readFromParcel. newArray only allocates a
	 * QuizSession array of the requested size with null slots.
	 */
	public static final Parcelable.Creator<QuizSession> CREATOR = new Parcelable.Creator()
	{
		@Override
		public QuizSession createFromParcel(Parcel entry)
		{
			QuizSession entity = new QuizSession();
			entity.readFromParcel(entry);
			return entity;
		}


		@Override
		public QuizSession[] newArray(int count)
		{
			return new QuizSession[count];
		}
	};
	/**
	 * The inherited table, cast once in the constructor; every column and child-table lookup below
	 * goes through it.
	 */
	public WorldTable schema;

	public ContentEntity()
	{
		super(ChatState.instance);
		// Throws ClassCastException if the inherited table is not a WorldTable.
		schema = (WorldTable) table;
	}


	/**
	 * Returns the cached category list when there is one. Otherwise, for a row with an id, it
	 * loads the AppContext.instance rows whose worldId equals that id and caches them under
	 * difficultyTable. Example: for id 42 the first call queries worldId = 42, and a second call
	 * returns the same list object.
	 */
	public ArrayList<ListItemCategory> getOptionList()
	{
		ArrayList<ListItemCategory> list = (ArrayList<ListItemCategory>) getRelatedList(schema.difficultyTable);
		if (list == null)
		{
			if (getOwnerId() != null)
			{
				// The caller's transactional setting is saved and put back afterwards, so the flag
				// is false only while the query runs and the cache is filled.
				boolean transactional = this.transactional;
				this.transactional = false;
				list = AppContext.instance.queryByColumn(AppContext.instance.worldId, getOwnerId());
				relatedValues.put(schema.difficultyTable, list);
				this.transactional = transactional;
			}
			else
			{
				// A row without an id gets a fresh empty list that is not cached. Each call
				// returns a new list, and items added to it are not kept by this entity.
				list = new ArrayList<ListItemCategory>();
			}
		}
		return list;
	}


	/**
	 * Same lazy load as getOptionList, matching ActiveTabHolder.instance rows on its idColumn and
	 * caching under privacyConfigurationTable.
	 */
	public ArrayList<UserPrivacySettings> getPrivacySettings()
	{
		ArrayList<UserPrivacySettings> list = (ArrayList<UserPrivacySettings>) getRelatedList(schema.privacyConfigurationTable);
		if (list == null)
		{
			if (getOwnerId() != null)
			{
				boolean transactional = this.transactional;
				this.transactional = false;
				list = ActiveTabHolder.instance.findAllBy(ActiveTabHolder.instance.idColumn, getOwnerId());
				relatedValues.put(schema.privacyConfigurationTable, list);
				this.transactional = transactional;
			}
			else
			{
				list = new ArrayList<UserPrivacySettings>();
			}
		}
		return list;
	}


	/**
	 * Same lazy load, matching SessionHolder.instance rows on worldIdColumn and caching under
	 * profileCustomizationTable.
	 */
	public ArrayList<OpponentProfileSettings> getProfileSettings()
	{
		ArrayList<OpponentProfileSettings> list = (ArrayList<OpponentProfileSettings>) getRelatedList(schema.profileCustomizationTable);
		if (list == null)
		{
			if (getOwnerId() != null)
			{
				boolean transactional = this.transactional;
				this.transactional = false;
				list = SessionHolder.instance.findAllBy(SessionHolder.instance.worldIdColumn, getOwnerId());
				relatedValues.put(schema.profileCustomizationTable, list);
				this.transactional = transactional;
			}
			else
			{
				list = new ArrayList<OpponentProfileSettings>();
			}
		}
		return list;
	}


	/**
	 * Same lazy load, matching ProfileScreen.current rows on worldIdColumn through findWhere and
	 * caching under shareTimeTable.
	 */
	public ArrayList<ChatSettings> getCommentList()
	{
		ArrayList<ChatSettings> list = (ArrayList<ChatSettings>) getRelatedList(schema.shareTimeTable);
		if (list == null)
		{
			if (getOwnerId() != null)
			{
				boolean transactional = this.transactional;
				this.transactional = false;
				list = ProfileScreen.current.findWhere(ProfileScreen.current.worldIdColumn, getOwnerId());
				relatedValues.put(schema.shareTimeTable, list);
				this.transactional = transactional;
			}
			else
			{
				list = new ArrayList<ChatSettings>();
			}
		}
		return list;
	}


	/**
	 * Unlike the list getters, this creates and caches an empty avatar list even when the row has
	 * no id, so the added item is kept.
	 */
	public void addAvatar(ChatOrder avatar)
	{
		ArrayList<ChatOrder> list = (ArrayList<ChatOrder>) getRelatedList(schema.avatarTable);
		if (list == null)
		{
			list = new ArrayList<ChatOrder>();
			relatedValues.put(schema.avatarTable, list);
		}

		list.add(avatar);

		// Only while transactional is true is the whole list also passed to putValue under the key
		// "avatars"; otherwise the change exists only in the cache.
		if (transactional)
		{
			putValue("avatars", list);
		}
	}


	/**
	 * Same lazy load, matching SessionContext.instance rows on worldId through queryRecordsBy and
	 * caching under tabTable.
	 */
	public ArrayList<AnswerItem> getPhotoList()
	{
		ArrayList<AnswerItem> list = (ArrayList<AnswerItem>) getRelatedList(schema.tabTable);
		if (list == null)
		{
			if (getOwnerId() != null)
			{
				boolean transactional = this.transactional;
				this.transactional = false;
				list = SessionContext.instance.queryRecordsBy(SessionContext.instance.worldId, getOwnerId());
				relatedValues.put(schema.tabTable, list);
				this.transactional = transactional;
			}
			else
			{
				list = new ArrayList<AnswerItem>();
			}
		}
		return list;
	}


	/**
	 * This and the other plain getters return the raw value stored for one column, cast to the
	 * declared type. They return null when the column was never set and throw ClassCastException
	 * if a value of another type was stored. The column read does not follow the getter's name;
	 * for example, isHidden reads canUploadDocumentsColumn.
	 */
	public Boolean isHidden()
	{
		return (Boolean) columnValues.get(schema.canUploadDocumentsColumn);
	}


	public Boolean isLocked()
	{
		return (Boolean) columnValues.get(schema.chatShareDocumentsColumn);
	}


	public Boolean isPinned()
	{
		return (Boolean) columnValues.get(schema.chatSupportEnabledColumn);
	}


	public Long getCreatedTime()
	{
		return (Long) columnValues.get(schema.customIconsVersionColumn);
	}


	public Boolean isDeleted()
	{
		return (Boolean) columnValues.get(schema.documentationAutoplayColumn);
	}


	public Boolean isVerified()
	{
		return (Boolean) columnValues.get(schema.documentationGameModeColumn);
	}


	public Integer getScore()
	{
		return (Integer) columnValues.get(schema.documentationUploadPointsColumn);
	}


	public String getTitle()
	{
		return (String) columnValues.get(schema.endTimeColumn);
	}


	public Boolean isFeatured()
	{
		return (Boolean) columnValues.get(schema.hasCreateAccountColumn);
	}


	public Boolean isVisible()
	{
		return (Boolean) columnValues.get(schema.isPublicColumn);
	}


	public Integer getRank()
	{
		return (Integer) columnValues.get(schema.isShowLevelListColumn);
	}


	public Integer getPosition()
	{
		return (Integer) columnValues.get(schema.showsAdsColumn);
	}


	public String getSlug()
	{
		return (String) columnValues.get(schema.messageTimeColumn);
	}


	public Integer getCount()
	{
		return (Integer) columnValues.get(schema.numCategoriesColumn);
	}


	/**
	 * The id column holds a RecordId; this unwraps its entity id, or returns null when unset.
	 * Every list getter uses this value as the key of its child query.
	 */
	public Long getOwnerId()
	{
		RecordId value = (RecordId) columnValues.get(schema.idColumn);
		if (value == null)
		{
			return null;
		}
		return value.getEntityId();
	}


	public Boolean isAnonymous()
	{
		return (Boolean) columnValues.get(schema.playInGroupsColumn);
	}


	public String getDescription()
	{
		return (String) columnValues.get(schema.privacyPolicyCheckboxColumn);
	}


	public Boolean isActive()
	{
		return (Boolean) columnValues.get(schema.privacyPolicyEnabledColumn);
	}


	public String getLanguage()
	{
		return (String) columnValues.get(schema.privacyPolicyTextColumn);
	}


	public String getRegion()
	{
		return (String) columnValues.get(schema.privacyPolicyTitleColumn);
	}


	public Integer getPriority()
	{
		return (Integer) columnValues.get(schema.questionMaxCharactersColumn);
	}


	public Boolean isExpired()
	{
		return (Boolean) columnValues.get(schema.showsCompletionColumn);
	}


	/**
	 * Setters write straight into columnValues and, unlike addAvatar, neither check transactional
	 * nor call putValue. isMuted reads back the same column.
	 */
	public void setMuted(Boolean value)
	{
		columnValues.put(schema.thirdPartyAuthenticationColumn, value);
	}


	public String getSubtitle()
	{
		return (String) columnValues.get(schema.startTimeColumn);
	}


	public void setNote(String value)
	{
		columnValues.put(schema.thirdPartyAuthenticationUrlColumn, value);
	}


	public String getImageUrl()
	{
		return (String) columnValues.get(schema.subTitleColumn);
	}


	public Boolean isMuted()
	{
		return (Boolean) columnValues.get(schema.thirdPartyAuthenticationColumn);
	}


	public Long getUpdatedTime()
	{
		return (Long) columnValues.get(schema.translationVersionColumn);
	}


	/**
	 * Wraps the id in a RecordId bound to this schema, the form getOwnerId unwraps; null clears
	 * the column. Example: setOwnerId(7L), then getOwnerId() returns 7. Child lists already cached
	 * are left as they were.
	 */
	public void setOwnerId(Long value)
	{
		columnValues.put(schema.idColumn, value == null ? null : new RecordId(value, schema));
	}


	public String getLabel()
	{
		return (String) columnValues.get(schema.usePolicyCheckboxColumn);
	}


	public Boolean isSponsored()
	{
		return (Boolean) columnValues.get(schema.usePolicyEnabledColumn);
	}


	public String getThumbnailUrl()
	{
		return (String) columnValues.get(schema.usePolicyTextColumn);
	}


	public String getBannerUrl()
	{
		return (String) columnValues.get(schema.usePolicyTitleColumn);
	}


	public Boolean isTrending()
	{
		return (Boolean) columnValues.get(schema.worldAllowChallengesColumn);
	}


	public Integer getViewCount()
	{
		return (Integer) columnValues.get(schema.worldCompletePercentageColumn);
	}


	public String getCaption()
	{
		return (String) columnValues.get(schema.worldModeColumn);
	}


	public String getSourceUrl()
	{
		return (String) columnValues.get(schema.worldTokenColumn);
	}


	public Integer getLevel()
	{
		return (Integer) columnValues.get(schema.worldUserIconModeColumn);
	}


	public String getHeader()
	{
		return (String) columnValues.get(schema.analyticsCodeColumn);
	}


	public Integer getWeight()
	{
		return (Integer) columnValues.get(schema.answerMaxCharactersColumn);
	}


	public Boolean isRead()
	{
		return (Boolean) columnValues.get(schema.canCommentDocumentationColumn);
	}


	public Boolean isSaved()
	{
		return (Boolean) columnValues.get(schema.canDownloadDocumentationColumn);
	}


	public Boolean isShared()
	{
		return (Boolean) columnValues.get(schema.canFavouriteDocumentationColumn);
	}


	public Boolean isReported()
	{
		return (Boolean) columnValues.get(schema.canLikeDocumentsColumn);
	}


	public Boolean isBookmarked()
	{
		return (Boolean) columnValues.get(schema.canRateDocumentationColumn);
	}


	public Boolean isStarred()
	{
		return (Boolean) columnValues.get(schema.canShareDocumentsColumn);
	}

}
