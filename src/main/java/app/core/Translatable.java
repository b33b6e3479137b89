/*
 * Looks up translated text by string key or by Android resource id.
 */
package app.core;

/**
 * Gives the text of a translation key in the current language.
 */
public interface Translatable {
    String translate(String key);

    String translate(int resId);
}
