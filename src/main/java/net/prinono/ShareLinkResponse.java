/*
 * Holds the share link URL read from a share-link reply.
 */
package net.prinono;

import app.api.base.ServiceResponse;

public class ShareLinkResponse extends ServiceResponse {

    public String shareUrl;
}
