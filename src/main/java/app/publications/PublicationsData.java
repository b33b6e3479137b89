/*
 * Holds decoded publication contents, starting as an empty list.
 */
package app.publications;

import app.api.base.ServiceResponse;
import app.model2.Content;

import java.util.ArrayList;

public class PublicationsData extends ServiceResponse {

    public ArrayList<Content> contents = new ArrayList<>();
}
