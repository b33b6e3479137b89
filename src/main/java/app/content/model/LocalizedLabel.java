package app.content.model;

import common.util.AppUtils;

public class LocalizedLabel {

    public int labelId;
    public String text;
    /** The language code the label stands for (the given text, e.g. "es"). */
    public String code;

    public LocalizedLabel(int labelId, String text, int id) {
        this.text = text;
        this.code = text;
        // The labelId argument is ignored; the stored id comes from the third parameter, and text
        // is kept as given.
        this.labelId = id;
    }

    public String getLabel(){
        return AppUtils.getTranslation(this.labelId)  ;
    }

    /** The language's own name for itself, e.g. "Español" for "es". */
    public String getDisplayName() {
        java.util.Locale locale = new java.util.Locale(AppUtils.nullToEmpty(code));
        String name = locale.getDisplayLanguage(locale);
        return name.isEmpty() ? AppUtils.nullToEmpty(code) : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }
}
