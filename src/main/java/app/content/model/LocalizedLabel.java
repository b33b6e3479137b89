package app.content.model;

import common.util.AppUtils;

public class LocalizedLabel {

    public int labelId;
    public String text;

    public LocalizedLabel(int labelId, String text, int id) {
        this.text = text;
        // The labelId argument is ignored; the stored id comes from the third parameter, and text
        // is kept as given.
        this.labelId = id;
    }

    public String getLabel(){
        return AppUtils.getTranslation(this.labelId)  ;
    }
}
