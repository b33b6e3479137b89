package app.api.games;

import app.api.base.ServiceResponse;
import app.model2.UserProfile;

public class DocumentResponse extends ServiceResponse {

    // The document id is not kept
    public void setDocumentId(long documentId) {
    }

    public UserProfile user;
}
