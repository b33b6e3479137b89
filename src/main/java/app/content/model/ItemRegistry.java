/*
 * Keeps a shared, initially empty list of LocalizedLabel items in the static instance, and builds
 * the selected label from the application's current language on each request.
 */
package app.content.model;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import java.util.ArrayList;
import java.util.List;

// clase que guarda la lista de labels
public class ItemRegistry {

    public static ItemRegistry instance = new ItemRegistry();


    public List<LocalizedLabel> items;

    public ItemRegistry(){

        WikiQuizApplication.getInstance();
        this.items = new ArrayList<LocalizedLabel>();


    }

    public LocalizedLabel getSelectedItem() {
        return AppUtils.createLocale(0, WikiQuizApplication.getApplication().getLanguage());
    }
}
