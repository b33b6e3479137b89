/*
 * Loads one font family from the app's assets and exposes its weights, its condensed variants and
 * a set of role aliases for the screens. Each file name is "fonts/" plus the application's font
 * name plus a suffix. For a font name "Sans", the regular face comes from "fonts/Sans-Regular.ttf"
 * and the condensed bold face from "fonts/SansCondensed-Bold.ttf". getInstance builds the provider
 * on first use. The constructor also stores itself in the static instance, so a direct new
 * replaces the shared one. The alias fields hold the same Typeface objects as the weight fields,
 * so they cost no extra loading.
 */
package app.session;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.ui.addquestion.TranslatedActivity;
import app.text.StringUtils;

public class FontProvider {
    /**
     * Filled lazily by getInstance or by any constructor call; the last one built wins.
     */
    public static FontProvider instance;

    public Typeface medium;
    public Typeface bold;
    public Typeface regular;
    public Typeface italic;
    public Typeface condensedRegular;
    public Typeface condensedLight;
    public Typeface condensedItalic;
    public Typeface condensedBold;
    public Typeface condensedBoldItalic;
    public Typeface lightItalic;
    public Typeface light;
    public Typeface black;
    public Typeface thin;
    // The faces again under the role names the welcome and world screens use.
    public Typeface regularFont;
    public Typeface mediumFont;
    public Typeface titleFont;
    public Typeface subtitleFont;
    public Typeface labelFont;
    public Typeface errorFont;
    /** The heavy weight (900) is the black face. */
    public Typeface heavy;
    /** The chat list's search field (regular) and support label (condensed regular). */
    public Typeface primaryTypeface;
    public Typeface secondaryTypeface;
    // The faces under the names the password dialog uses.
    public Typeface titleTypeface;
    public Typeface textTypeface;
    public Typeface errorTypeface;
    public Typeface buttonTypeface;
    /** The document rows' caption (condensed regular) and detail (light) faces. */
    public Typeface captionTypeface;
    public Typeface detailTypeface;

    public FontProvider() {
        instance = this;
        // TranslatedActivity.instance2 must already hold the application object when the first
        // provider is built; assets are read through it.
        AssetManager assets = ((WikiQuizApplication) TranslatedActivity.instance2).getAssets();
        String fontFileName = StringUtils.builder("fonts/").append(WikiQuizApplication.getInstance().getFontName()).toString();
        // Typeface.createFromAsset throws a RuntimeException when a file is missing, so any absent
        // one of these 15 files stops construction.
        thin = Typeface.createFromAsset(assets, fontFileName + "-Thin.ttf");
        black = Typeface.createFromAsset(assets, fontFileName + "-Black.ttf");
        bold = Typeface.createFromAsset(assets, fontFileName + "-Bold.ttf");
        // The bold italic and medium italic faces are loaded into locals only and are not kept in
        // any field.
        Typeface boldItalic = Typeface.createFromAsset(assets, fontFileName + "-BoldItalic.ttf");
        italic = Typeface.createFromAsset(assets, fontFileName + "-Italic.ttf");
        light = Typeface.createFromAsset(assets, fontFileName + "-Light.ttf");
        lightItalic = Typeface.createFromAsset(assets, fontFileName + "-LightItalic.ttf");
        medium = Typeface.createFromAsset(assets, fontFileName + "-Medium.ttf");
        Typeface mediumItalic = Typeface.createFromAsset(assets, fontFileName + "-MediumItalic.ttf");
        regular = Typeface.createFromAsset(assets, fontFileName + "-Regular.ttf");

        // The condensed files have no hyphen between the font name and "Condensed".
        condensedBold = Typeface.createFromAsset(assets, fontFileName + "Condensed-Bold.ttf");
        condensedBoldItalic = Typeface.createFromAsset(assets, fontFileName + "Condensed-BoldItalic.ttf");
        condensedItalic = Typeface.createFromAsset(assets, fontFileName + "Condensed-Italic.ttf");
        condensedLight = Typeface.createFromAsset(assets, fontFileName + "Condensed-Light.ttf");
        condensedRegular = Typeface.createFromAsset(assets, fontFileName + "Condensed-Regular.ttf");
        // The aliases are set after every load, so none of them is null unless its source face is.
        regularFont = regular;
        mediumFont = medium;
        titleFont = medium;
        subtitleFont = regular;
        labelFont = condensedRegular;
        errorFont = regular;
        heavy = black;
        primaryTypeface = regular;
        secondaryTypeface = condensedRegular;
        // These read the role aliases set just above, so this order matters; moving these lines
        // earlier would copy nulls.
        titleTypeface = titleFont;
        textTypeface = regularFont;
        errorTypeface = errorFont;
        buttonTypeface = mediumFont;
        captionTypeface = condensedRegular;
        detailTypeface = light;
    }

    public Typeface getRegular() {
        return regular;
    }

    public Typeface getItalic() {
        return italic;
    }

    public Typeface getCondensedRegular() {
        return condensedRegular;
    }

    /**
     * The first call loads all fonts synchronously on the calling thread, and later calls return
     * the same object.
     */
    public static final FontProvider getInstance() {
        if (instance == null) {
            instance = new FontProvider();
        }
        return instance;
    }
}
