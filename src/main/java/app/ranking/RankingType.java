package app.ranking;

import app.core2.StringIds;

/**
 * Ranking type, enum with one entity per available ranking.
 * 
 *
 */
public enum RankingType {
	POINTS("POINTS", StringIds.TR_X_PUNTOS_AND),
	CHALLENGES("CHALLENGES", StringIds.TR_X_RETOS_AND),
	QUESTIONS("QUESTIONS", StringIds.TR_X_PREGUNTAS_AND),
	SECONDS("SECONDS", StringIds.TR_X_SEGUNDOS_AND),
	/**
	 * RATIO uses a label without the _AND variant the others use.
	 */
	RATIO("RATIO", StringIds.TR_X_RATIO),
	;

	public int labelResId;
	/** The label under the name the ranking rows format with. */
	public int pattern;
	
	/** The key of the ranking. */
	public String key;

	/**
	 * Constructor assigning enum values.
	 * @param key
	 * @param labelResId
	 */
	private RankingType(String key, int labelResId) {
		this.key = key;
		this.labelResId = labelResId;
		this.pattern = labelResId;
	}
	
	/**
	 * Factory method to retrieve an enum instance from the key.
	 * <p>If the given key does not match with a valid ranking key, the default (first position) is returned.</p>
	 * @param key
	 * @return The associated enum entity.
	 */
	public static RankingType fromKey (String key) {
		for (RankingType value : RankingType.values()) {
			// A null key throws NullPointerException instead of falling back to POINTS.
			if (key.equals(value.key)) {
				return value;
			}
		}
		
		// Unknown keys map to POINTS, the first constant, so keep POINTS as the fallback if the
		// order changes.
		return POINTS;
	}
}
