/*
 * Holds the decoded photo list, null until a photos array is parsed.
 */
package app.zenvobex;

import app.api.base.ServiceResponse;
import app.model2.Photo;

import java.util.ArrayList;

public class ExternalPhotosData extends ServiceResponse {

    public ArrayList<Photo> photos;
}
