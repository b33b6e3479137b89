/*
 * Holds the DocumentPath decoded from a path response.
 */
package app.documents;

import app.api.base.ServiceResponse;
import app.model2.DocumentPath;

public class PathData extends ServiceResponse {

    public DocumentPath path;
}
