package app.core2;

/**
 * Ids of the raw resources.
 */
public final class RawIds {
	
	/**
	 * Raw resource ids, consecutive from 2131689472. Each must match the compiled resource table.
	 */
	public static final int lottie_like_anim01 = 2131689472;
	public static final int sound_doc_complete = 2131689473;
	public static final int translations = 2131689474;
}
