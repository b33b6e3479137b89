/*
 * Holds the decoded topic list, null until a topics array is parsed.
 */
package app.zenvobex;

import app.api.base.ServiceResponse;
import app.model2.JsonItem;

import java.util.ArrayList;

public class ExternalTopicsData extends ServiceResponse {

    public ArrayList<JsonItem> topics;
}
