/*
 * Holds the share links parsed from one page; null when the reply had no result array.
 */
package net.prinono;

import app.api.base.ServiceResponse;
import app.model2.ShareLink;

import java.util.ArrayList;

public class SharedLinksResponse extends ServiceResponse {

    public ArrayList<ShareLink> links;
}
