package app.ui.addquestion;

import android.util.Xml;

import app.core.AppPreferences;
import app.core.BaseApplication;
import app.core.Translatable;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * Texts by language code, then by translation key (TR_...).
     */
    public Hashtable<String, Hashtable<String, String>> translations = new Hashtable<>();

    public String language;

    public static void setInstance(TranslatedActivity application) {
        instance2 = application;
        application.h();
    }

    /**
     * Also stored in the preferences, which key the server's translations by the same language.
     */
    public void setLanguage(String language) {
        this.language = language;
        if (AppPreferences.instance != null) {
            AppPreferences.instance.setLanguage(language);
        }
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Reloads every language of the table from the raw resource j(), then the server's saved
     * texts; e() runs before and f() after.
     */
    public void k() {
        e();
        if (language == null) {
            language = Locale.getDefault().getLanguage();
        }
        Hashtable<String, Hashtable<String, String>> loaded = new Hashtable<>();
        try {
            InputStream in = getResources().openRawResource(j());
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                Hashtable<String, String> table = null;
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        String code = parser.getAttributeValue(null, "code");
                        String key = parser.getAttributeValue(null, "key");
                        if (code != null) {
                            table = loaded.get(code);
                            if (table == null) {
                                table = new Hashtable<>();
                                loaded.put(code, table);
                            }
                        } else if (key != null && table != null) {
                            table.put(key, parser.nextText());
                        }
                    }
                    event = parser.next();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server's texts for the current language, saved when they came (TRANSLATIONS), are
        // laid over the bundled ones.
        String saved = AppPreferences.instance == null ? null : AppPreferences.instance.getString("TRANSLATIONS");
        if (saved != null) {
            try {
                JSONObject json = new JSONObject(saved);
                Hashtable<String, String> table = loaded.get(language);
                if (table == null) {
                    table = new Hashtable<>();
                    loaded.put(language, table);
                }
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.get(key);
                    if (value instanceof String) {
                        table.put(key, (String) value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        translations = loaded;
        f();
    }

    /**
     * A key with no text in the current language comes back as the key itself.
     */
    @Override
    public String translate(String key) {
        Hashtable<String, String> table = language == null ? null : translations.get(language);
        String text = table == null ? null : table.get(key);
        return text == null ? key : text;
    }

    /**
     * The resource's entry name is the translation key; a key with no text in the current
     * language gives the resource's own text.
     */
    @Override
    public String translate(int resId) {
        String key = getResources().getResourceEntryName(resId);
        Hashtable<String, String> table = language == null ? null : translations.get(language);
        String text = table == null ? null : table.get(key);
        return text == null ? getResources().getString(resId) : text;
    }

    /**
     * The main process carries the package's name.
     */
    @Override
    public String getMainProcessName() {
        return getPackageName();
    }

    /** Runs before the table is loaded. */
    public void e() {
    }

    /** Runs after the table is loaded. */
    public void f() {
    }

    /** The application's version name. */
    public abstract String g();

    /** Runs once the instance is set. */
    public void h() {
    }

    /** Raw resource id of the translations XML. */
    public abstract int j();
}
