package app.ranking;

import ranking.data.RankingGroup;
import ranking.data.RankingSummary;

/**
 *
 * Class that stores the selected ranking category
 * and the linked ranking item (group).
 *
 */
public class RankingSession {
	//---------------------------------------------------------------------------------------------
	// Singleton
	
	public static RankingSession instance;

	/**
	 * Lazy, unsynchronized creation, so it is meant to be called from one thread only.
	 */
	public static RankingSession getInstance () {
		if (instance == null) {
			instance = new RankingSession();
		}
		
		return instance;
	}
	
	//---------------------------------------------------------------------------------------------
	// Fields

	/** The current Ranking category selected. */
	public RankingSummary category;
	
	/** The linked Ranking entry to a click in a Ranking category. */
	public RankingGroup selectedEntry;
	
	/** The fragment id of the ranking detail that opened the entry. */
	public Long worldId;

	//---------------------------------------------------------------------------------------------
	// Constructors

	/**
	 * Default constructor.
	 */
	public RankingSession () {
		// Any direct construction replaces the shared instance, dropping the previously selected
		// category and entry.
		instance = this;
		category = null;
	}

	//---------------------------------------------------------------------------------------------
	// Public API

	/**
	 * 
	 * @return The category name or an empty string if the category is null
	 */
	public String getCategoryName() {
		// Falls back to an empty string so title setText never gets null.
		return category != null ? category.name : "";
	}
}
