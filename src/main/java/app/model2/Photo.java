/*
 * Holds one photo's id, author name, author page and regular-size URL, read from JSON with missing
 * keys becoming empty strings; a null JSON object is reported through AppUtils and then throws
 * NullPointerException.
 */
package app.model2;

import org.json.JSONObject;

import common.util.AppUtils;

public class Photo {

    public Photo(JSONObject json) {
        if (json != null) {
            this.id = json.optString("id");
            json.optInt("width");
            json.optInt("height");
            this.authorName = json.optString("author_name");
            this.authorPage = json.optString("author_page");
            this.urlRegular = json.optString("url_regular");
        } else {
            AppUtils.reportNullArgument(this.getClass());
            throw null;
        }
    }
    public String id;
    public String authorName;
    public String authorPage;
    public String urlRegular;

}
