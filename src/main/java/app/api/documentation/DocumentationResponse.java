/*
 * Carries the parsed documentation tree and the JSON text it was built from.
 */
package app.api.documentation;

import app.api.base.ServiceResponse;
import app.model2.Folder;

public class DocumentationResponse extends ServiceResponse {

	public Folder document;
	public String rawJson;
}
