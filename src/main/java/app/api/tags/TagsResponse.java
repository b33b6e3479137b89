/*
 * Result of a tags request; tags stays null without a tags array.
 */
package app.api.tags;

import app.api.base.ServiceResponse;

import java.util.ArrayList;

public class TagsResponse extends ServiceResponse {
    public ArrayList<String> tags;
}
