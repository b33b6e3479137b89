/*
 * Sends the same request as DocumentationRequest and changes only the key under which the reply is
 * dispatched.
 */
package app.api.documentation;

/**
 * The documentation tree asked for by a create screen's folder spinner; its reply comes back under
 * the key DOCUMENTATION_SPINNER, apart from the documentation screen's own DOCUMENTATION.
 */
public class SpinnerRequest extends DocumentationRequest {

	/** The key the reply is dispatched under (url). */
	public String action = "DOCUMENTATION_SPINNER";

	public SpinnerRequest() {
		super();
		// Runs after super(), so it replaces any url the parent constructor set. action is already
		// set here, because field initializers run before the constructor body.
		this.url = action;
	}
}
