/*
 * Gathers the app's colour resource ids under one class, each constant copied from the R.color
 * field of the same name. The values are resource ids, not ARGB colours: pass them to a resource
 * lookup such as ContextCompat.getColor to get the colour itself.
 */
package app.core2;

import com.zenmeren.wikiquiz.R;

/**
 * Ids of the colour resources. Each constant is the id aapt gives the resource of that name.
 */
public final class ColorRes {

	/**
	 * Entries are kept in alphabetical order of resource name, and each constant's name matches
	 * the resource it reads, so a new colour goes in by name.
	 */
	public static final int black = R.color.black;
	public static final int blue_light = R.color.blue_light;
	public static final int colorAnotherGray = R.color.colorAnotherGray;
	public static final int colorApp = R.color.colorApp;
	public static final int colorBackgroundDarkerTranslucent = R.color.colorBackgroundDarkerTranslucent;
	public static final int colorBackgroundGrayButton = R.color.colorBackgroundGrayButton;
	public static final int colorBackgroundLighterGray = R.color.colorBackgroundLighterGray;
	public static final int colorBackgroundTranslucentWhite = R.color.colorBackgroundTranslucentWhite;
	public static final int colorBlackTrans = R.color.colorBlackTrans;
	public static final int colorChatSupportBorder = R.color.colorChatSupportBorder;
	public static final int colorDisabled = R.color.colorDisabled;
	public static final int colorDividerRanking = R.color.colorDividerRanking;
	public static final int colorError = R.color.colorError;
	public static final int colorErrorLight = R.color.colorErrorLight;
	public static final int colorGray = R.color.colorGray;
	public static final int colorLearning = R.color.colorLearning;
	public static final int colorOk = R.color.colorOk;
	public static final int colorOkLight = R.color.colorOkLight;
	public static final int colorOpponentUserGame = R.color.colorOpponentUserGame;
	/**
	 * Resource ids are assigned at build time and can change from one build to the next, so store
	 * the resource name, not these numbers, in anything that outlives the process.
	 */
	public static final int colorPrimary = R.color.colorPrimary;
	public static final int colorRankingBackground = R.color.colorRankingBackground;
	public static final int colorSEM = R.color.colorSEM;
	public static final int colorSEMDark = R.color.colorSEMDark;
	public static final int colorSelfUserGame = R.color.colorSelfUserGame;
	public static final int colorTextBlack = R.color.colorTextBlack;
	public static final int colorTextBlack2 = R.color.colorTextBlack2;
	public static final int colorTextDarkerGray = R.color.colorTextDarkerGray;
	public static final int colorTextFormHint = R.color.colorTextFormHint;
	public static final int colorTextGray = R.color.colorTextGray;
	public static final int colorTextGrayLight = R.color.colorTextGrayLight;
	public static final int colorTextWhite = R.color.colorTextWhite;
	public static final int colorTextWhiteTrans = R.color.colorTextWhiteTrans;
	public static final int colorTie = R.color.colorTie;
	public static final int colorTransparent = R.color.colorTransparent;
	public static final int cpb_green = R.color.cpb_green;
	public static final int document_button_gray = R.color.document_button_gray;
	public static final int gray = R.color.gray;
	public static final int link_blue = R.color.link_blue;
	/**
	 * Like every entry here, these read R at class initialisation and hold whatever id the current
	 * build assigned.
	 */
	public static final int rankingBronze = R.color.rankingBronze;
	public static final int rankingGold = R.color.rankingGold;
	public static final int rankingSilver = R.color.rankingSilver;
}
