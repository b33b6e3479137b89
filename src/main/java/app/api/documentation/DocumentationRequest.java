/*
 * Builds a POST to the documentation endpoint, with the session's world token appended to the path
 * after a slash.
 */
package app.api.documentation;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class DocumentationRequest extends ApiRequest {

	public DocumentationRequest() {
		this.url = "DOCUMENTATION";
		this.method = "POST";
		this.path = ApiEndpoints.DOCUMENTATION_PATH + "/" + SessionManager.getInstance().getWorldToken(); 
	}
}
