/*
 * Holds the uploaded document and the points awarded for the upload.
 */
package net.zallario;

import app.api.base.ServiceResponse;
import app.model2.DocumentSource;

public class UploadResponse extends ServiceResponse {
    public DocumentSource document;
    public int awardedPoints;
}
