/*
 * Builds a Folder tree from the documentation reply: once the base parser sets json, leaf-node
 * state is reset, the root is built, passed to DocumentCache, made the global root and has its
 * links resolved. Any exception is printed and marks the response unsuccessful.
 */
package app.api.documentation;

import app.api.base.ResponseParser;
import app.document.view.DocumentCache;
import app.model2.Folder;

public class DocumentationParser extends ResponseParser {

	@Override
	public Object decode(String responseBody) {
		DocumentationResponse response = new DocumentationResponse();
		super.parseResponse(responseBody, response);

		try {
			if (this.json != null) {
				Folder.initLeafNodes();
				Folder root = new Folder(json, true, "");
				DocumentCache.getInstance().onTestUpdated(root);

				Folder.setRoot(root);
				root.resolveLinks();
				DocumentCache.getInstance().onTestRemoved(root);
				response.document = root;
				response.rawJson = json.toString();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			response.success = false;
		}

		return response;
	}
}
