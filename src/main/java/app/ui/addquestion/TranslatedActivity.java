package app.ui.addquestion;

import android.util.Xml;

import app.core.AppPreferences;
import app.core.BaseApplication;
import app.core.Translatable;

import java.util.Hashtable;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

/**
 * Abstract base that adds a static instance slot and a three-level string table to
 * BaseApplication.
 */
public abstract class TranslatedActivity extends BaseApplication implements
        Translatable {

    /**
     * A single static slot, shared by every subclass.
     */
    public static TranslatedActivity instance2;

    public Hashtable<String, Hashtable<String, Hashtable<String, String>>> unusedPlaceholder;
}
